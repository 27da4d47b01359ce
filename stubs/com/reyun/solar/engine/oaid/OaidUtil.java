package com.reyun.solar.engine.oaid;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for the SolarEngine SDK's OaidUtil (Huawei/Honor) and the base of the oaid.helper
 * stand-ins: the makers' id services can't be had here, so the oaid is a UUID derived from the
 * device's ANDROID_ID. limitTracking stands for the user's "limit ad tracking" switch, which only
 * tests turn on.
 */
public class OaidUtil {
    public static volatile boolean limitTracking;

    private final Context context;

    public OaidUtil(Context context) {
        this.context = context;
    }

    public void getOaid(OaidCallback callback) {
        answer(context, callback);
    }

    /** The oaid for this device, or null without an ANDROID_ID. */
    public static String deviceOaid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            return null;
        }
        return UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes()).toString();
    }

    public static void answer(Context context, OaidCallback callback) {
        String oaid = deviceOaid(context);
        if (oaid == null) {
            callback.onFail("no ANDROID_ID");
        } else {
            callback.onSuccuss(oaid, limitTracking);
        }
    }
}
