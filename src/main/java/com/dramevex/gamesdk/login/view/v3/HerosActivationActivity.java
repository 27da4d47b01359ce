/*
 * Shows a screen where the user enters an activation code after login, and settles the pending
 * login by the outcome. initData builds an ActivationController whose callback, on success, marks
 * the screen activated, hands the current user data to the login callback, starts the real-name
 * check and finishes. If activation has not succeeded, the close icon and onDestroy each report an
 * unactivated failure and clear user info, and isCloseReported keeps that to a single report. The
 * back key is swallowed, so the user can only leave by succeeding or through the close icon.
 */
package com.dramevex.gamesdk.login.view.v3;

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

    private Button btn_submit;
    private EditText et_code;
    private ImageView im_close;
    private ActivationController activationController;
    /**
     * Belongs to this screen alone, so a later screen starts unactivated.
     */
    private boolean isActivated = false;
    /**
     * Set once the close icon has reported the failure, so onDestroy doesn't report it again.
     */
    private boolean isCloseReported = false;


    @Override
    protected int getLayoutId() {
        return R.layout.heros_activation_activity_v3;
    }

    @Override
    protected void initView() {
        im_close = (ImageView) findViewById(R.id.heros_activation_close_im_v3);
        et_code = (EditText) findViewById(R.id.heros_activation_et_v3);
        btn_submit = (Button) findViewById(R.id.heros_activation_activity_confirm_btn_v3);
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
                // Set before finish() so that onDestroy, which follows, sees success and skips the
                // failure report and the clearing of user info.
                isActivated = true;
                UserManager.getInstance().getLoginCallback().onSuccess(UserManager.getCurrentData());
                UserManager.getInstance().checkRealName();
                finish();
            }

            @Override
            public void onFailded( int code, String msg) {
                // Only resets the flag; this callback shows nothing and leaves the screen open, so
                // the user can enter another code.
                isActivated = false;
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == im_close.getId()) {
            onClose();
        } else if (id == btn_submit.getId()) {
            submit();
        }
    }

    private void submit() {
        // Blanks are stripped before the empty test, so an entry of only spaces counts as empty
        // and shows the toast instead of reaching the controller.
        String code = CharUtils.replaceBlank(String.valueOf(et_code.getText()));
        if (CharUtils.isEmpty(code)) {
            SDKToast.showMiddle(this, "请填写激活码");
        } else {
            activationController.registerActivition(code);
        }
    }

    private void onClose() {
        // This cancel event is sent whether or not activation succeeded; only the failure report
        // below depends on the flag.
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
        // Consuming both the down and the up event of the back key keeps the user from leaving
        // without a result; the key never reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs however the activity ends. Unless activation succeeded or the close icon already
        // did it, it reports code 103 and clears user info.
        if (!isActivated && !isCloseReported) {
            UserManager.getInstance().onFaild(ResultCode.LOGIN_CODE_UNACTIVATED, "激活失败");
            UserManager.getInstance().clearUserInfo();
        }
    }
}
