package com.reyun.solar.engine.oaid.helper;

import android.content.Context;

import com.reyun.solar.engine.oaid.OaidCallback;
import com.reyun.solar.engine.oaid.OaidUtil;

/** Stand-in for the SolarEngine SDK's MeizuDeviceHelper, which asks Meizu's oaid service: see OaidUtil. */
public class MeizuDeviceHelper {
    private final Context context;

    public MeizuDeviceHelper(Context context) {
        this.context = context;
    }

    public void getMeizuID(OaidCallback callback) {
        OaidUtil.answer(context, callback);
    }
}
