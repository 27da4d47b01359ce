package com.reyun.solar.engine.oaid.helper;

import android.content.Context;

import com.reyun.solar.engine.oaid.OaidCallback;
import com.reyun.solar.engine.oaid.OaidUtil;

/** Stand-in for the SolarEngine SDK's OppoDeviceHelper, which asks OPPO's oaid service: see OaidUtil. */
public class OppoDeviceHelper {
    private final Context context;

    public OppoDeviceHelper(Context context) {
        this.context = context;
    }

    public void getID(OaidCallback callback) {
        OaidUtil.answer(context, callback);
    }
}
