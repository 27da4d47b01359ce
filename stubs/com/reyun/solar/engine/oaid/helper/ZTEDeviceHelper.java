package com.reyun.solar.engine.oaid.helper;

import android.content.Context;

import com.reyun.solar.engine.oaid.OaidCallback;
import com.reyun.solar.engine.oaid.OaidUtil;

/** Stand-in for the SolarEngine SDK's ZTEDeviceHelper, which asks ZTE (and FreeMe/SSUI)'s oaid service: see OaidUtil. */
public class ZTEDeviceHelper {
    private final Context context;

    public ZTEDeviceHelper(Context context) {
        this.context = context;
    }

    public void getID(OaidCallback callback) {
        OaidUtil.answer(context, callback);
    }
}
