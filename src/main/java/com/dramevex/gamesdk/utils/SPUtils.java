/*
 * Wraps one private preferences file. Reads give false or an empty string for missing keys; put
 * picks the typed editor call from the value's runtime class and saves asynchronously.
 */
package com.dramevex.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own SharedPreferences file.
 */
public class SPUtils {
    /**
     * Stored values live under this file name; a different name reads a separate, empty file.
     */
    private static final String FILE_NAME = "herosdk_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static String getString(Context context, String key) {
        // A missing key gives "" rather than null, so callers cannot tell missing from empty.
        return getSp(context).getString(key, "");
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            // A value of any other type, or null, puts nothing, yet apply still runs.
            editor.putFloat(key, (Float) value);
        }
        // apply writes to disk in the background; the next read in this process already sees the
        // new value.
        editor.apply();
    }
}
