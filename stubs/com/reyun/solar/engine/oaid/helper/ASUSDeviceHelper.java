package com.reyun.solar.engine.oaid.helper;

import android.content.Context;

import com.reyun.solar.engine.oaid.OaidCallback;
import com.reyun.solar.engine.oaid.OaidUtil;

/** Stand-in for the SolarEngine SDK's ASUSDeviceHelper, which asks ASUS's oaid service: see OaidUtil. */
public class ASUSDeviceHelper {
    private final Context context;

    public ASUSDeviceHelper(Context context) {
        this.context = context;
    }

    public void getID(OaidCallback callback) {
        OaidUtil.answer(context, callback);
    }
}
