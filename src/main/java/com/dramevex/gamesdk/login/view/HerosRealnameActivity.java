package com.dramevex.gamesdk.login.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.controller.RealnameController;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.ResourceUtils;
import com.dramevex.gamesdk.view.SDKToast;

/**
 * Real-name verification page. The user enters a name and an ID number, which go to
 * RealnameController. A successful result arrives in onComplete, which switches the page to its
 * verified layout and marks UserCenter as real-named. It also stores the canLogin result and
 * starts the heartbeat. After that, the same confirm button closes the page and calls
 * underAgeOffine when canLogin is false. isVerified decides both the layout in updateView and what
 * onConfirm does. The back key is swallowed on both press and release, so back cannot close this
 * page.
 */
public class HerosRealnameActivity extends RealNameBaseActivity implements View.OnClickListener {

    private ImageView mHerosRealnameCloseIm; //标题叉号
    private Button mHerosRealnameActivityConfirmBtn; //立刻实名认证

    private RelativeLayout mHerosRealnameNameRl;
    private EditText mHerosRealnameNameEt; //实名认证姓名输入框
    private RelativeLayout mHerosRealnameIdRl;
    private EditText mHerosRealnameIdEt; // 实名认证身份证输入框
    private RelativeLayout mHerosRealnameTitleRl; //标题栏容器

    private RealnameController mController; //实名认证控制器
    private RelativeLayout mHerosRealnameTitleLine;
    private ImageView mHerosRealnameLogoIm;
    private TextView mHerosRealnameVerifiedTitle;
    private TextView mHerosRealnameVerifiedContent;
    private View mTitleView;
    private TextView mTipTv;

    /**
     * Set true only in onComplete; it selects the layout in updateView and the branch in
     * onConfirm.
     */
    private boolean isVerified = false;

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutRes(this, "heros_realname_activity_layout");
    }


    @Override
    protected void initView() {
        mHerosRealnameTitleRl = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(HerosRealnameActivity.this, "heros_realname_title_rl"));
        mHerosRealnameLogoIm = (ImageView) findViewById(ResourceUtils.getWidgetRes(HerosRealnameActivity.this, "heros_realname_logo_im"));
        mHerosRealnameCloseIm = (ImageView) findViewById(ResourceUtils.getWidgetRes(HerosRealnameActivity.this, "heros_realname_close_im"));
        mHerosRealnameTitleLine = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(HerosRealnameActivity.this, "heros_realname_title_line"));
        mHerosRealnameNameRl = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(HerosRealnameActivity.this, "heros_realname_name_rl"));
        mHerosRealnameNameEt = (EditText) findViewById(ResourceUtils.getWidgetRes(HerosRealnameActivity.this, "heros_realname_name_et"));
        mHerosRealnameIdRl = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(HerosRealnameActivity.this, "heros_realname_id_rl"));
        mHerosRealnameIdEt = (EditText) findViewById(ResourceUtils.getWidgetRes(HerosRealnameActivity.this, "heros_realname_id_et"));
        mHerosRealnameActivityConfirmBtn = (Button) findViewById(ResourceUtils.getWidgetRes(HerosRealnameActivity.this, "heros_realname_activity_confirm_btn"));

        mHerosRealnameVerifiedTitle = (TextView) findViewById(ResourceUtils.getWidgetRes(HerosRealnameActivity.this, "heros_realname_verified_title"));
        mHerosRealnameVerifiedContent = (TextView) findViewById(ResourceUtils.getWidgetRes(HerosRealnameActivity.this, "heros_realname_verified_content"));
        mTitleView = findViewById(ResourceUtils.getWidgetRes(HerosRealnameActivity.this, "realname_container_title_view"));
        mTipTv = (TextView) findViewById(ResourceUtils.getWidgetRes(HerosRealnameActivity.this, "heros_code_login_tip_tv"));

        // Called from initView, so the layout starts in the unverified form with name and ID
        // fields showing.
        setThemeColor();
        updateView();
    }

    private void setThemeColor() {
        mHerosRealnameCloseIm.setColorFilter(mThemeColor);
        chageColor(mTitleView);
        chageColor(mHerosRealnameActivityConfirmBtn);
        mTipTv.setTextColor(mThemeColor);
    }

    public void updateView() {
        if (isVerified) {
            mHerosRealnameVerifiedTitle.setVisibility(View.VISIBLE);
            mHerosRealnameVerifiedContent.setVisibility(View.VISIBLE);
            mHerosRealnameNameRl.setVisibility(View.GONE);
            mHerosRealnameIdRl.setVisibility(View.GONE);
            // Only the verified branch changes the button text; the unverified branch keeps the
            // text from the layout.
            mHerosRealnameActivityConfirmBtn.setText("确定");
        } else {
            mHerosRealnameVerifiedTitle.setVisibility(View.GONE);
            mHerosRealnameVerifiedContent.setVisibility(View.GONE);
            mHerosRealnameNameRl.setVisibility(View.VISIBLE);
            mHerosRealnameIdRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvent() {
        // Only the confirm button is given this listener.
        mHerosRealnameActivityConfirmBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mController = new RealnameController(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mHerosRealnameCloseIm.getId()) {
        }
        if (v.getId() == mHerosRealnameActivityConfirmBtn.getId()) {
            onConfirm();
        }
    }

    @Override
    public void onComplete(int identity, int age, boolean canLogin) {
        // The view changes and UserCenter updates are posted through ActionUtil.mainUIRun rather
        // than run directly in the callback.
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                isVerified = true;
                updateView(); //切换为认证成功布局
                UserCenter.getInstance().setRealName(true);
                // Stored on the shared UserData so onConfirm can read it later and decide whether
                // to force the user offline.
                UserCenter.getInstance().getUserData().setCanLogin(canLogin);
                UserManager.getInstance().startHeartbeat(); //开始心跳
            }
        });
    }

    @Override
    public void onFaild(int status, String message) {
        // The status and server message are not shown, and the entered fields are kept so the user
        // can edit and retry.
        SDKToast.showMiddle(this, "实名认证未成功，请填写正确的身份信息");
    }


    /**
     * 关闭时判断是否实名认证成功
     */
    private void onClose() {
        // Closing without verification shows a toast and logs the user out through UserManager
        // before the page finishes.
        if (!isVerified) {
            SDKToast.showMiddle(HerosRealnameActivity.this, "实名认证未完成");
            UserManager.getInstance().onLogout();
        }
        finish();
    }

    /**
     * 认证
     */
    private void onConfirm() {
        if (isVerified) { //认证成功 在点击确定的时候检验是否需要强制离线,如果需要就执行.
            // The page finishes first, and then canLogin from onComplete decides whether
            // underAgeOffine runs.
            finish();
            if (!UserCenter.getInstance().getUserData().isCanLogin()) {
                UserManager.getInstance().underAgeOffine();
            }
        } else {
            // Blanks are removed from both fields. Only emptiness is checked here, so the ID
            // format is not validated before it is sent.
            String name = CharUtils.replaceBlank(String.valueOf(mHerosRealnameNameEt.getText()));
            String id = CharUtils.replaceBlank(String.valueOf(mHerosRealnameIdEt.getText()));
            if (CharUtils.isEmpty(name)) {
                SDKToast.showMiddle(HerosRealnameActivity.this, "请填正确填写您的姓名");
                return;
            }
            if (CharUtils.isEmpty(id)) {
                SDKToast.showMiddle(HerosRealnameActivity.this, "请填正确填写您的身份证号码");
                return;
            }
            mController.registerRealname(name, id);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down and key up so neither event reaches the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //屏蔽实名认证返回键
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

}
