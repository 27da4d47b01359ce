package com.reyun.solar.engine.oaid.helper;

import android.content.Context;

import com.reyun.solar.engine.oaid.OaidCallback;
import com.reyun.solar.engine.oaid.OaidUtil;

/** Stand-in for the SolarEngine SDK's LenovoDeviceHelper, which asks Lenovo/Motorola's oaid service: see OaidUtil. */
public class LenovoDeviceHelper {
    private final Context context;

    public LenovoDeviceHelper(Context context) {
        this.context = context;
    }

    public void getIdRun(OaidCallback callback) {
        OaidUtil.answer(context, callback);
    }
}
