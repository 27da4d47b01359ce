/*
 * Runs phone-number login with an SMS code, gated by consent to the user and privacy agreements.
 * The agreement tick starts from LoginModel's default status, then changes through the tick row,
 * which toggles it, or through the agreement dialog, which only sets or clears it. Sending a code
 * and logging in both require the phone number to be 11 characters after blanks are removed and
 * the tick to be set before they hand the number to LoginController, which was built with
 * UserManager. Rapid taps on send-code are filtered by ActionUtil.isFastClick.
 */
package com.dramevex.gamesdk.login.view.v3;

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
    private ImageView mHerosLoginCloseIm;// 关闭按钮
    private EditText mHerosPhonenumEt;// 手机号
    private ImageView mHerosLoginAgreementStatusIv;
    private EditText mHerosLoginCodeEt;// 验证码
    private RelativeLayout mHerosLoginAgreementStatusRl;// 状态
    private TextView mHerosAgreementTv;// 用戶协议
    private TextView mHerosPrivacyTv;// 隐私协议
    private TextView mHerosLoginSendCode;// 发送验证码按钮
    private Button mHerosLoginBtn;// 登录按钮
    private LoginController mLoginController;
    private Drawable mCheckDrawable, mUnCheckDrawable;
    private AgreementDialog agreementDialog;
    private boolean isAgreementChecked = false;// 协议是否已勾选
    private String currentPhoneNum;

    // 协议默认勾选状态
    private int agreementStatus = LoginModel.getAgreementStatus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.heros_login_layout_v3;
    }

    @Override
    protected void initView() {
        mHerosLoginCloseIm = (ImageView) findViewById(R.id.heros_login_close_im_v3);
        mHerosPhonenumEt = (EditText) findViewById(R.id.heros_login_phone_et_v3);
        mHerosLoginAgreementStatusIv = (ImageView) findViewById(R.id.heros_login_agreement_status_iv_v3);
        mHerosLoginCodeEt = (EditText) findViewById(R.id.heros_login_code_et_v3);
        mHerosAgreementTv = (TextView) findViewById(R.id.heros_agreement_tv_v3);
        mHerosPrivacyTv = (TextView) findViewById(R.id.heros_privacy_tv_v3);
        mHerosLoginSendCode = (TextView) findViewById(R.id.heros_login_send_code_v3);
        mHerosLoginBtn = (Button) findViewById(R.id.heros_login_btn_v3);
        mHerosLoginAgreementStatusRl = (RelativeLayout) findViewById(R.id.heros_login_agreement_status_rl_v3);
        mCheckDrawable = ResourceUtils.getResDrawable(HerosLoginActivity.this, "herosdk_check_v3");
        mUnCheckDrawable = ResourceUtils.getResDrawable(HerosLoginActivity.this, "herosdk_uncheck_v3");

        // 按默认状态显示协议勾选
        setAgreementViewStatus();
        // The callback only moves the tick toward the user's choice: agreeing when already ticked,
        // or refusing when not ticked, changes nothing.
        agreementDialog = new AgreementDialog(this, new AgreementDialog.AgreeCallBack() {

            @Override
            public void onAgree() {
                if (!isAgreementChecked) {
                    checkedAgreement();
                }
            }

            @Override
            public void onDisAgree() {
                if (isAgreementChecked) {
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
        // 点击切换协议勾选状态
        mHerosLoginAgreementStatusRl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mLoginController = new LoginController(this, UserManager.getInstance());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == mHerosLoginCloseIm.getId()) {
            // finish() only asks the activity to end, so the failure event on the next line is
            // still sent.
            finish();
            ThinkHelper.loginFaild("user cancer");
        }

        if (id == mHerosLoginAgreementStatusRl.getId()) {
            // 改变状态且处理状态逻辑
            changeCheck();

        }
        if (id == mHerosAgreementTv.getId() || id == mHerosPrivacyTv.getId()) {
            agreementDialog.show();
        }

        if (id == mHerosLoginSendCode.getId()) {
            // 防止发送连点
            if (!ActionUtil.isFastClick()) {
                goNext();
            }

        }

        if (id == mHerosLoginBtn.getId()) {
            codeLogin();
        }
    }

    private void goNext() {
        // After CharUtils.replaceBlank only emptiness and length are tested, so any 11-character
        // entry passes, while a 10- or 12-character one shows the toast and stops here.
        String phoneNum = CharUtils.replaceBlank(mHerosPhonenumEt.getText().toString());
        if (CharUtils.isEmpty(phoneNum)) {
            SDKToast.showMiddle(this, "请输入11位手机号");
            return;
        }
        if (phoneNum.length() != 11) {
            SDKToast.showMiddle(this, "请输入11位手机号");
            return;
        }
        // This only shows a toast; the isAgreementChecked test below is what stops the send.
        checkAgreementViewStatus();

        if (!isAgreementChecked) {
            return;
        }

        // The number is saved and the old code cleared only after every check passes, so a refused
        // send leaves both untouched.
        currentPhoneNum = phoneNum;
        // 清空上次输入的验证码
        mHerosLoginCodeEt.setText("");
        mLoginController.sendSecurityCode(this, mHerosLoginSendCode, currentPhoneNum);
    }

    private void codeLogin() {
        // Unlike goNext, the agreement is checked before the phone number, so with both missing
        // only the agreement toast appears.
        checkAgreementViewStatus();
        if (!isAgreementChecked) {
            return;
        }

        String phoneNum = CharUtils.replaceBlank(mHerosPhonenumEt.getText().toString());
        if (CharUtils.isEmpty(phoneNum)) {
            SDKToast.showMiddle(this, "请输入11位手机号");
            return;
        }
        if (phoneNum.length() != 11) {
            SDKToast.showMiddle(this, "请输入11位手机号");
            return;
        }
        currentPhoneNum = phoneNum;
        // The code goes to startCodeLogin with blanks removed but with no empty or length test on
        // this screen.
        String securityCode = CharUtils.replaceBlank(mHerosLoginCodeEt.getText().toString());
        mLoginController.startCodeLogin(this, currentPhoneNum, securityCode);
    }

    /**
     * 根据协议默认状态刷新勾选显示
     */
    private void setAgreementViewStatus() {
        // 默认选中
        if (agreementStatus == 0) {
            // Status 0 ticks the box without setting an icon, so the layout's own image stays.
            // Values other than 0, 1 or 2 leave isAgreementChecked false and the icon unchanged.
            isAgreementChecked = true;
        }

        // 手动勾选
        if (agreementStatus == 1) {

            mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
            isAgreementChecked = true;
        }
        // 未勾选
        if (agreementStatus == 2) {

            mHerosLoginAgreementStatusIv.setBackground(mUnCheckDrawable);
            isAgreementChecked = false;
        }

    }

    /**
     * Warns only. Callers must test isAgreementChecked themselves and return.
     */
    private void checkAgreementViewStatus() {
        if (!isAgreementChecked) {
            SDKToast.showMiddle(this, "请勾选同意用户协议和隐私协议");
        }
    }

    /**
     *  改变状态
     */
    public void changeCheck() {
        // Called by taps on the tick row and by a refusal in the agreement dialog; it sets an icon
        // each time, even in status 0, where the layout's own image was showing.
        if (isAgreementChecked) {
            // 显示 未勾选状态
            mHerosLoginAgreementStatusIv.setBackground(mUnCheckDrawable);
            isAgreementChecked = false;
        } else {
            // 显示 选中状态
            mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
            isAgreementChecked = true;
        }

    }

    /**
     * 勾选或选中。用于弹窗同意协议等状态
     */
    public void checkedAgreement() {
        // Unlike changeCheck this never clears the tick, so calling it when already ticked only
        // sets the same icon again.
        mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
        isAgreementChecked = true;
    }
}
