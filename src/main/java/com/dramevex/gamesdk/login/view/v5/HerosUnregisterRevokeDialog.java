/*
 * Lets a user cancel a pending account deregistration by entering a name and an ID card number.
 * One shared click listener routes the three clickable views: the negative button submits, while
 * the positive button and the close icon just dismiss. onConfirm passes both inputs through
 * CharUtils.replaceBlank and checks them in order. Only when both are non-empty does it hand them
 * to a fresh UnRegisterRevokeController, whose callback reports the outcome by toast.
 */
package com.dramevex.gamesdk.login.view.v5;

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

public class HerosUnregisterRevokeDialog  extends BaseDialog {

    /**
     * Used for every toast and passed to the controller with the entered values.
     */
    private Context mContext;
    private ImageView               iv_close;
    private Button                  negative, positive;
    private EditText mNameEt;
    private EditText mIdEt;

    public HerosUnregisterRevokeDialog(Context context) {
        super(context);

        this.mContext = context;
    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_unregister_revoke_dialog_v5;
    }

    @Override
    protected void setThemeColor() {

    }

    @Override
    protected void initView() {
        iv_close    = (ImageView) findViewById(R.id.heros_unregister_cancel_close_im_v5);
        negative    = (Button) findViewById(R.id.herosdk_unregister_cancel_negative_button_v5);
        positive    = (Button) findViewById(R.id.herosdk_unregister_cancel_positive_button_v5);

        mNameEt = (EditText) findViewById(R.id.heros_register_back_name_et_v5);
        mIdEt = (EditText) findViewById(R.id.heros_register_back_id_et_v5);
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

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The negative button, not the positive one, is the submit action in this dialog.
            if (v.getId() == negative.getId())
            {
                onConfirm();
            }
            else if (v.getId() == positive.getId())
            {
                dismiss();
            }
            else if (v.getId() == iv_close.getId())
            {
                dismiss();
            }
        }
    };

    /**
     * The name is validated before the ID number, so when both are empty only the name prompt is
     * shown and no request is sent.
     */
    private void onConfirm() {
        String name = CharUtils.replaceBlank(String.valueOf(mNameEt.getText()));
        String idCard = CharUtils.replaceBlank(String.valueOf(mIdEt.getText()));

        if (CharUtils.isEmpty(name)) {
            SDKToast.showMiddle(mContext, "请填正确填写您的姓名");
        } else if (CharUtils.isEmpty(idCard)) {
            SDKToast.showMiddle(mContext, "请填正确填写您的身份证号码");
        } else {
            // On failure the dialog stays open with the inputs kept, so the user can correct them
            // and submit again; only success dismisses it.
            RevokeCallback callback = new RevokeCallback() {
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
            // A new controller and a new callback are created on each submission that passes both
            // checks.
            UnRegisterRevokeController controller = new UnRegisterRevokeController(callback);
            controller.revokeUnregister(mContext, name, idCard);
        }
    }

}
