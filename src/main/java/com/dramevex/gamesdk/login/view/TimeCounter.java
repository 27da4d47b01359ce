/*
 * Runs the countdown shown on the send-code text view. startTick cancels any running instance
 * before starting a new one, so one static timer drives the countdown at a time. Each tick
 * disables the view and shows the remaining seconds. onFinish restores the prompt text and makes
 * the view clickable again.
 */
package com.dramevex.gamesdk.login.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * @Description 倒计时
 */
public class TimeCounter extends CountDownTimer {
    private TextView textView;

    /**
     * Set true on every tick and false in onFinish; it is shared across all instances.
     */
    public static boolean isTicking = false;

    private static TimeCounter current;

    public static void startTick(TextView tv, long millisInFuture, long countDownInterval) {
        if (current == null) {
            // The previous timer is cancelled before being replaced, so a new countdown does not
            // race an old one updating a different view.
            current = new TimeCounter(tv, millisInFuture, countDownInterval);
            current.start();
        } else {
            current.cancel();
            current = null;
            current = new TimeCounter(tv, millisInFuture, countDownInterval);
            current.start();
        }
    }

    public TimeCounter(TextView tv, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        textView = tv;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        isTicking = true;
        if (textView != null) {
            textView.setClickable(false);
            // Integer division truncates, so 59,999 ms left shows "59秒".
            textView.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    protected void chageBGColor(View view, int mThemeColor) {
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setColor(mThemeColor);
    }

    @Override
    public void onFinish() {
        isTicking = false;
        if (textView != null) {
            textView.setText("获取验证码");
            textView.setClickable(true);
        }

    }

    /**
     * Stops the countdown and restores the prompt at once, with a fixed text color. Unlike onTick
     * and onFinish, it does not check textView for null.
     */
    public void setCancel() {
        cancel();
        textView.setText("获取验证码");
        textView.setTextColor(Color.parseColor("#FF6E5A"));
        textView.setClickable(true);
    }
}
