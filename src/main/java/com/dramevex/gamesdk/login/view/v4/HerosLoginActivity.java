/*
 * Runs a phone-number login with an SMS code. The user enters an 11-character number, requests a
 * code through LoginController.sendSecurityCode, then logs in with the number and code through
 * startCodeLogin. Both actions need the agreement box ticked. isAgreementChecked holds that state.
 * It is seeded from LoginModel.getAgreementStatus and then changed by the checkbox row or by the
 * agree and disagree buttons of the agreement dialog. The close icon finishes the screen and logs
 * a login failure event through ThinkHelper.
 */
package com.dramevex.gamesdk.login.view.v4;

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
    private RelativeLayout mHerosLoginAgreementStatusRl;

    private AgreementDialog agreementDialog;

    private Drawable mCheckDrawable;
    private Drawable mUnCheckDrawable;

    private boolean isAgreementChecked = false;

    private LoginController mLoginController;

    private String currentPhoneNum;
    /**
     * The status is read once, as a field initializer when the activity object is built, so later
     * changes in LoginModel are not seen by this screen.
     */
    private int agreementStatus = LoginModel.getAgreementStatus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.heros_login_layout_v4;
    }

    @Override
    protected void initView() {
        mHerosLoginCloseIm = findViewById(R.id.heros_login_close_im_v4);
        mHerosPhonenumEt = findViewById(R.id.heros_login_phone_et_v4);
        mHerosLoginAgreementStatusIv = findViewById(R.id.heros_login_agreement_status_iv_v4);
        mHerosLoginCodeEt = findViewById(R.id.heros_login_code_et_v4);
        mHerosAgreementTv = findViewById(R.id.heros_agreement_tv_v4);
        mHerosPrivacyTv = findViewById(R.id.heros_privacy_tv_v4);
        mHerosLoginSendCode = findViewById(R.id.heros_login_send_code_v4);
        mHerosLoginBtn = findViewById(R.id.heros_login_btn_v4);
        mHerosLoginAgreementStatusRl = findViewById(R.id.heros_login_agreement_status_rl_v4);
        mCheckDrawable = ResourceUtils.getResDrawable(this, "herosdk_check_v4");
        mUnCheckDrawable = ResourceUtils.getResDrawable(this, "herosdk_uncheck_v4");
        // This has to run after both drawables are loaded. Status 0 counts as agreed without
        // touching the icon. Status 1 shows it checked and status 2 shows it unchecked. Any other
        // value leaves isAgreementChecked at false.
        setAgreementViewStatus();

        // The dialog sets a fixed state instead of toggling. Agree ticks the box only if it is
        // unticked, and disagree unticks it only if it is ticked.
        agreementDialog = new AgreementDialog(this, new AgreementDialog.AgreeCallBack() {
            @Override
            public void onAgree() {
                if(!isAgreementChecked){
                    checkedAgreement();
                }
            }

            @Override
            public void onDisAgree() {
                if(isAgreementChecked){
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
            // Taps for which ActionUtil.isFastClick returns true are dropped, so a quick repeat
            // does not start another send-code request.
            if(!ActionUtil.isFastClick()){
                goNext();
            }
        }

        if (id == mHerosLoginBtn.getId()) {
            codeLogin();
        }

    }

    /**
     * The number is validated before the agreement here, so a bad number is reported ahead of an
     * unticked box.
     */
    private void goNext() {
        String phoneNum = CharUtils.replaceBlank(mHerosPhonenumEt.getText().toString());
        if (CharUtils.isEmpty(phoneNum)) {
            SDKToast.showMiddle(this, "请输入11位手机号");
            return;
        }
        // Only the length is tested, so any 11-character string passes this check, letters
        // included.
        if (phoneNum.length() != 11) {
            SDKToast.showMiddle(this, "请输入11位手机号");
            return;
        }
        checkAgreementViewStatus();
        if(!isAgreementChecked){
            return;
        }
        currentPhoneNum = phoneNum;
        // The code field is cleared so that a code typed for an earlier request is not submitted
        // with the new number.
        mHerosLoginCodeEt.setText("");
        // The send-code view itself is handed to the controller together with the number.
        mLoginController.sendSecurityCode(this, mHerosLoginSendCode, currentPhoneNum);
    }

    /**
     * The agreement is checked before the number, the reverse of goNext. The code is not checked
     * for emptiness, so an empty code still reaches the controller.
     */
    private void codeLogin() {
        checkAgreementViewStatus();
        if(!isAgreementChecked){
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
        // The number is re-read from the field at login time; it is not kept from the send-code
        // step.
        currentPhoneNum = phoneNum;
        String code = CharUtils.replaceBlank(mHerosLoginCodeEt.getText().toString());
        mLoginController.startCodeLogin(this, currentPhoneNum, code);
    }

    private void setAgreementViewStatus() {
        if(agreementStatus == 0){
            isAgreementChecked = true;
        }
        if(agreementStatus == 1){
            mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
            isAgreementChecked = true;
        }
        if(agreementStatus == 2){
            mHerosLoginAgreementStatusIv.setBackground(mUnCheckDrawable);
            isAgreementChecked = false;
        }
    }

    /**
     * This only shows the toast. Callers must still test isAgreementChecked themselves and return.
     */
    private void checkAgreementViewStatus() {
        if(!isAgreementChecked){
            SDKToast.showMiddle(this, "请勾选同意用户协议和隐私协议");
        }
    }

    /**
     * The icon and the flag always change together. For example, with a starting status of 0 the
     * flag is true but no icon is set, so the first tap shows the unchecked icon and sets the flag
     * to false.
     */
    public void changeCheck(){
        if(isAgreementChecked){
            mHerosLoginAgreementStatusIv.setBackground(mUnCheckDrawable);
            isAgreementChecked = false;
        }else{
            mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
            isAgreementChecked = true;
        }
    }

    /**
     * This forces the ticked state whatever the current value is. The dialog's agree path uses it.
     */
    public void checkedAgreement(){
        mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
        isAgreementChecked = true;
    }
}
