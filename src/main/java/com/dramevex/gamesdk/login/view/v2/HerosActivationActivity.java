/*
 * Gates a freshly logged-in account behind an activation code. initData wires an
 * ActivationController whose callback sets isActivated, and submit sends the trimmed code to it.
 * On success the pending login callback gets the current user data, a real-name check starts and
 * the screen closes. Every other exit reports a failed login with LOGIN_CODE_UNACTIVATED and
 * clears the stored user, either in onClose or, as a fallback, in onDestroy.
 */
package com.dramevex.gamesdk.login.view.v2;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.data.constant.ResultCode;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.callback.ActivationCallback;
import com.dramevex.gamesdk.login.controller.ActivationController;
import com.dramevex.gamesdk.login.view.BaseActivity;
import com.dramevex.gamesdk.thinksdk.ThinkHelper;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.view.SDKToast;

public class HerosActivationActivity extends BaseActivity implements View.OnClickListener{
    //激活状态
    private boolean isActivated = false;
    //关闭时已上报失败
    private boolean isCloseReported = false;

    private ImageView im_close;
    private EditText et_code;
    private Button btn_submit;
    private LinearLayout jumpll;//跳转按钮

    //激活业务
    private ActivationController activationController;

    @Override
    protected int getLayoutId() {
        return R.layout.heros_activation_activity_v2;
    }

    @Override
    protected void initView() {
        im_close = (ImageView) findViewById(R.id.heros_activation_close_im_v2);
        et_code = (EditText) findViewById(R.id.heros_activation_et_v2);
        btn_submit = (Button) findViewById(R.id.heros_activation_activity_confirm_btn_v2);
        jumpll = (LinearLayout) findViewById(R.id.heros_activation_activity_jump_v2);
    }

    @Override
    protected void initEvent() {
        im_close.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        jumpll.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        activationController = new ActivationController(this, new ActivationCallback() {
            @Override
            public void onSuccess() {
                // Set before finish() so that onDestroy sees the activation and skips the failure
                // report.
                isActivated = true;
                UserManager.getInstance().getLoginCallback().onSuccess(UserManager.getCurrentData());
                UserManager.getInstance().checkRealName();
                finish();
            }

            @Override
            public void onFailded(int code, String msg) {
                // Only the flag is reset and the screen stays open, so another code can be tried;
                // the failure reaches the login callback only when the screen closes.
                isActivated = false;
            }
        });

    }

    @Override
    public void onClick(View v) {

        if(v.getId() == im_close.getId()){
            onClose();
        }else if(v.getId() == btn_submit.getId()){
            submit();
        }else if(v.getId() == jumpll.getId()){
            jump();
        }

    }

    private void jump(){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Opens this fixed web address in whichever app handles a VIEW intent, and leaves the
        // activation state as it was.
        intent.setData(Uri.parse("https://studio.example/qq"));//此处填链接
        startActivity(intent);
    }

    private void submit(){
        // Blanks are stripped first, so input made only of spaces counts as empty and never
        // reaches the controller.
        String code = CharUtils.replaceBlank(String.valueOf(et_code.getText()));
        if(CharUtils.isEmpty(code)){
            SDKToast.showMiddle(this,"请填写激活码");
            return;
        }
        activationController.registerActivition(code);
    }

    private void onClose(){
        // Sent on each close-button press, before the activation check.
        ThinkHelper.activationStatus(2,"cancel");
        if(!isActivated){
            UserManager.getInstance().onFaild(ResultCode.LOGIN_CODE_UNACTIVATED,"激活失败");
            UserManager.getInstance().clearUserInfo();
            // Marks the failure as already reported so onDestroy does not send it a second time.
            isCloseReported = true;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key on both key down and key up means the screen can only be left
        // through onClose or a successful activation.
        if(keyCode==KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers teardown that skips onClose, such as the system destroying the activity, so the
        // failure is still reported exactly once.
        if(!isActivated && !isCloseReported){
            UserManager.getInstance().onFaild(ResultCode.LOGIN_CODE_UNACTIVATED,"激活失败");
            UserManager.getInstance().clearUserInfo();
        }
    }
}
