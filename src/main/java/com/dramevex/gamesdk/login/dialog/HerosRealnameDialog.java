/*
 * Prompts the user to complete real-name verification, using a plain Dialog wrapped by this class.
 * newInstance caches one instance per Context. The constructor runs initData, initView,
 * setThemeColor and initEvent in that order. Confirming starts HerosRealnameActivity and then
 * closes the dialog, while the close icon only closes it. The dialog cannot be cancelled, and
 * isShowing makes repeated show calls do nothing.
 */
package com.dramevex.gamesdk.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.login.view.HerosRealnameActivity;
import com.dramevex.gamesdk.utils.ResourceUtils;

public class HerosRealnameDialog implements View.OnClickListener {

    /**
     * newInstance compares this field by identity to decide whether to reuse the cached dialog.
     */
    private Context mContext;
    private Dialog dialog;
    private FrameLayout layout;

    private TextView mHerosRealnameDialogTitle;
    private RelativeLayout mHerosRealnameDialogTitleRl;
    private View mTitleView;
    private ImageView mHerosRealnameFialogLogoIm;
    private ImageView mHerosRealnameDialogCloseIm;
    private RelativeLayout mHerosRealnameDialogTitleLine;
    private Button mHerosRealnameDialogConfirmBtn;
    /**
     * A single instance is kept for the latest Context it was built with.
     */
    private static HerosRealnameDialog herosRealnameDialog;
    private boolean isShowing = false;

    /**
     * The cached instance comes back while the context is the same; another context gets a new
     * one. Calling the public constructor directly skips this cache.
     */
    public static HerosRealnameDialog newInstance(Context context) {
        // This is a reference comparison, not equals. Two different Activity objects therefore get
        // two dialogs, and the static field keeps the newer one along with its context until it is
        // replaced.
        if (herosRealnameDialog == null || herosRealnameDialog.mContext != context) {
            herosRealnameDialog = new HerosRealnameDialog(context);
        }
        return herosRealnameDialog;
    }

    public HerosRealnameDialog(Context context) {
        super();
        this.mContext = context;
        this.layout = (FrameLayout) LayoutInflater.from(mContext).inflate(
                ResourceUtils.getLayoutRes(this.mContext, "heros_realname_dialog"), null);
        // The dialog style is looked up by name. The inflated root must be a FrameLayout for the
        // cast above to succeed.
        this.dialog = new Dialog(mContext, ResourceUtils.getStyleRes(mContext, "DelDialog"));
        this.dialog.setContentView(layout);
        initData();
        initView(layout);
        setThemeColor();
        initEvent();
    }

    protected void initData() {
    }

    protected void initView(FrameLayout layout) {
        mHerosRealnameDialogTitleRl = (RelativeLayout) layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_realname_dialog_title_rl"));
        mHerosRealnameFialogLogoIm = (ImageView) layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_realname_fialog_logo_im"));
        mHerosRealnameDialogCloseIm = (ImageView) layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_realname_dialog_close_im"));
        mHerosRealnameDialogTitleLine = (RelativeLayout) layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_realname_dialog_title_line"));
        mHerosRealnameDialogTitle = (TextView) layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_realname_dialog_title"));
        mHerosRealnameDialogConfirmBtn = (Button) layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_realname_dialog_confirm_btn"));
        mTitleView = layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_realname_dialog_container_title_view"));

        Window window = dialog.getWindow();
        // The window is centered and sized to its content.
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

    }
    /**
     * This must run after initView, because the views it recolors are bound there.
     */
    private void setThemeColor() {
        chageColor(mHerosRealnameDialogConfirmBtn);
        chageColor(mTitleView);
    }

    /**
     * Reads the current theme color on each call. The view's background must be a
     * GradientDrawable, or the cast throws.
     */
    protected void chageColor(View view) {
        int mThemeColor = InitData.getInstance().getThemeColor();
        GradientDrawable drawable = (GradientDrawable) view.getBackground();

        drawable.setColor(mThemeColor);
    }

    protected void initEvent() {
        mHerosRealnameDialogCloseIm.setOnClickListener(this);
        mHerosRealnameDialogConfirmBtn.setOnClickListener(this);
        // The dialog cannot be cancelled, so only the confirm button and the close icon dismiss
        // it.
        dialog.setCancelable(false);
    }
    @Override
    public void onClick(View view) {
        // The real-name screen is started first, then the dialog is closed. The close icon only
        // closes it. The cached instance stays available for a later show.
        if (view.getId() == mHerosRealnameDialogConfirmBtn.getId()) {
            Intent intent = new Intent(mContext, HerosRealnameActivity.class);
            mContext.startActivity(intent);
            dissmiss();
        } else if (view.getId() == mHerosRealnameDialogCloseIm.getId()) {
            dissmiss();
        }
    }

    public void show(){
        // A show while the flag is set does nothing, so a reused cached instance is never shown
        // twice at once.
        if(this.isShowing){
            return;
        }
        this.isShowing = true;
        dialog.show();
    }

    public void dissmiss(){
        // The flag is cleared before the dialog is dismissed, so the cached instance can be shown
        // again.
        this.isShowing = false;
        if (dialog != null) {
            dialog.dismiss();
        }

    }

}
