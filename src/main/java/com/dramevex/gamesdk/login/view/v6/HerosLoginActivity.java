/*
 * Runs a phone-number and SMS-code login screen with an agreement checkbox. The overridden
 * BaseActivity hooks look up the views, wire each clickable one to onClick, and create the
 * LoginController that makes the send-code and login requests. One boolean, isAgreementChecked,
 * holds the checkbox state. It is seeded from LoginModel's stored status, flipped by the checkbox
 * row, and forced by the AgreementDialog's agree or disagree callbacks. It must be true before
 * either request is made.
 */
package com.dramevex.gamesdk.login.view.v6;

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
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.login.view.BaseActivity;
import com.dramevex.gamesdk.thinksdk.ThinkHelper;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.ResourceUtils;
import com.dramevex.gamesdk.view.SDKToast;

public class HerosLoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mHerosLoginCloseIm;       //关闭按钮
    private EditText mHerosPhonenumEt;           //输入手机号
    private TextView mHerosAgreementTv;            //协议
    private TextView mHerosPrivacyTv;              //隐私协议
    private Button mHerosLoginBtn;                 //登录
    private EditText mHerosLoginCodeEt;          //输入验证码
    private TextView mHerosLoginSendCode;              //发送验证码
    private ImageView mHerosLoginAgreementStatusIv;  //用户协议选中状态
    /**
     * Row around the checkbox icon; taps on this row, not on the icon view itself, are what toggle
     * agreement in onClick.
     */
    private RelativeLayout mHerosLoginAgreementStatusRl;


    /**
     * Created in initData; goNext and codeLogin dereference it, so it stays null until that hook
     * has run.
     */
    private LoginController mLoginController;

    /**
     * Gates both goNext and codeLogin; changeCheck and checkedAgreement update it together with
     * the icon, so change it through them rather than directly.
     */
    private boolean isAgreementChecked = false; // 协议选中状态
    /**
     * Built in initView and shown from either agreement link; its callbacks move the checkbox
     * toward the user's answer instead of blindly toggling it.
     */
    private AgreementDialog agreementDialog;

    /**
     * Read once, when the activity object is built. 0 counts as agreed without setting an icon, 1
     * shows the box checked, and 2 shows it unchecked. Any other value leaves isAgreementChecked at its
     * default of false.
     */
    private int agreementStatus = LoginModel.getAgreementStatus();

    /**
     * Looked up by resource name in initView before setAgreementViewStatus applies one of them to
     * the icon.
     */
    private Drawable mCheckDrawable, mUnCheckDrawable;

    /**
     * Holds the last number that passed validation; goNext and codeLogin both overwrite it before
     * calling the controller.
     */
    private String currentPhoneNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.heros_login_layout_v6;
    }

    @Override
    protected void initView() {
        mHerosLoginCloseIm = (ImageView) findViewById(R.id.heros_login_close_im_v6);
        mHerosPhonenumEt = (EditText) findViewById(R.id.heros_login_phone_et_v6);
        mHerosLoginAgreementStatusIv = (ImageView) findViewById(R.id.heros_login_agreement_status_iv_v6);
        mHerosLoginCodeEt = (EditText) findViewById(R.id.heros_login_code_et_v6);
        mHerosAgreementTv = (TextView) findViewById(R.id.heros_agreement_tv_v6);
        mHerosPrivacyTv = (TextView) findViewById(R.id.heros_privacy_tv_v6);
        mHerosLoginSendCode = (TextView) findViewById(R.id.heros_login_send_code_v6);
        mHerosLoginBtn = (Button) findViewById(R.id.heros_login_btn_v6);
        mHerosLoginAgreementStatusRl = (RelativeLayout) findViewById(R.id.heros_login_agreement_status_rl_v6);


        // These loads must come before setAgreementViewStatus, which would otherwise pass null
        // drawables to the icon.
        mCheckDrawable = ResourceUtils.getResDrawable(this, "herosdk_check_v6");
        mUnCheckDrawable = ResourceUtils.getResDrawable(this, "herosdk_uncheck_v6");

        setAgreementViewStatus();

        agreementDialog = new AgreementDialog(this, new AgreementDialog.AgreeCallBack() {
            @Override
            public void onAgree() {
                // checkedAgreement always ends checked, so this guard only skips a redundant
                // update.
                if (!isAgreementChecked) {
                    checkedAgreement();
                }
            }

            @Override
            public void onDisAgree() {
                // This guard matters: changeCheck toggles, so disagreeing while already unchecked
                // would otherwise tick the box.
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
        mHerosLoginAgreementStatusRl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mLoginController = new LoginController(this, UserManager.getInstance());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == mHerosLoginCloseIm.getId()) {
            // The activity finishes first, then the cancellation is reported to ThinkHelper with a
            // fixed reason string.
            finish();
            ThinkHelper.loginFaild("user cancer");
        }
        if (id == mHerosLoginAgreementStatusRl.getId()) {
            changeCheck();
        }
        if (id == mHerosAgreementTv.getId() || id == mHerosPrivacyTv.getId()) {
            agreementDialog.show();
        }
        if (id == mHerosLoginSendCode.getId()) {
            // Only sending a code is debounced with ActionUtil.isFastClick; a quick double tap on
            // the login button reaches codeLogin twice.
            if (!ActionUtil.isFastClick()) {
                goNext();
            }
        }
        if (id == mHerosLoginBtn.getId()) {
            codeLogin();
        }
    }

    /**
     * 发送验证码
     */
    private void goNext() {
        // Validation runs on the replaceBlank result, and only its length is tested, so any
        // 11-character string, digits or not, gets through.
        String phonenum = CharUtils.replaceBlank(mHerosPhonenumEt.getText().toString());

        if (CharUtils.isEmpty(phonenum)) {
            SDKToast.showMiddle(this, "请输入11位手机号");
            return;
        }

        if (phonenum.length() != 11) {
            SDKToast.showMiddle(this, "请输入11位手机号");
            return;
        }

        // This only shows a toast, so the caller must still test isAgreementChecked itself.
        checkAgreementViewStatus();
        // Phone checks come before the agreement check here, so an empty number with the box
        // unchecked shows the phone-number toast, not the agreement toast.
        if (!isAgreementChecked) {
            return;
        }

        // The number is stored only after every check passes; the code field is then cleared so a
        // code typed for an earlier number is not submitted with this one.
        currentPhoneNum = phonenum;
        //清空编辑框内容
        mHerosLoginCodeEt.setText("");
        mLoginController.sendSecurityCode(this, mHerosLoginSendCode, currentPhoneNum);
    }

    /**
     * 登录
     */
    private void codeLogin() {
        // Login checks agreement first, the reverse of goNext, so with the box unchecked and the
        // number empty this shows the agreement toast and stops.
        checkAgreementViewStatus();
        if (!isAgreementChecked) {
            return;
        }

        String phonenum = CharUtils.replaceBlank(mHerosPhonenumEt.getText().toString());

        if (CharUtils.isEmpty(phonenum)) {
            SDKToast.showMiddle(this, "请输入11位手机号");
            return;
        }

        if (phonenum.length() != 11) {
            SDKToast.showMiddle(this, "请输入11位手机号");
            return;
        }

        currentPhoneNum = phonenum;

        // The code is not checked for emptiness or length; whatever remains after replaceBlank
        // goes straight to startCodeLogin.
        String code = CharUtils.replaceBlank(mHerosLoginCodeEt.getText().toString());
        mLoginController.startCodeLogin(this, currentPhoneNum, code);

    }

    /**
     * 设置同意协议 View状态
     */
    private void setAgreementViewStatus() {
        // The three ifs test distinct values, so at most one runs; status 0 sets the flag but
        // leaves the icon untouched.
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


    /**
     * Only shows a toast; it never changes isAgreementChecked or returns a result.
     */
    private void checkAgreementViewStatus() {
        if (!isAgreementChecked) {
            SDKToast.showMiddle(this, "请勾选同意用户协议和隐私协议");
        }
    }

    /**
     * Toggles the box, keeping the icon and isAgreementChecked in step.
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
     * Unlike changeCheck this ends checked however often it is called, which is why onAgree can
     * use it without a toggle risk.
     */
    public void checkedAgreement() {
        mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
        isAgreementChecked = true;
    }


}
