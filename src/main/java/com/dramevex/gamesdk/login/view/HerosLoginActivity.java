/*
 * Phone-number login in two stages sharing one screen. The first stage takes an 11-character
 * number and requires agreement consent. The second shows the code field, and sending the SMS code
 * and logging in both go through LoginController. currentStage records which container is visible,
 * and the back icon uses it to step from the code stage back to the number stage. The initial
 * consent state comes from LoginModel.getAgreementStatus and can later change through the check
 * row or the agreement dialog.
 */
package com.dramevex.gamesdk.login.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.controller.LoginController;
import com.dramevex.gamesdk.login.dialog.AgreementDialog;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.ResourceUtils;
import com.dramevex.gamesdk.view.SDKToast;

/**
 * @Description 手机验证登陆页面
 */
public class HerosLoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView mHerosLoginCountryCodeTv; //国家代码
    private View mHeroLoginTitleView;

    private RelativeLayout mHerosPhonenumContainer; //手机号输入布局
    private EditText mHerosPhonenumEt; //手机号输入

    private Button mHerosLoginNextButton; //下一步按钮

    private ImageView mHerosLoginBackIm; //返回图标
    private ImageView mHerosLoginCloseIm; //关闭图标
    private TextView mHerosdkLoginRegisterTip; //注册提示文字

    private RelativeLayout mAgreementTipRl;
    private ImageView mHerosLoginAgreementStatusIv;//协议按钮
    private RelativeLayout mHerosLoginAgreementStatusRl;//协议按钮RL
    private TextView mHerosLoginReadedTv; //已读
    private TextView mHerosAgreementTv; //用户协议
    private TextView mHerosPrivacyTv; //隐私协议

    private RelativeLayout mHerosCodeContainer; //验证码输入布局
    private TextView mLoginCodeSendedTv; //短信验证码已发送至xxxx
    private EditText mHerosLoginCodeEt; //验证码输入框
    private TextView mHerosLoginSendCode;
    private Button mHerosLoginBtn; //登陆
    private TextView mHerosCodeLoginTipTv;
    /**
     * Gates goNext; set from agreementStatus at start, then flipped by the check row and the
     * agreement dialog callbacks.
     */
    private boolean isAgreementChecked = false;

    private Drawable mCheckDrawable;
    private Drawable mUnCheckDrawable;

    private LoginController mLoginController;
    private static final int STAGE_INPUT_PHONENUM = 1;
    private static final int STAGE_INPUT_CODE = 2;
    /**
     * Read when the activity object is constructed. 0 hides the consent row and counts as agreed,
     * 1 shows it pre-checked, and 2 shows it unchecked.
     */
    private int agreementStatus = LoginModel.getAgreementStatus();
    private int currentStage = STAGE_INPUT_PHONENUM;
    /**
     * Set only in goNext after validation, and reused by the resend button and by codeLogin.
     */
    private String currentPhoneNum;

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutRes(this, "heros_login_layout");
    }

    @Override
    protected void initView() {
        //标题
        mHerosLoginBackIm = (ImageView) findViewById(ResourceUtils.getWidgetRes(this,
                "heros_login_back_im"));
        mHerosLoginCloseIm = (ImageView) findViewById(ResourceUtils.getWidgetRes(this,
                "heros_login_close_im"));
        //手机号登录
        mHerosPhonenumContainer = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(this,
                "heros_phonenum_container"));
        mHerosLoginCountryCodeTv = (TextView) findViewById(ResourceUtils.getWidgetRes(this,
                "heros_login_country_code_tv"));
        mHeroLoginTitleView = findViewById(ResourceUtils.getWidgetRes(this, "login_container_title_view"));
        mHerosPhonenumEt = (EditText) findViewById(ResourceUtils.getWidgetRes(this, "heros_phonenum_et"));

        mHerosLoginNextButton = (Button) findViewById(ResourceUtils.getWidgetRes(this, "heros_login_next_button"));
        mHerosdkLoginRegisterTip = (TextView) findViewById(ResourceUtils.getWidgetRes(this,
                "herosdk_login_register_tip"));
        mAgreementTipRl = (RelativeLayout)
                findViewById(ResourceUtils.getWidgetRes(this, "heros_agreement_tip_rl"));
        mHerosLoginAgreementStatusIv = (ImageView)
                findViewById(ResourceUtils.getWidgetRes(this, "heros_login_agreement_status_iv"));
        mHerosLoginReadedTv = (TextView)
                findViewById(ResourceUtils.getWidgetRes(this, "heros_login_readed_tv"));
        mHerosAgreementTv = (TextView)
                findViewById(ResourceUtils.getWidgetRes(this, "heros_agreement_tv"));
        mHerosPrivacyTv = (TextView)
                findViewById(ResourceUtils.getWidgetRes(this, "heros_privacy_tv"));
        //验证码登录
        mHerosCodeContainer = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(this,
                "heros_code_container"));
        mLoginCodeSendedTv = (TextView) findViewById(ResourceUtils.getWidgetRes(this,
                "login_code_sended_tv"));
        mHerosLoginCodeEt = (EditText) findViewById(ResourceUtils.getWidgetRes(this, "heros_login_code_et"));
        mHerosLoginSendCode = (TextView) findViewById(ResourceUtils.getWidgetRes(this, "heros_login_send_code"));
        mHerosLoginBtn = (Button) findViewById(ResourceUtils.getWidgetRes(this, "heros_login_btn"));
        mHerosLoginAgreementStatusRl = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(this,
                "heros_login_agreement_status_rl"));
        mHerosCodeLoginTipTv = (TextView) findViewById(ResourceUtils.getWidgetRes(this,
                "heros_code_login_tip_tv"));
        mCheckDrawable = ResourceUtils.getResDrawable(this, "heros_login_agreement_check");
        mUnCheckDrawable = ResourceUtils.getResDrawable(this, "heros_login_agreement_uncheck");

        // Tinting runs before setAgreementViewStatus, so the check icons already carry the theme
        // filter when they are set as a background.
        setColor();

        goStagePhoneNum();
        setAgreementViewStatus();
    }

    /**
     * 修改主题颜色
     */
    private void setColor() {
        mHerosLoginBackIm.setColorFilter(mThemeColor);
        mHerosLoginCloseIm.setColorFilter(mThemeColor);

        chageColor(mHerosLoginNextButton);
        chageColor(mHeroLoginTitleView);

        mHerosCodeLoginTipTv.setTextColor(mThemeColor);
        chageColor(mHerosLoginBtn);
        chageColor(mHerosLoginSendCode);
        mHerosAgreementTv.setTextColor(mThemeColor);
        mHerosPrivacyTv.setTextColor(mThemeColor);

        // SRC_IN keeps each icon's shape but fills it with the theme color.
        mCheckDrawable.setColorFilter(mThemeColor, PorterDuff.Mode.SRC_IN);
        mUnCheckDrawable.setColorFilter(mThemeColor, PorterDuff.Mode.SRC_IN);
    }

    private void goStagePhoneNum() {
        mHerosPhonenumContainer.setVisibility(View.VISIBLE);
        mHerosCodeContainer.setVisibility(View.GONE);
        // The back icon reads currentStage to decide between returning here and finishing.
        currentStage = STAGE_INPUT_PHONENUM;
    }

    private void goStageCode() {
        mHerosPhonenumContainer.setVisibility(View.GONE);
        mHerosCodeContainer.setVisibility(View.VISIBLE);
        currentStage = STAGE_INPUT_CODE;

    }

    @Override
    protected void initEvent() {
        // Every clickable view routes to the single onClick below, which matches on view id.
        mHerosLoginBackIm.setOnClickListener(this);
        mHerosLoginCloseIm.setOnClickListener(this);
        mHerosLoginNextButton.setOnClickListener(this);
        mHerosAgreementTv.setOnClickListener(this);
        mHerosPrivacyTv.setOnClickListener(this);
        mHerosLoginSendCode.setOnClickListener(this);
        mHerosLoginBtn.setOnClickListener(this);
        mHerosLoginAgreementStatusRl.setOnClickListener(this);
        mHerosLoginReadedTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mLoginController = new LoginController(this, UserManager.getInstance());
    }

    /**
     * 设置协议框
     */
    private void setAgreementViewStatus() {
        // Any other value leaves isAgreementChecked false and the row visible with no icon set.
        if (agreementStatus == 0) {
            mAgreementTipRl.setVisibility(View.GONE);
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
     * 协议框选中状态监测
     */
    private void checkAgreementViewStatus() {
        // This only shows the toast. The caller still has to test isAgreementChecked to stop.
        if (!isAgreementChecked) {
            SDKToast.showMiddle(HerosLoginActivity.this,
                    "请勾选同意用户协议和隐私协议");
        }
    }

    /**
     * Flips the consent state and swaps the icon to match.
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
     * Forces the checked state, used when the user accepts in the agreement dialog.
     */
    public void checkedAgreement() {
        mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
        isAgreementChecked = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mHerosLoginBackIm.getId()) {
            // In the code stage, back returns to number entry without finishing; from the number
            // stage it closes the page.
            if (currentStage == STAGE_INPUT_CODE) {
                goStagePhoneNum();
            } else {
                finish();
            }
        }
        if (id == mHerosLoginCloseIm.getId()) {
            finish();
        }
        // ActionUtil.isFastClick drops rapid repeat taps so the code is not sent twice.
        if (id == mHerosLoginNextButton.getId() && !ActionUtil.isFastClick()) {
            goNext();
        }
        if (id == mHerosLoginAgreementStatusRl.getId()) {
            changeCheck();
        }
        if (id == mHerosAgreementTv.getId() || id == mHerosPrivacyTv.getId()) {
            // Both agreement links open the same dialog, and its callbacks change the checkbox
            // only when it differs: agree checks it, disagree unchecks it.
            AgreementDialog dialog = new AgreementDialog(this,
                    new AgreementDialog.AgreeCallBack() {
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
            dialog.show();
        }
        // Resend uses the number saved by goNext, not the current text of the number field.
        if (id == mHerosLoginSendCode.getId() && !ActionUtil.isFastClick()) {
            mLoginController.sendSecurityCode(HerosLoginActivity.this,
                    mHerosLoginSendCode, currentPhoneNum);
        }
        // The entered code goes straight to the controller without a local emptiness check.
        if (id == mHerosLoginBtn.getId()) {
            codeLogin();
        }
    }

    private void goNext() {
        // The number is read after CharUtils.replaceBlank. Only emptiness and a length of exactly
        // 11 are checked here, so a 10-character entry stops with the toast and the content is not
        // tested for digits.
        String phoneNum = CharUtils.replaceBlank(mHerosPhonenumEt.getText().toString());
        if (CharUtils.isEmpty(phoneNum)) {
            SDKToast.showMiddle(HerosLoginActivity.this,
                    "请输入11位手机号");
            return;
        }

        if (phoneNum.length() != 11) {
            SDKToast.showMiddle(HerosLoginActivity.this,
                    "请输入11位手机号");
            return;
        }
        // checkAgreementViewStatus only shows the toast, so the flag is tested again here to stop.
        checkAgreementViewStatus();//检测协议状态
        if (!isAgreementChecked) {
            return;
        }
        currentPhoneNum = phoneNum;
        // The label always shows +86, whatever the country code view displays.
        mLoginCodeSendedTv.setText("发送验证码至+86 " + currentPhoneNum);
        // The code field is cleared so a code typed for an earlier number is not submitted.
        mHerosLoginCodeEt.setText("");
        goStageCode();
        // Entering the code stage sends the first code at once, with no separate tap needed.
        mLoginController.sendSecurityCode(HerosLoginActivity.this,
                mHerosLoginSendCode, currentPhoneNum);
    }

    private void codeLogin() {
        String securityCode = String.valueOf(mHerosLoginCodeEt.getText());
        mLoginController.startCodeLogin(HerosLoginActivity.this,
                currentPhoneNum, securityCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
