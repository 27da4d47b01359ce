/*
 * Keeps strings and booleans in the private "solar_engine" preferences of Global's context, each
 * write committed synchronously.
 */
package com.reyun.solar.engine.utils.store;

import android.content.SharedPreferences;

import com.reyun.solar.engine.Global;

/** Stand-in for the SolarEngine SDK's SPUtils: its SharedPreferences, of the context Global holds. */
public final class SPUtils {
    private static SharedPreferences prefs() {
        return Global.getInstance().getContext().getSharedPreferences("solar_engine", 0);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }
}
