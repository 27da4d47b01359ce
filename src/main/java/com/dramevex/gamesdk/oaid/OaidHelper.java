/*
 * Loads a native library and a certificate asset, then asks MdidSdkHelper for the device's oaid,
 * vaid and aaid and hands them to an AppIdsUpdater. The constructor runs loadLibrary, which sets
 * isArchSupport from the CPU ABI. getDeviceIds then initialises the certificate until that
 * succeeds and calls InitSdk with this object as the listener. Results arrive through onSupport,
 * either later from the SDK or straight away with an empty IdSupplierImpl when InitSdk returns one
 * of the failure codes. The static timing fields and ASSET_FILE_NAME_CERT are shared by every
 * instance.
 */
package com.dramevex.gamesdk.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class OaidHelper implements IIdentifierListener {

    public static final String TAG = "OaidSDKTag";
    // Must equal SDK_VERSION_CODE in MdidSdkHelper
    public static final int HELPER_VERSION_CODE = 20230516;

    private final AppIdsUpdater appIdsUpdater;

    /**
     * Static, so each new instance overwrites the certificate asset name that every instance's
     * getDeviceIds reads.
     */
    public static String ASSET_FILE_NAME_CERT;
    /**
     * Once true, later getDeviceIds calls skip InitCert; after a failed attempt it stays false, so
     * the next call tries again.
     */
    private boolean isCertInit = false;// 证书加载是否成功

    /**
     * Set only by loadLibrary; while false, onSupport reads nothing from the supplier and reports
     * false with three null IDs.
     */
    private boolean isArchSupport = false;// 库加载是否成功

    public boolean isSDKLogOn = true;// SDK 日志是否打开

    /**
     * Both values come from System.nanoTime, so their difference is in nanoseconds.
     */
    public static long startTimeMillis;// 获取ID 开始时间
    public static long endTimeMillis;// 获取ID结束时间


    public interface AppIdsUpdater {
        void onIdsValid(boolean isSupport,String oaid, String vaid, String aaid);
    }

    public OaidHelper(AppIdsUpdater appIdsUpdater, String soName, String certFileName) {
        // soName 无需填写路径名及有关后缀名
        // 调用此方法还可手动监听arch结果,若不支持则不加载库
        // 加载证书文件路径名
        ASSET_FILE_NAME_CERT = certFileName;
        // Runs first because the version check below is made only when loadLibrary has set
        // isArchSupport to true.
        loadLibrary(soName);

        if (isArchSupport) {
            // 比较版本号
            if (MdidSdkHelper.SDK_VERSION_CODE != HELPER_VERSION_CODE) {
                Log.w(TAG, "SDK version not match.");
            }
        }

        this.appIdsUpdater = appIdsUpdater;
    }

    /**
     * 获取OAID
     */
    public void getDeviceIds(Context context) {
        // Asks for all three IDs.
        getDeviceIds(context, true, true, true);
        endTimeMillis = System.nanoTime();
    }
    /**
     * The three flags go to InitSdk to choose which IDs are fetched; the returned code decides
     * whether the updater is answered here or later through onSupport.
     */
    public void getDeviceIds(Context context,boolean isOaidgets,boolean isAaidgets,boolean isVaidgets) {
        if (!isCertInit) {
            // 加载证书
            try {
                startTimeMillis = System.nanoTime();
                // Only Error is caught, so the SDK call below still runs when certificate setup
                // fails that way; an exception from InitCert reaches the caller.
                isCertInit = MdidSdkHelper.InitCert(context, loadPemFromAssetFile(context, ASSET_FILE_NAME_CERT));
            } catch (Error e) {
                e.printStackTrace();
            }
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }

        int errCode ;
        try {
            // Passing this object as the listener is what lets the SDK deliver an asynchronous
            // result to onSupport.
            errCode = MdidSdkHelper.InitSdk(context, isSDKLogOn,isOaidgets,isAaidgets,isVaidgets,this);
        }  catch ( Error e) {
            e.printStackTrace();
            // Reported as an SDK call error, so the updater still gets a result.
            errCode = 1008615;
        }finally {
            Log.d(TAG, "Time Consume:" + (endTimeMillis - startTimeMillis));
        }

        // Given to onSupport on the failure codes so the updater still learns the outcome; its
        // values are read only when isArchSupport is true.
        IdSupplier dummy = new IdSupplierImpl();
        if (errCode == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            onSupport(dummy);
        } else if (errCode == 1008612) {
            Log.w(TAG, "device not supported");
            onSupport(dummy);
        } else if (errCode == 1008613) {
            Log.w(TAG, "failed to load config file");
            onSupport(dummy);
        } else if (errCode == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            onSupport(dummy);
        } else if (errCode == 1008614) {
            // No onSupport call here, because the code says the result comes later through this
            // listener.
            Log.i(TAG, "result delay (async)");
        } else if (errCode == 1008615) {
            Log.w(TAG, "sdk call error");
            onSupport(dummy);
        } else if (errCode == 1008610) {
            // This branch forwards nothing itself; the updater hears back only if the SDK calls
            // onSupport.
            Log.i(TAG, "result ok (sync)");
        } else {
            // An unrecognised code leaves the updater without any result.
            Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }
    }

    /**
     * Called by the SDK or by getDeviceIds. It turns the supplier into the support flag and three
     * IDs passed to onIdsValid; the limited flag is logged but not passed on.
     */
    @Override
    public void onSupport(IdSupplier _supplier) {
        if (_supplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }

        if (appIdsUpdater == null) {
            Log.w(TAG, "onSupport: callbackListener is null");
            return;
        }

        // ID结果可以在这里进行保存
        boolean support = false;
        boolean limited = false;
        String oaid = null;
        String vaid = null;
        String aaid = null;
        // When the library was not loaded, no supplier method is called, so the updater receives
        // false and three nulls.
        if (isArchSupport) {
            support = _supplier.isSupported();
            limited = _supplier.isLimited();
            oaid = _supplier.getOAID();
            vaid = _supplier.getVAID();
            aaid = _supplier.getAAID();
        }

        Log.d(TAG, "onSupport: ids: \n" +
                "support: " + (support ? "true" : "false") +
                "\nlimit: " + (limited ? "true" : "false") +
                "\nIs arch Support: " + (isArchSupport ? "true" : "false") +
                "\nOAID: " + oaid + "\n" +
                "VAID: " + vaid + "\n" +
                "AAID: " + aaid + "\n");

        appIdsUpdater.onIdsValid(support,oaid,vaid,aaid);
        // Recorded after the updater returns, so for an asynchronous result getTimeConsume covers
        // the whole wait.
        endTimeMillis = System.nanoTime();
    }

    /**
     * Reads the asset line by line and appends '\n' after each line, including the last. On
     * IOException it logs and returns an empty string, which getDeviceIds then passes to InitCert.
     */
    public static String loadPemFromAssetFile(Context context, String assetsCerName) {
        InputStream in;
        String result = "";
        try {
            in = context.getAssets().open(assetsCerName);
            // 直接读取字符串
            BufferedReader bf = new BufferedReader(new InputStreamReader(in));

            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            result = builder.toString();
            bf.close();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        return result;
    }

    /**
     * Difference of two System.nanoTime readings, in nanoseconds.
     */
    public long getTimeConsume() {
        return endTimeMillis - startTimeMillis;
    }
    /** arch safe test */
    public String loadLibrary(String libName) {
        // 兼容部分奇怪设备
        try {
            // SystemProperties is not public API, so it is reached by reflection; get is static,
            // so the receiver passed to invoke is ignored.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class, String.class);
            String abi = (String) (getMethod.invoke(clazz, "ro.product.cpu.abi", ""));
            // Any ABI containing x86, for example x86_64, skips System.loadLibrary and marks the
            // arch unsupported.
            if (abi.contains("x86")) {
                isArchSupport = false;
            } else {
                isArchSupport = true;
                System.loadLibrary(libName);
            }
        } catch (Throwable e) {
            //  not handle
        }

        // The returned text only mirrors the flag; the constructor ignores it.
        String tmp = "";
        if (!isArchSupport) {
            tmp = "Arch: x86\n";
        } else {
            tmp = "Arch: Not x86";
        }
        return tmp;
    }
    public boolean isArchSupport() {
        return isArchSupport;
    }


}
