package com.reyun.solar.engine;

import android.content.Context;
import android.util.Log;

import com.reyun.solar.engine.infos.DeviceInfo;

/**
 * Stand-in for the SolarEngine SDK's Global (not served by any registry): the one instance that
 * holds the app context, the SDK's logger and the DeviceInfo.
 */
public final class Global {
    private static final Global INSTANCE = new Global();

    private final Logger logger = new Logger();
    private final DeviceInfo deviceInfo = new DeviceInfo();
    private Context context;

    public static Global getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public Logger getLogger() {
        return logger;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /** The SDK's logger: writes to logcat. */
    public static final class Logger {
        public void logError(String tag, String msg) {
            Log.e(tag, msg);
        }
    }
}
