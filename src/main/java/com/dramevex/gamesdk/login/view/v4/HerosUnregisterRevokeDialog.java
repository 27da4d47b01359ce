/*
 * Shows a dialog that collects a name and an ID number and sends them to
 * UnRegisterRevokeController.revokeUnregister to cancel a pending account deletion. The negative
 * button submits, while the positive button and the close icon only dismiss. On success it shows a
 * toast and dismisses. On failure it shows a toast and stays open, so the user can correct the
 * input. mContext is kept for the toasts and the controller call.
 */
package com.dramevex.gamesdk.login.view.v4;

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

    private Context mContext;

    private ImageView iv_close;
    private Button negative;
    private Button positive;
    private EditText mNameEt;
    private EditText mIdEt;

    public HerosUnregisterRevokeDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_unregister_revoke_dialog_v4;
    }

    @Override
    protected void initView() {
        iv_close = findViewById(R.id.heros_unregister_cancel_close_im_v4);
        negative = findViewById(R.id.herosdk_unregister_cancel_negative_button_v4);
        positive = findViewById(R.id.herosdk_unregister_cancel_positive_button_v4);
        mNameEt = findViewById(R.id.heros_register_back_name_et_v4);
        mIdEt = findViewById(R.id.heros_register_back_id_et_v4);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        negative.setOnClickListener(listener);
        positive.setOnClickListener(listener);
        iv_close.setOnClickListener(listener);
    }

    @Override
    protected void setThemeColor() {

    }

    /**
     * Both fields are cleaned and then checked, name first, so an empty name is reported even when
     * the ID is also empty. Only emptiness is tested; the format is not checked.
     */
    private void onConfirm(){
        String name = CharUtils.replaceBlank(String.valueOf(mNameEt.getText()));
        String id   = CharUtils.replaceBlank(String.valueOf(mIdEt.getText()));
        if(CharUtils.isEmpty(name)){
            SDKToast.showMiddle(mContext, "请填正确填写您的姓名");
            return;
        }

        if(CharUtils.isEmpty(id)){
            SDKToast.showMiddle(mContext, "请填正确填写您的身份证号码");
            return;
        }

        // Each confirm builds a fresh callback and controller. Only the success path closes the
        // dialog.
        RevokeCallback revokeCallback = new RevokeCallback() {
            @Override
            public void onSuccess() {
                SDKToast.showMiddle(mContext, "账号取消注销成功，已恢复正常状态，请您重新登入游戏");
                dismiss();
            }

            @Override
            public void onFaild() {
                SDKToast.showMiddle(mContext, "账号取消注销失败，请检查输入信息是否正确或联系客服获取帮助");
            }
        };

        new UnRegisterRevokeController(revokeCallback).revokeUnregister(mContext, name, id);
    }

    /**
     * Views are matched by id. The negative button runs onConfirm, and the positive button and
     * close icon both just dismiss.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == negative.getId()){
                onConfirm();
            }else if(view.getId() == positive.getId()){
                dismiss();
            }else if(view.getId() == iv_close.getId()){
                dismiss();
            }
        }
    };
}
