/*
 * Asks the user for an activation code and passes it to ActivationController. On success it marks
 * the screen activated, hands the current user data to the login callback, starts the real-name
 * check and closes. On leaving without activation, through the close icon or any other teardown,
 * it reports LOGIN_CODE_UNACTIVATED to UserManager and clears the stored user info. The two flags
 * keep that report to a single one. The back key is consumed, so it cannot dismiss the screen.
 */
package com.dramevex.gamesdk.login.view.v4;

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
        return R.layout.heros_activation_activity_v4;
    }

    @Override
    protected void initView() {
        im_close = (ImageView) findViewById(R.id.heros_activation_close_im_v4);
        et_code = (EditText) findViewById(R.id.heros_activation_et_v4);
        btn_submit = (Button) findViewById(R.id.heros_activation_activity_confirm_btn_v4);
    }

    @Override
    protected void initEvent() {
        im_close.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // isActivated is set before finish(), so onDestroy, which runs after finish, sees it and
        // skips the failure report.
        activationController = new ActivationController(this, new ActivationCallback() {
            @Override
            public void onSuccess() {
                isActivated = true;
                UserManager.getInstance().getLoginCallback().onSuccess(UserManager.getCurrentData());
                UserManager.getInstance().checkRealName();
                finish();
            }

            @Override
            public void onFailded(int code, String msg) {
                // Failure only clears the flag and shows nothing here. The screen stays open, so
                // the user can submit another code.
                isActivated = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == im_close.getId()) {
            onClose();
        } else if (id == btn_submit.getId()) {
            submit();
        }
    }

    private void submit() {
        // The code goes through replaceBlank before the empty check, and the cleaned value is what
        // the controller receives.
        String code = CharUtils.replaceBlank(String.valueOf(et_code.getText()));
        if(CharUtils.isEmpty(code)){
            SDKToast.showMiddle(this, "请填写激活码");
            return;
        }
        activationController.registerActivition(code);
    }

    private void onClose() {
        // The cancel event is logged on every close, even after a successful activation.
        ThinkHelper.activationStatus(2, "cancel");
        if(!isActivated){
            UserManager.getInstance().onFaild(ResultCode.LOGIN_CODE_UNACTIVATED, "激活失败");
            UserManager.getInstance().clearUserInfo();
            // Setting the flag stops onDestroy, which finish() below triggers, from reporting the
            // same failure a second time.
            isCloseReported = true;
        }
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on both key down and key up, so the default back handling never
        // finishes the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This covers exits other than success and the close icon, such as the system finishing
        // the activity. The failure is still reported, and only once.
        if(!isActivated && !isCloseReported){
            UserManager.getInstance().onFaild(ResultCode.LOGIN_CODE_UNACTIVATED, "激活失败");
            UserManager.getInstance().clearUserInfo();
        }
    }
}
