package com.reyun.solar.engine.oaid.helper;

import android.content.Context;

import com.reyun.solar.engine.oaid.OaidUtil;

/** Stand-in for the SolarEngine SDK's VivoDeviceHelper, which asks vivo's oaid service at once: see OaidUtil. */
public class VivoDeviceHelper {
    private final Context context;

    public VivoDeviceHelper(Context context) {
        this.context = context;
    }

    public String getOaid() {
        return OaidUtil.deviceOaid(context);
    }
}
