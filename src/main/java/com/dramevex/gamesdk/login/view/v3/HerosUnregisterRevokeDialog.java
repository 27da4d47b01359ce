/*
 * Shows a dialog that collects a name and an ID number to withdraw a pending account
 * deregistration. The negative button submits: both fields, with blanks removed, must be
 * non-empty, and then a new UnRegisterRevokeController sends them with a callback that shows a
 * toast for the outcome and closes the dialog only on success. The positive button and the close
 * icon just dismiss it. HerosUnregisterStatusDialog opens this dialog.
 */
package com.dramevex.gamesdk.login.view.v3;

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
    private EditText mNameEt, mIdEt;
    /**
     * Kept for the toasts and the controller call, which need a context after construction.
     */
    private Context mContext;

    public HerosUnregisterRevokeDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_unregister_revoke_dialog_v3;
    }

    @Override
    protected void initView() {

        iv_close = (ImageView) findViewById(R.id.heros_unregister_cancel_close_im_v3);
        negative = (Button) findViewById(R.id.herosdk_unregister_cancel_negative_button_v3);
        positive = (Button) findViewById(R.id.herosdk_unregister_cancel_positive_button_v3);
        mNameEt = (EditText) findViewById(R.id.heros_register_back_name_et_v3);
        mIdEt = (EditText) findViewById(R.id.heros_register_back_id_et_v3);
    }

    @Override
    protected void setThemeColor() {

    }

    @Override
    protected void initEvent() {
        negative.setOnClickListener(listener);
        positive.setOnClickListener(listener);
        iv_close.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Here the negative button is the one that submits; the positive button and the close
            // icon both only dismiss.
            if (view.getId() == negative.getId()) {
                onConfirm();
            } else if (view.getId() == positive.getId()) {
                dismiss();
            } else if (view.getId() == iv_close.getId()) {
                dismiss();
            }
        }
    };


    private void onConfirm() {
        String name = CharUtils.replaceBlank(String.valueOf(mNameEt.getText()));
        String idNumber = CharUtils.replaceBlank(String.valueOf(mIdEt.getText()));
        // Only emptiness is tested, name first, so with both fields empty only the name toast
        // shows; the ID's length and format are not checked here.
        if (CharUtils.isEmpty(name)) {
            SDKToast.showMiddle(mContext, "请填正确填写您的姓名");
        } else if (CharUtils.isEmpty(idNumber)) {
            SDKToast.showMiddle(mContext, "请填正确填写您的身份证号码");
        } else {
            RevokeCallback callback = new RevokeCallback() {
                @Override
                public void onSuccess() {
                    SDKToast.showMiddle(mContext, "账号取消注销成功，已恢复正常状态，请您重新登入游戏");
                    dismiss();
                }

                @Override
                public void onFaild() {
                    // On failure the dialog stays open with the entered values kept, so the user
                    // can correct them and submit again.
                    SDKToast.showMiddle(mContext, "账号取消注销失败，请检查输入信息是否正确或联系客服获取帮助");
                }
            };
            // A fresh controller with its own callback is made for each submit.
            UnRegisterRevokeController controller = new UnRegisterRevokeController(callback);
            controller.revokeUnregister(mContext, name, idNumber);
        }
    }

    @Override
    protected void initData() {

    }
}
