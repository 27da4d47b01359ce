package com.reyun.solar.engine.oaid.helper;

import android.content.Context;

import com.reyun.solar.engine.oaid.OaidCallback;
import com.reyun.solar.engine.oaid.OaidUtil;

/** Stand-in for the SolarEngine SDK's OnePlusDeviceHelper, which asks OnePlus's oaid service: see OaidUtil. */
public class OnePlusDeviceHelper {
    private final Context context;

    public OnePlusDeviceHelper(Context context) {
        this.context = context;
    }

    public void getID(OaidCallback callback) {
        OaidUtil.answer(context, callback);
    }
}
