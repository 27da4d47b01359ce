/*
 * Shows a full-width banner at the top of the screen during automatic login, with the account name
 * and a spinning icon. After 3 seconds it dismisses itself and calls onSilentLogin. Tapping the
 * switch text cancels that timer, dismisses the dialog and calls onSwitchAccount. The timer starts
 * in initEvent, which BaseDialog calls from onCreate, so it begins when the dialog is first
 * created.
 */
package com.dramevex.gamesdk.login.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.data.InitData;

public class SlientLoginDialog extends BaseDialog{

    private ImageView loadingIv;
    private TextView accountTv;
    private ImageView switchIv;
    private TextView switchTv;

    /**
     * The account text is shown as given, set in initData.
     */
    private String accountContent;

    /**
     * The option must be non-null, because both the timer path and the switch path call it.
     */
    private SilentLoginOption mOption;

    public SlientLoginDialog(Context context, String account, SilentLoginOption option) {
        super(context);
        this.accountContent = account;
        this.mOption = option;
    }

    @Override
    protected void initView() {
        Window window = getWindow();
        // The window is pinned to the top, with full width and content height.
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        loadingIv = findViewById(R.id.heros_silent_login_loading_im);
        accountTv = findViewById(R.id.heros_silent_tv);
        switchIv = findViewById(R.id.heros_slient_login_switch_iv);
        switchTv = findViewById(R.id.heros_slient_login_switch_tv);
    }

    @Override
    protected void setThemeColor() {
        loadingIv.setColorFilter(InitData.getInstance().getThemeColor());
        switchIv.setColorFilter(InitData.getInstance().getThemeColor());
        switchTv.setTextColor(InitData.getInstance().getThemeColor());
    }

    @Override
    protected void initData() {
        accountTv.setText(accountContent);
    }

    @Override
    protected void initEvent() {
        // Rotates the icon from 0 to 360 degrees around its own center.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingIv.startAnimation(rotateAnimation);
        // These settings apply to the same object passed to startAnimation: one full turn every
        // 500 ms, repeating without end.
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        // A Handler built with no Looper argument posts to the current thread's looper, here the
        // one running onCreate.
        final Handler handler = new Handler();

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
                mOption.onSilentLogin();
            }
        };

        // This fires 3000 ms after the dialog is created, unless the switch tap cancels it first.
        handler.postDelayed(runnable, 3000);

        switchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pending runnable is removed first, so onSilentLogin does not also fire after
                // the user switches account.
                handler.removeCallbacks(runnable);
                dismiss();
                mOption.onSwitchAccount();
            }
        });
    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_slient_login_toast_layout;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The timer path calls onSilentLogin. The switch tap calls onSwitchAccount after cancelling
     * that timer.
     */
    public interface SilentLoginOption{
        void onSilentLogin();
        void onSwitchAccount();
    }

}
