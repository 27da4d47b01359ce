/*
 * Drives the phone-number login screen: the user enters an 11-character number, requests a code,
 * then signs in. Both steps go through a LoginController built in initData around the UserManager
 * singleton. Consent is tracked in isAgreementChecked, which is seeded from
 * LoginModel.getAgreementStatus() and changed by the checkbox area or by the AgreementDialog
 * opened from either agreement link. Sending a code and logging in both stop while it is false,
 * and closing the screen reports a failed login to ThinkHelper.
 */
package com.dramevex.gamesdk.login.view.v2;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.controller.LoginController;
import com.dramevex.gamesdk.login.dialog.AgreementDialog;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.login.view.BaseActivity;
import com.dramevex.gamesdk.thinksdk.ThinkHelper;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.ResourceUtils;
import com.dramevex.gamesdk.view.SDKToast;

public class HerosLoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mHerosLoginCloseIm;
    private EditText mHerosPhonenumEt;
    private ImageView mHerosLoginAgreementStatusIv;
    private EditText mHerosLoginCodeEt;
    private TextView mHerosAgreementTv;
    private TextView mHerosPrivacyTv;
    private TextView mHerosLoginSendCode;
    private Button mHerosLoginBtn;

    //登录操作的控制器
    private LoginController mLoginController;
    //当前的手机号
    private String currentPhoneNum;

    //是否已经勾选协议 默认不要选择
    private boolean isAgreementChecked = false;

    //外层用于增大默认checkbox的区域
    private RelativeLayout mHerosLoginAgreementStatusRl;
    private Drawable mCheckDrawable;
    private Drawable mUnCheckDrawable;

    //用户协议存储的状态
    private int agreementStatus = LoginModel.getAgreementStatus();

    //协议弹框
    private AgreementDialog agreementDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutRes(this, "heros_login_layout_v2");
    }

    @Override
    protected void initView() {
        mHerosLoginCloseIm = (ImageView) findViewById(R.id.heros_login_close_im_v2);
        mHerosPhonenumEt = (EditText) findViewById(R.id.heros_login_phone_et_v2);
        mHerosLoginAgreementStatusIv = (ImageView) findViewById(R.id.heros_login_agreement_status_iv_v2);
        mHerosLoginCodeEt = (EditText) findViewById(R.id.heros_login_code_et_v2);
        mHerosAgreementTv = (TextView) findViewById(R.id.heros_agreement_tv_v2);
        mHerosPrivacyTv = (TextView) findViewById(R.id.heros_privacy_tv_v2);
        mHerosLoginSendCode = (TextView) findViewById(R.id.heros_login_send_code_v2);
        mHerosLoginBtn = (Button) findViewById(R.id.heros_login_btn_v2);
        mHerosLoginAgreementStatusRl = (RelativeLayout) findViewById(R.id.heros_login_agreement_status_rl_v2);
        mCheckDrawable = ResourceUtils.getResDrawable(this, "herosdk_check");
        mUnCheckDrawable = ResourceUtils.getResDrawable(this, "herosdk_uncheck");
        // Must run after both drawables are loaded above. Status 0 ticks the box but keeps the
        // layout's own icon. Status 1 ticks it and sets the check icon. Status 2 unticks it. Any
        // other value leaves isAgreementChecked at its default of false.
        setAgreementViewStatus();

        // onAgree only ever ticks the box and onDisAgree only ever unticks it; the guards stop
        // changeCheck from flipping a box that is already in the wanted state.
        agreementDialog = new AgreementDialog(this, new AgreementDialog.AgreeCallBack() {
            @Override
            public void onAgree() {
                if (!HerosLoginActivity.this.isAgreementChecked) {
                    checkedAgreement();
                }
            }

            @Override
            public void onDisAgree() {
                if (HerosLoginActivity.this.isAgreementChecked) {
                   changeCheck();
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        mHerosLoginCloseIm.setOnClickListener(this);
        mHerosAgreementTv.setOnClickListener(this);
        mHerosPrivacyTv.setOnClickListener(this);
        mHerosLoginSendCode.setOnClickListener(this);
        mHerosLoginBtn.setOnClickListener(this);
        mHerosLoginAgreementStatusRl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // One controller serves both code sending and code login for the whole life of the screen.
        mLoginController = new LoginController(this, UserManager.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Closing here sends only the ThinkHelper failure event; no UserManager callback is called
        // in this branch.
        if (v.getId() == mHerosLoginCloseIm.getId()) {//关闭登录界面
            finish();
            ThinkHelper.loginFaild("user cancer");
        }

        if (v.getId() == mHerosLoginAgreementStatusRl.getId()) {//勾选协议
            changeCheck();
        }

        if (v.getId() == mHerosAgreementTv.getId() || v.getId() == mHerosPrivacyTv.getId()) {
            agreementDialog.show();
        }

        // isFastClick guards only the send-code view, so rapid taps cannot request several codes;
        // the login button has no such guard.
        if (v.getId() == mHerosLoginSendCode.getId() && !ActionUtil.isFastClick()) {//发送验证码
            goNext();
        }

        if (v.getId() == mHerosLoginBtn.getId()) {//验证码登录
            codeLogin();
        }
    }

    private void goNext() {
        //获取输入的账号
        String num = CharUtils.replaceBlank(mHerosPhonenumEt.getText().toString());
        //校验账号是否有效
        if (CharUtils.isEmpty(num)) {
            SDKToast.showMiddle(this, "请输入11位手机号");
            return;
        }
        // Only the length is checked, so any 11 characters left after replaceBlank pass, whether
        // or not they are digits.
        if (num.length() != 11) {
            SDKToast.showMiddle(this, "请输入11位手机号");
            return;
        }
        // This only shows a toast. The isAgreementChecked test right after it is what stops the flow.
        checkAgreementViewStatus();
        if (!isAgreementChecked) {
            return;
        }
        //当前手机号码
        currentPhoneNum = num;
        //清除上一次输入的验证码
        mHerosLoginCodeEt.setText("");
        //发送验证码
        mLoginController.sendSecurityCode(this, mHerosLoginSendCode, currentPhoneNum);
    }

    /**
     * 验证码登录
     */
    private void codeLogin() {
        // Unlike goNext, consent is checked before the number, so with the box unticked only the
        // agreement toast shows, even when the number is also invalid.
        checkAgreementViewStatus();
        if (!isAgreementChecked) {
            return;
        }
        String num = CharUtils.replaceBlank(mHerosPhonenumEt.getText().toString());

        if (CharUtils.isEmpty(num)) {
            SDKToast.showMiddle(this, "请输入11位手机号");
            return;
        }
        if (num.length() != 11) {
            SDKToast.showMiddle(this, "请输入11位手机号");
            return;
        }

        currentPhoneNum = num;

        String code = CharUtils.replaceBlank(mHerosLoginCodeEt.getText().toString());
        mLoginController.startCodeLogin(this, currentPhoneNum, code);
    }

    //设置默认勾选状态
    private void setAgreementViewStatus() {
        if (agreementStatus == 0) {
            isAgreementChecked = true;
        }
        if (agreementStatus == 1) {
            mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
            isAgreementChecked = true;
        }
        if (agreementStatus == 2) {
            mHerosLoginAgreementStatusIv.setBackground(mUnCheckDrawable);
            isAgreementChecked = false;
        }
    }

    //检查用户协议勾选状态
    private void checkAgreementViewStatus() {
        if (!isAgreementChecked) {
            SDKToast.showMiddle(this, "请勾选同意用户协议和隐私协议");
        }
    }

    /**
     * The icon and isAgreementChecked are always changed together so they stay in sync.
     */
    public void changeCheck() {
        if (isAgreementChecked) {
            mHerosLoginAgreementStatusIv.setBackground(mUnCheckDrawable);
            isAgreementChecked = false;
        } else {
            mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
            isAgreementChecked = true;
        }
    }

    /**
     * One-way counterpart of changeCheck, used by the dialog's onAgree; calling it when the box is
     * already ticked just sets the same icon again.
     */
    public void checkedAgreement() {
        mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
        isAgreementChecked = true;
    }
}
