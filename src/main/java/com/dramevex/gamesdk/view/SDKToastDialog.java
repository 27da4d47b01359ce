/*
 * Shows a top-anchored, full-width dialog with a welcome text, theme-colored icons and a switch
 * link that triggers UserManager logout. The constructor sets the layout and the window
 * attributes, then init binds the views by resource name. show then schedules its own dismissal
 * through ActionUtil.mainUIRun, with a delay argument of 2000.
 */
package com.dramevex.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.ResourceUtils;

public class SDKToastDialog extends Dialog {

    private TextView mTextView;
    private ImageView mImageView;
    private ImageView switchIV;
    private TextView switchTv;
    private Context context;
    private String toastMsg;

    public SDKToastDialog(final Context context,
                          String toastMsg) {
        // The content view is set before init runs, so findViewById inside init can reach the
        // layout's widgets.
        super(context,R.style.HerosToastDialogStyle);
        this.setContentView(R.layout.heros_logined_toast_layout);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // The window type is changed on the attributes object and then written back with
        // setAttributes.
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(wlp);
        this.context = context;
        this.toastMsg = toastMsg;
        init();
    }

    private void init() {
        mTextView = findViewById(ResourceUtils.getWidgetRes(context,
                "hero_logined_weclome_tv"));
        mTextView.setText(toastMsg);
        mImageView = findViewById(ResourceUtils.getWidgetRes(
                context, "heros_logined_user_icon_im"));
        // The user icon, the switch icon and the switch text all take InitData's theme color.
        mImageView.setColorFilter(InitData.getInstance().getThemeColor());
        switchIV = findViewById(ResourceUtils.getWidgetRes(context,
                "heros_logined_switch_iv"));
        switchIV.setColorFilter(InitData.getInstance().getThemeColor());
        switchTv = findViewById(ResourceUtils.getWidgetRes(context,
                "heros_logined_switch_tv"));
        switchTv.setTextColor(InitData.getInstance().getThemeColor());
        // Clicking the switch text logs the user out but does not close the dialog; the scheduled
        // dismissal still closes it.
        switchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().onLogout();
                Logger.i("is in click");
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Dismissal is scheduled only after super.show(). If scheduling throws, the exception is
        // swallowed and the dialog stays open until something else dismisses it.
        try {
            ActionUtil.mainUIRun(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 2000);
        }catch (Exception e){

        }
    }
}
