package com.reyun.solar.engine.oaid.helper;

import android.content.Context;

import com.reyun.solar.engine.oaid.OaidUtil;

/** Stand-in for the SolarEngine SDK's NubiaDeviceHelper, which asks Nubia's oaid service at once: see OaidUtil. */
public class NubiaDeviceHelper {
    private final Context context;

    public NubiaDeviceHelper(Context context) {
        this.context = context;
    }

    public String getNubiaID() {
        return OaidUtil.deviceOaid(context);
    }
}
