package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid), which reads a device's OAID/VAID/AAID from
 * its maker's service, a device that can't be had here. InitSdk answers with ids derived from this
 * device's ANDROID_ID, each a name-based UUID, so they stay the same for one device.
 */
public class MdidSdkHelper {

    public static final int SDK_VERSION_CODE = 20230516;

    private static boolean certInit = false;

    public static boolean InitCert(Context context, String pem) {
        certInit = pem != null && !pem.isEmpty();
        return certInit;
    }

    /**
     * @return 1008610 (result ok, listener already answered) or 1008616 (no certificate)
     */
    public static int InitSdk(Context context, boolean isLogOn, boolean oaid, boolean vaid, boolean aaid,
                              IIdentifierListener listener) {
        if (!certInit) {
            return 1008616;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String o = oaid ? id("oaid", androidId) : null;
        final String v = vaid ? id("vaid", androidId) : null;
        final String a = aaid ? id("aaid", androidId) : null;
        listener.onSupport(new IdSupplier() {
            public boolean isSupported() { return true; }
            public boolean isLimited() { return false; }
            public String getOAID() { return o; }
            public String getVAID() { return v; }
            public String getAAID() { return a; }
        });
        return 1008610;
    }

    private static String id(String kind, String androidId) {
        return UUID.nameUUIDFromBytes((kind + ":" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
