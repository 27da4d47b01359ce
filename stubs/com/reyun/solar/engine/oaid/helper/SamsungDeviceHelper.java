package com.reyun.solar.engine.oaid.helper;

import android.content.Context;

import com.reyun.solar.engine.oaid.OaidCallback;
import com.reyun.solar.engine.oaid.OaidUtil;

/** Stand-in for the SolarEngine SDK's SamsungDeviceHelper, which asks Samsung's oaid service: see OaidUtil. */
public class SamsungDeviceHelper {
    private final Context context;

    public SamsungDeviceHelper(Context context) {
        this.context = context;
    }

    public void getSumsungID(OaidCallback callback) {
        OaidUtil.answer(context, callback);
    }
}
