/*
 * Writes to logcat under the tag herosdk_log. It starts closed, so info, warning and error calls
 * are dropped until open is called and again after close.
 */
package com.dramevex.gamesdk.log;

import android.util.Log;

/**
 * Writes to logcat only while open.
 */
public class LogBase {
    private static final String TAG = "herosdk_log";
    private boolean isOpen;

    public void open() {
        isOpen = true;
    }

    public void close() {
        isOpen = false;
    }

    public void i(String msg) {
        if (isOpen) {
            Log.i(TAG, msg);
        }
    }

    public void w(String msg) {
        if (isOpen) {
            Log.w(TAG, msg);
        }
    }

    public void e(String msg) {
        if (isOpen) {
            Log.e(TAG, msg);
        }
    }
}
