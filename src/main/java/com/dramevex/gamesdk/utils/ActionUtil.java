package com.dramevex.gamesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class ActionUtil {
    private static final long FAST_CLICK_DELAY = 500;
    /**
     * One throttle shared by every caller; starts so that the first call is never fast.
     */
    private static long lastClickTime = -FAST_CLICK_DELAY;

    /**
     * True when called again within 500 ms of the last call that was let through.
     */
    public static synchronized boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < FAST_CLICK_DELAY) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void mainUIRun(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void mainUIRun(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }
}
