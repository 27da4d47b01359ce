/*
 * Lets a user undo a pending account deregistration by entering a name and an ID number. The click
 * listener sends the negative button to onConfirm, and the positive button and the close icon to
 * dismiss(). onConfirm strips blanks, rejects empty fields with a toast, and hands both values to
 * a new UnRegisterRevokeController. Its callback shows a toast and closes the dialog on success,
 * but on failure it only shows a toast and leaves the fields for another try.
 */
package com.dramevex.gamesdk.login.view.v2;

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
    /**
     * Kept for the toasts and the controller call, which use the context the dialog was created
     * with.
     */
    private Context mContext;
    private EditText mNameEt;
    private EditText mIdEt;
    private Button negative;
    private Button positive;
    private ImageView iv_close;


    public HerosUnregisterRevokeDialog(Context context){
        super(context);
        mContext = context;
    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_unregister_revoke_dialog_v2;
    }

    @Override
    protected void initView() {
        iv_close = (ImageView) findViewById(R.id.heros_unregister_cancel_close_im_v2);
        negative = (Button) findViewById(R.id.herosdk_unregister_cancel_negative_button_v2);
        positive = (Button) findViewById(R.id.herosdk_unregister_cancel_positive_button_v2);
        mNameEt = (EditText) findViewById(R.id.heros_register_back_name_et_v2);
        mIdEt = (EditText) findViewById(R.id.heros_register_back_id_et_v2);
    }

    @Override
    protected void initEvent() {
        negative.setOnClickListener(listener);
        positive.setOnClickListener(listener);
        iv_close.setOnClickListener(listener);
    }

    /**
     * Here the negative button submits, while the positive button only closes the dialog.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == negative.getId()){
                onConfirm();
            }else if(v.getId() == positive.getId()){
                dismiss();
            }else if (v.getId() == iv_close.getId()){
                dismiss();
            }
        }
    };

    private void onConfirm(){
        String name = CharUtils.replaceBlank(String.valueOf(mNameEt.getText()));
        String idNumber = CharUtils.replaceBlank(String.valueOf(mIdEt.getText()));
        // The name is checked first, so when both fields are empty only the name toast shows.
        if(CharUtils.isEmpty(name)){
            SDKToast.showMiddle(mContext,"请填正确填写您的姓名");
            return;
        }
        if(CharUtils.isEmpty(idNumber)){
            SDKToast.showMiddle(mContext,"请填正确填写您的身份证号码");
            return;
        }

        RevokeCallback callback = new RevokeCallback() {

            @Override
            public void onSuccess() {
                SDKToast.showMiddle(mContext,"账号取消注销成功，已恢复正常状态，请您重新登入游戏");
                dismiss();
            }

            @Override
            public void onFaild() {
                SDKToast.showMiddle(mContext,"账号取消注销失败，请检查输入信息是否正确或联系客服获取帮助");
            }
        };

        // A new controller and callback are built on each confirm, so nothing carries over between
        // attempts.
        UnRegisterRevokeController controller = new UnRegisterRevokeController(callback);
        controller.revokeUnregister(mContext,name,idNumber);
    }

    @Override
    protected void setThemeColor() { }
    @Override
    protected void initData() { }
}
