package com.altemex.cloud;

import android.util.Log;

public class CloudLogger {

    /**
     * An android.util.Log level; debug output shows only at Log.DEBUG or below.
     */
    public static int level = Log.INFO;

    public static void debug(String tag, String msg) {
        if (level <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
