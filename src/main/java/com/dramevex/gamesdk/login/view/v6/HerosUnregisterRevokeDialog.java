/*
 * Collects a name and ID number to cancel a pending account deregistration. The negative button
 * validates both fields and hands them, with a callback, to a fresh UnRegisterRevokeController.
 * Success shows a toast and dismisses; failure shows a toast and leaves the dialog open for
 * correction. The positive button and the close icon just dismiss.
 */
package com.dramevex.gamesdk.login.view.v6;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.login.callback.RevokeCallback;
import com.dramevex.gamesdk.login.controller.UnRegisterRevokeController;
import com.dramevex.gamesdk.login.dialog.BaseDialog;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.view.SDKToast;

public class HerosUnregisterRevokeDialog extends BaseDialog {
    private ImageView iv_close;
    private Button negative;
    private Button positive;

    private EditText mNameEt;
    private EditText mIdEt;

    /**
     * Kept for the toasts and the controller call, which both run after construction.
     */
    private Context mContext;

    public HerosUnregisterRevokeDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_unregister_revoke_dialog_v6;
    }

    @Override
    protected void initView() {
        iv_close = (ImageView) findViewById(R.id.heros_unregister_cancel_close_im_v6);
        negative = (Button) findViewById(R.id.herosdk_unregister_cancel_negative_button_v6);
        positive = (Button) findViewById(R.id.herosdk_unregister_cancel_positive_button_v6);

        mNameEt = (EditText) findViewById(R.id.heros_register_back_name_et_v6);
        mIdEt = (EditText) findViewById(R.id.heros_register_back_id_et_v6);

    }


    @Override
    protected void initEvent() {
        // All three views share the one listener, which tells them apart by view id.
        negative.setOnClickListener(listener);
        positive.setOnClickListener(listener);
        iv_close.setOnClickListener(listener);
    }

    @Override
    protected void initData() {

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Here the negative button is the one that submits; positive merely dismisses.
            if (v.getId() == negative.getId()) {
                //确认，请求接口
                onConfirm();
            } else if (v.getId() == positive.getId()) {
                dismiss();
            } else if (v.getId() == iv_close.getId()) {
                dismiss();
            }
        }
    };

    private void onConfirm() {
        String name = CharUtils.replaceBlank(String.valueOf(mNameEt.getText()));
        String id = CharUtils.replaceBlank(String.valueOf(mIdEt.getText()));
        // Name is checked before ID, so with both empty only the name toast appears.
        if (CharUtils.isEmpty(name)) {
            SDKToast.showMiddle(mContext, "请填正确填写您的姓名");
            return;
        }
        if (CharUtils.isEmpty(id)) {
            SDKToast.showMiddle(mContext, "请填正确填写您的身份证号码");
            return;
        }

        // A new callback and controller are built on every confirm tap that passes validation.
        RevokeCallback callback = new RevokeCallback() {
            @Override
            public void onSuccess() {
                SDKToast.showMiddle(mContext, "账号取消注销成功，已恢复正常状态，请您重新登入游戏");
                dismiss();
            }

            @Override
            public void onFaild() {
                // No dismiss here, so the entered name and ID stay for another attempt.
                SDKToast.showMiddle(mContext, "账号取消注销失败，请检查输入信息是否正确或联系客服获取帮助");
            }
        };
        UnRegisterRevokeController controller = new UnRegisterRevokeController(callback);
        controller.revokeUnregister(mContext, name, id);
    }

    @Override
    protected void setThemeColor() {

    }
}
