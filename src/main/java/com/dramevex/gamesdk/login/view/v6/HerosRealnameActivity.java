/*
 * Runs a real-name verification screen: the confirm button submits the trimmed name and ID number
 * through RealnameController, which answers through onComplete or onFaild. On success a UI-thread
 * runnable marks the screen verified, records real-name status and the can-login flag in
 * UserCenter, starts the UserManager heartbeat and closes. If login is not allowed, underAgeOffine
 * is called after closing. The back key is swallowed, so it cannot close the screen.
 */
package com.dramevex.gamesdk.login.view.v6;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.controller.RealnameController;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.login.view.RealNameBaseActivity;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.ResourceUtils;
import com.dramevex.gamesdk.view.SDKToast;

public class HerosRealnameActivity extends RealNameBaseActivity implements View.OnClickListener {

    private View mTitleView;
    private TextView mTipTv;
    private EditText mHerosRealnameNameEt;
    private EditText mHerosRealnameIdEt;
    private Button mHerosRealnameActivityConfirmBtn;
    private RealnameController mController;

    /**
     * Set only in onComplete's runnable; until then confirm submits the form, afterwards it just
     * closes the screen.
     */
    private boolean isVerified = false;

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutRes(this, "heros_realname_activity_v6");
    }

    @Override
    protected void initView() {
        mHerosRealnameNameEt = (EditText) findViewById(ResourceUtils.getWidgetRes(this, "heros_name_et_v6"));
        mHerosRealnameIdEt = (EditText) findViewById(ResourceUtils.getWidgetRes(this, "heros_id_et_v6"));
        mHerosRealnameActivityConfirmBtn = (Button) findViewById(ResourceUtils.getWidgetRes(this, "heros_realname_activity_confirm_btn_v6"));
    }

    /**
     * 更新视图
     */
    public void updateView() {
        // Does nothing until verified; the canLogin value it reads is the one onComplete stored
        // just before calling it.
        if (isVerified) {
            finish();
            if (!UserCenter.getInstance().getUserData().isCanLogin()) {
                UserManager.getInstance().underAgeOffine();
            }
        }
    }

    @Override
    protected void initEvent() {
        mHerosRealnameActivityConfirmBtn.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        mController = new RealnameController(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mHerosRealnameActivityConfirmBtn.getId()) {
            onConfirm();
        }
    }

    @Override
    public void onComplete(int identity, int age, boolean canLogin) {
        // All updates run together inside the ActionUtil.mainUIRun runnable, so canLogin is stored
        // before updateView reads it.
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                isVerified = true;
                UserCenter.getInstance().setRealName(true);
                UserCenter.getInstance().getUserData().setCanLogin(canLogin);

                UserManager.getInstance().startHeartbeat();
                updateView();
            }
        });
    }

    /**
     * isVerified stays false here, so the next confirm tap submits the form again.
     */
    @Override
    public void onFaild(int code, String msg) {
        SDKToast.showMiddle(this, "实名认证未成功，请填写正确的身份信息");
    }

    private void onClose() {
        if (!isVerified) {
            SDKToast.showMiddle(this, "实名认证未完成");
            UserManager.getInstance().onLogout();
        }
        finish();
    }

    private void onConfirm() {
        // Same close logic as updateView, reached when the user taps confirm after a success.
        if (isVerified) {
            finish();
            if (!UserCenter.getInstance().getUserData().isCanLogin()) {
                UserManager.getInstance().underAgeOffine();
            }
        } else {
            String name = CharUtils.replaceBlank(String.valueOf(mHerosRealnameNameEt.getText()));
            String id = CharUtils.replaceBlank(String.valueOf(mHerosRealnameIdEt.getText()));

            // Only emptiness is checked, name first; the ID number's format is not checked here.
            if (CharUtils.isEmpty(name)) {
                SDKToast.showMiddle(this, "请填正确填写您的姓名");
                return;
            }
            if (CharUtils.isEmpty(id)) {
                SDKToast.showMiddle(this, "请填正确填写您的身份证号码");
                return;
            }
            mController.registerRealname(name, id);
        }
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming KEYCODE_BACK on both down and up keeps the base class from handling either
        // event, so back cannot close the screen.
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
}
