/*
 * Full-screen step that asks for an activation code and consumes the back key. submit strips
 * blanks, rejects an empty code with a toast, and otherwise passes the code to
 * ActivationController. On success the controller's callback marks the screen activated, reports
 * login success with the current user data through UserManager, triggers the real-name check and
 * finishes; on failure it leaves the screen open. Leaving without activation, by the close icon or
 * any other teardown, reports an unactivated login failure and clears the stored user once, which
 * the two flags coordinate.
 */
package com.dramevex.gamesdk.login.view.v6;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.data.constant.ResultCode;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.callback.ActivationCallback;
import com.dramevex.gamesdk.login.controller.ActivationController;
import com.dramevex.gamesdk.login.view.BaseActivity;
import com.dramevex.gamesdk.thinksdk.ThinkHelper;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.view.SDKToast;

public class HerosActivationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Belongs to this screen alone, so a later screen starts unactivated.
     */
    private boolean isActivated = false;
    /**
     * Set once the close icon has reported the failure, so onDestroy doesn't report it again.
     */
    private boolean isCloseReported = false;

    private ImageView im_close;
    private EditText et_code;
    private Button btn_submit;

    private ActivationController activationController;

    @Override
    protected int getLayoutId() {
        return R.layout.heros_activation_activity_v6;
    }

    @Override
    protected void initView() {
        im_close = findViewById(R.id.heros_activation_close_im_v6);
        et_code = findViewById(R.id.heros_activation_et_v6);
        btn_submit = findViewById(R.id.heros_activation_activity_confirm_btn_v6);
    }

    @Override
    protected void initEvent() {
        im_close.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        activationController = new ActivationController(this, new ActivationCallback() {
            @Override
            public void onSuccess() {
                // Set before finish so the onDestroy that follows skips the failure report.
                isActivated = true;
                UserManager.getInstance().getLoginCallback().onSuccess(UserManager.getCurrentData());
                UserManager.getInstance().checkRealName();
                finish();
            }

            @Override
            public void onFailded(int code, String msg) {
                // A failed attempt keeps the screen open so another code can be entered.
                isActivated = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == im_close.getId()) {
            onClose();
        } else if (v.getId() == btn_submit.getId()) {
            submit();
        }
    }

    private void submit() {
        String strCode = CharUtils.replaceBlank(String.valueOf(et_code.getText()));
        if (CharUtils.isEmpty(strCode)) {
            SDKToast.showMiddle(this, "请填写激活码");
        } else {
            activationController.registerActivition(strCode);
        }
    }

    private void onClose() {
        // Sent on every tap of the close icon, before the activation check.
        ThinkHelper.activationStatus(2, "cancel");
        if (!isActivated) {
            UserManager.getInstance().onFaild(ResultCode.LOGIN_CODE_UNACTIVATED, "激活失败");
            UserManager.getInstance().clearUserInfo();
            isCloseReported = true;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is consumed in both onKeyDown and onKeyUp, so neither event reaches the default
        // Activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return  true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any teardown without a successful activation reports code 103 and clears the stored
        // user, unless the close icon already did.
        if (!isActivated && !isCloseReported) {
            UserManager.getInstance().onFaild(ResultCode.LOGIN_CODE_UNACTIVATED, "激活失败");
            UserManager.getInstance().clearUserInfo();
        }
    }
}
