/*
 * Reads device identity and build details through the Context it is given: the secure Android ID,
 * the telephony device id, model name, SDK level and the default locale's language.
 */
package com.dramevex.gamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class DeviceInfo {
    private Context mContext;

    public DeviceInfo(Context context) {
        mContext = context;
    }

    public String optDeviceID() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Empty where the phone state may not be read (no permission, or Android 10 and later).
     */
    public String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException or any other exception from the telephony lookup lands in the
            // catch and gives an empty string.
            return tm.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceSDK() {
        // API level as text, for example "29".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getLanguate() {
        // Language code only, such as "en", with no country part.
        return Locale.getDefault().getLanguage();
    }
}
