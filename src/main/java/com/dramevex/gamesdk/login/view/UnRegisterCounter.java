/*
 * Counts down a span of seconds, writes the time left into an optional TextView as days and h:m:s,
 * and on finish hands a tip string to a callback. startCount keeps a single timer in a static
 * field. Each call cancels the running timer before it starts a new one, and it picks the tip from
 * the length of the span.
 */
package com.dramevex.gamesdk.login.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 注销倒计时工具类
 */
public class UnRegisterCounter extends CountDownTimer {

    private TextView mCounterView;
    private long mUnit = 60;
    private long hUnit = mUnit * mUnit;
    private long dUnit = hUnit * 24;
    private String mOverTip;

    private CounterCallback mCallback;


    public interface CounterCallback {

        public abstract void onFinish(String mOverTip);
    }

    public UnRegisterCounter(long mTotalCounter, long totalSeconds, long interval, TextView mCounterView, String mOverTip, CounterCallback mCallback) {
        // CountDownTimer works in milliseconds, so the seconds are scaled by 1000; 90 seconds
        // becomes 90000.
        super(totalSeconds * 1000, interval);
        this.mCounterView = mCounterView;
        this.mOverTip = mOverTip;
        this.mTotalCounter = mTotalCounter;
        this.mCallback = mCallback;
    }

    private long mTotalCounter;

    @Override
    public void onTick(long millisUntilFinished) {

        // Example: 90061000 ms gives 90061 s, then 1501 min 1 s, then 25 h 1 min, then 1 day 1 h,
        // shown as "1天 1:1:1" with no zero padding.
        int seconds = (int) (millisUntilFinished / 1000);
        int minutes = 0;
        int hours = 0;
        int days = 0;

        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds = seconds % 60;
            if (minutes >= 60) {
                hours = minutes / 60;
                minutes = minutes % 60;
                if (hours >= 24) {
                    days = hours / 24;
                    hours = hours % 24;
                }
            }
        }
        if (mCounterView != null)
            mCounterView.setText(days + "天 " + hours + ":" + minutes + ":" + seconds);
    }


    @Override
    public void onFinish() {

        // Passes on the tip that startCount chose for this timer.
        mCallback.onFinish(mOverTip);
    }

    private static  UnRegisterCounter current;
    public static void startCount(TextView counterView, long timeSecond, long countdownInterval, final CounterCallback mOverCallback) {

        // A span over 3600 seconds gets the first tip; 3600 or fewer gets the second.
        String tip = timeSecond > 1 * 60 * 60 ? "长时间未操作，请重新登陆" : "注销确认期结束，此账号已完成注销";

        if (null==current){
            current = new UnRegisterCounter(timeSecond, timeSecond, countdownInterval, counterView, tip , mOverCallback);
            current.start();
        }else {
            // Cancelling first stops the old timer's ticks and finish callback, so one view is not
            // updated by two timers at once.
            current.cancel();
            current = null;
            current = new UnRegisterCounter(timeSecond, timeSecond, countdownInterval, counterView, tip , mOverCallback);
            current.start();
        }
    }


}
