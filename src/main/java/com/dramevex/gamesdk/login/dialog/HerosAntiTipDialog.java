/*
 * Wraps a plain Dialog, rather than extending one, to show a blocking notice with one confirm
 * button. The constructor inflates the layout, binds and colors the views, and wires the button.
 * Confirming closes the dialog and ends the app process. The dialog cannot be cancelled, and the
 * isShowing flag makes repeated show calls do nothing.
 */
package com.dramevex.gamesdk.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.utils.ResourceUtils;

public class HerosAntiTipDialog implements View.OnClickListener {
    /**
     * Only show and dissmiss change this flag.
     */
    private boolean isShowing = false;
    private Context mContext;
    private Dialog dialog;
    private FrameLayout layout;

    private View mTitleView;
    private Button mExitBtn;
    public HerosAntiTipDialog(Context context) {
        super();
        this.mContext = context;
        // The layout is inflated with no parent, and its root must be a FrameLayout for this cast
        // to succeed.
        this.layout = (FrameLayout) LayoutInflater.from(mContext).inflate(
                ResourceUtils.getLayoutRes(this.mContext, "heros_antitip_dialog"), null);
        this.dialog = new Dialog(mContext, ResourceUtils.getStyleRes(mContext, "DelDialog"));
        this.dialog.setContentView(layout);
        initView(layout);
        initEvent();
    }


    public void initView(FrameLayout layout) {
        mExitBtn = (Button) layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_antitip_dialog_confirm_btn"));
        mTitleView = layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_antitip_container_title_view"));

        Window window = dialog.getWindow();
        // The window is centered and sized to its content.
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Views are colored only after both have been looked up just above.
        setThemeColor();
    }

    private void setThemeColor() {
        chageColor(mExitBtn);
        chageColor(mTitleView);
    }

    /**
     * Reads the current theme color on each call. The view's background must be a
     * GradientDrawable.
     */
    protected void chageColor(View view) {
        int mThemeColor = InitData.getInstance().getThemeColor();
        GradientDrawable drawable = (GradientDrawable) view.getBackground();

        drawable.setColor(mThemeColor);
    }

    private void initEvent() {
        // The dialog cannot be cancelled, so the confirm button is the only way out.
        dialog.setCancelable(false);
        mExitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mExitBtn.getId()) {
            // The dialog is dismissed first. System.exit(0) then terminates the whole process.
            dissmiss();
            System.exit(0);
        }
    }

    public void show(){
        // A second show while the flag is still set does nothing.
        if(this.isShowing){
            return;
        }
        this.isShowing = true;
        dialog.show();
    }

    public void dissmiss(){
        // Clearing the flag lets a later show open the dialog again.
        this.isShowing = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
