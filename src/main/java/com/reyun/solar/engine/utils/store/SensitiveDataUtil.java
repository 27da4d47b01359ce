/*
 * Resolves the device's OAID, stores it through SPUtils and on the shared DeviceInfo, and logs how
 * long the attempt took as a success or failure record event. getOaid first restores any stored
 * values and stops at once on API level 28 or below. It then tries a system ID provider found by
 * reflection, and otherwise picks a manufacturer-specific helper from Build.MANUFACTURER or two
 * system properties. Some helpers return inline, while others run on a new thread in
 * getFormNewThread and answer through an OaidCallback. Most outcomes set the is_save_oaid flag,
 * whether or not an OAID was found.
 */
package com.reyun.solar.engine.utils.store;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.infos.DeviceInfo;
import com.reyun.solar.engine.oaid.OaidCallback;
import com.reyun.solar.engine.oaid.OaidUtil;
import com.reyun.solar.engine.oaid.helper.ASUSDeviceHelper;
import com.reyun.solar.engine.oaid.helper.LenovoDeviceHelper;
import com.reyun.solar.engine.oaid.helper.MeizuDeviceHelper;
import com.reyun.solar.engine.oaid.helper.NubiaDeviceHelper;
import com.reyun.solar.engine.oaid.helper.OnePlusDeviceHelper;
import com.reyun.solar.engine.oaid.helper.OppoDeviceHelper;
import com.reyun.solar.engine.oaid.helper.SamsungDeviceHelper;
import com.reyun.solar.engine.oaid.helper.VivoDeviceHelper;
import com.reyun.solar.engine.oaid.helper.ZTEDeviceHelper;
import com.reyun.solar.engine.utils.Objects;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * 获取oaid等敏感数据
 */
public class SensitiveDataUtil {

    public final static String TAG = "SolarEngineSDK.SensitiveDataUtil";
    /**
     * These static fields hold the last values restored by getOaid; the oaid field is later
     * overwritten by the reflected or helper result.
     */
    public static boolean isSaveOaid;
    public static String oaidLimitSolarEngineState;
    public static String oaid;

    /**
     * Starts a new thread on every call. The manufacturer must already be upper-cased by getOaid,
     * and a name that no branch matches ends with no callback and no record.
     */
    public static void getFormNewThread(final Context context, final String manufacturer,
                                        final long startTime, final DeviceInfo deviceInfo) {
        //新开线程调用三方DeviceHelper
        new Thread(new Runnable() {
            @Override
            public void run() {
                OaidCallback oaidCallback = new OaidCallback() {
                    @Override
                    public void onFail(String reason) {
                        getOaidFailed(deviceInfo, startTime, reason);
                    }

                    @Override
                    public void onSuccuss(String oaid, boolean isLimit) {
                        // A limited result stores an empty oaid and the state "open", and an
                        // unlimited one stores the given oaid and "close". For example, isLimit
                        // false with an empty oaid stores "" and "close" but still records a
                        // failure. The oaid parameter shadows the static field, which is not
                        // updated here.
                        SPUtils.putString("oaid", isLimit ? "" : oaid);
                        SPUtils.putString("oaid_limit_solarengine_state", isLimit ? "open" : "close");
                        deviceInfo.setOaidLimitSolarEngineState(isLimit ? "open" : "close");
                        //oaid受限或为空时视为获取失败
                        if (!isLimit && Objects.isNotEmpty(oaid)) {
                            sendOaidSuccessRecord(startTime, oaid, deviceInfo);
                        } else {
                            getOaidFailed(deviceInfo, startTime, "oaid is limited!");
                        }
                    }
                };
                // Each branch delivers its result only through oaidCallback, so any success or
                // failure record is written from that callback.
                if ("ASUS".equals(manufacturer)) {
                    new ASUSDeviceHelper(context).getID(oaidCallback);
                } else if ("OPPO".equals(manufacturer)) {
                    new OppoDeviceHelper(context).getID(oaidCallback);
                } else if ("ONEPLUS".equals(manufacturer)) {
                    new OnePlusDeviceHelper(context).getID(oaidCallback);
                } else if ("ZTE".equals(manufacturer) || "FERRMEOS".equals(manufacturer) || "SSUI".equals(manufacturer)) {
                    new ZTEDeviceHelper(context).getID(oaidCallback);
                } else if ("HUAWEI".equals(manufacturer) || "HONOR".equals(manufacturer)) {
                    new OaidUtil(context).getOaid(oaidCallback);
                } else if ("SAMSUNG".equals(manufacturer)) {
                    new SamsungDeviceHelper(context).getSumsungID(oaidCallback);
                } else if ("LENOVO".equals(manufacturer) || "MOTOROLA".equals(manufacturer)) {
                    new LenovoDeviceHelper(context).getIdRun(oaidCallback);
                } else if ("MEIZU".equals(manufacturer)) {
                    new MeizuDeviceHelper(context).getMeizuID(oaidCallback);
                }
            }
        }).start();
    }

    public static void getOaid(final Context context) {
        DeviceInfo info = Global.getInstance().getDeviceInfo();
        oaid = SPUtils.getString("oaid", "");
        isSaveOaid = SPUtils.getBoolean("is_save_oaid", false);
        oaidLimitSolarEngineState = SPUtils.getString("oaid_limit_solarengine_state", "");
        // Stored values are copied to DeviceInfo only when they are non-empty or true, so a blank
        // store leaves the current DeviceInfo values in place.
        if (Objects.isNotEmpty(oaid)){
            info.setOaid(oaid);
        }
        if (isSaveOaid){
            info.setSaveOaid(isSaveOaid);
        }
        if (Objects.isNotEmpty(oaidLimitSolarEngineState)){
            info.setOaidLimitSolarEngineState(oaidLimitSolarEngineState);
        }

        final long startTime = System.currentTimeMillis();

        // VERSION_CODES.P is API 28, so only API 29 and above go on to look up the OAID.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            getOaidFailed(info, startTime, "sdk version is not support!");
            return;
        }
        try {
            //处理厂商自带的服务有接入MSA的
            oaid = new ReflectedIdProvider(context).oaid;
            // The reflected provider gives null when its class or method is absent, which falls
            // through to the manufacturer checks.
            if (!TextUtils.isEmpty(oaid)) {
                sendOaidSuccessRecord(startTime, oaid, info);
                return;
            }
            //判断是否是支持MSA的机型
            String manufacturer = Build.MANUFACTURER;
            // The FreeMe property is checked first, and either property overrides
            // Build.MANUFACTURER.
            if (isFreeMeOS()) {
                manufacturer = "FERRMEOS";
            } else if (isSSUIOS()) {
                manufacturer = "SSUI";
            }
            // An empty manufacturer returns with no record and without setting is_save_oaid.
            if (TextUtils.isEmpty(manufacturer)) {
                return;
            }
            List<String> list = Arrays.asList("HONOR", "ASUS", "HUAWEI", "OPPO", "ONEPLUS",
                    "ZTE", "FERRMEOS", "SSUI", "SAMSUNG", "MEIZU", "MOTOROLA", "LENOVO");
            // The list holds upper-case names, so upper-casing makes the match ignore case. For
            // example, "Oppo" becomes "OPPO" and goes to the threaded path.
            manufacturer = manufacturer.toUpperCase();
            if (list.contains(manufacturer)) {
                getFormNewThread(context, manufacturer, startTime,info);
            }  else if("VIVO".equals(manufacturer)) {
                // These two helpers return the ID directly on the calling thread, so they need no
                // callback and their result is recorded at once.
                oaid = new VivoDeviceHelper(context).getOaid();
                sendOaidSuccessRecord(startTime, oaid, info);
            } else if("NUBIA".equals(manufacturer)) {
                oaid = new NubiaDeviceHelper(context).getNubiaID();
                sendOaidSuccessRecord(startTime, oaid, info);
            }else {
                //厂商自带的服务没有接入MSA的SDK
                getOaidFailed(info, startTime, "oaid not obtained!");
            }
        } catch (Throwable e) {
            // Any Throwable from reflection or a helper becomes a failure record, with
            // e.toString() as its reason.
            getOaidFailed(info, startTime, e.toString());
        }
    }

    public static void getOaidFailed(DeviceInfo info, long startTime, String crashField) {
        // The saved flag is set even on failure, so it marks that an attempt was made rather than
        // that an OAID was found; the stored oaid is left unchanged.
        info.setSaveOaid(true);
        SPUtils.putBoolean("is_save_oaid", true);
        //记录日志
        sendOaidFailedRecord(startTime,crashField);
    }

    public static void sendOaidFailedRecord(long startTime,String crashField){
        // The duration runs from the startTime taken in getOaid, so on the threaded path it
        // includes the thread and helper time. For example, start 1000 and now 1350 give
        // "duration:350,failed reason:...".
        long duration = System.currentTimeMillis() - startTime;
        int crashCode = 20022;
        String data = "duration:" + duration + ",failed reason:" + crashField;
        RecordEventUtil.composeRecordLogEvent(crashCode, data, null,TAG,"sendOaidFailedRecord()",0);
    }

    public static void sendOaidSuccessRecord(long startTime,String oaid,DeviceInfo info){
        // Writes to preferences and DeviceInfo first, then logs the elapsed time together with the
        // oaid.
        SPUtils.putString("oaid", oaid);
        SPUtils.putBoolean("is_save_oaid", true);
        info.setOaid(oaid);
        info.setSaveOaid(true);

        long duration = System.currentTimeMillis() - startTime;
        int crashCode = 20021;
        String data = "duration:" + duration + ",oaid:" + oaid;
        RecordEventUtil.composeRecordLogEvent(crashCode, data, null,TAG,"sendOaidSuccessRecord()",0);
    }

    public static final class ReflectedIdProvider {
        public static final Class<?> idProviderClass;
        public static final Object idProviderInstance;

        public static final Method getUdidMethod;
        public static final Method getOaidMethod;
        public static final Method getVaidMethod;
        public static final Method getAaidMethod;

        static {
            // Looks up the class once, when the holder class loads. If one step throws, the values
            // found so far stay set and the rest stay null, since each assignment below takes
            // whatever was reached.
            Class<?> idProvider = null;
            Object idInstance = null;
            Method udid = null;
            Method oaid = null;
            Method vaid = null;
            Method aaid = null;

            try {
                idProvider = Class.forName("com.android.id.impl.IdProviderImpl");
                idInstance = idProvider.newInstance();
                udid = idProvider.getMethod("getUDID", Context.class);
                oaid = idProvider.getMethod("getOAID", Context.class);
                vaid = idProvider.getMethod("getVAID", Context.class);
                aaid = idProvider.getMethod("getAAID", Context.class);
            }
            catch (Throwable ignored) {

            }

            idProviderClass = idProvider;
            idProviderInstance = idInstance;
            getUdidMethod = udid;
            getOaidMethod = oaid;
            getVaidMethod = vaid;
            getAaidMethod = aaid;
        }

        public final String udid;
        public final String oaid;
        public final String vaid;
        public final String aaid;

        public ReflectedIdProvider(Context context) {
            // Each instance calls all four methods once, and any that are missing give null.
            udid = invokeIdMethod(context, getUdidMethod);
            oaid = invokeIdMethod(context, getOaidMethod);
            vaid = invokeIdMethod(context, getVaidMethod);
            aaid = invokeIdMethod(context, getAaidMethod);
        }

        public static String invokeIdMethod(Context context, Method method) {
            // Returns null when the instance or method is null, when the call throws, or when it
            // returns null. A non-String result throws ClassCastException inside the try, so it
            // also gives null.
            if(idProviderInstance != null && method != null) {
                try {
                    Object id = method.invoke(idProviderInstance, context);
                    if(id != null) {
                        return (String) id;
                    }
                }
                catch (Throwable ignored) {
                }
            }

            return null;
        }

        /**
         * 检查类是否存在
         */
        public static boolean isAvailable() {
            // True once the class has loaded and been instantiated, even if some of its methods
            // were not found.
            return idProviderClass != null && idProviderInstance != null;
        }
    }

    /**
     * 读取系统属性
     */
    public static String getProperty(String property) {
        // Calls SystemProperties.get(key, default) by reflection with "unknown" as the default.
        // Passing the class as the receiver works because the method is static. It returns null
        // for a null key or if reflection fails.
        if (null == property) {
            return null;
        }
        String value = null;
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method mtd = clz.getMethod("get", String.class, String.class);
            value = (String) mtd.invoke(clz, property, "unknown");
        } catch (Exception e) {
        }
        return value;
    }


    /**
     * 是否是FreemeOS系统
     */
    public static boolean isFreeMeOS() {

        String lableProperty = "ro.build.freeme.label";

        String lable = getProperty(lableProperty);

        if (TextUtils.isEmpty(lable)) {
            return false;
        }

        // The label is compared ignoring case, so "freemeos" also matches.
        if (lable.equalsIgnoreCase("FREEMEOS")) {
            return true;
        }

        return false;

    }

    /**
     * 是否是SSUIOS系统
     */
    public static boolean isSSUIOS() {

        String ssuiProperty = "ro.ssui.product";

        String ssui = getProperty(ssuiProperty);

        if (TextUtils.isEmpty(ssui)) {
            return false;
        }

        // "unknown" is the default that getProperty supplies when the property is absent, so only
        // a real value counts. For example, a missing property gives "unknown" and the method
        // returns false.
        if (!ssui.equalsIgnoreCase("unknown")) {
            return true;
        }

        return false;

    }
}
