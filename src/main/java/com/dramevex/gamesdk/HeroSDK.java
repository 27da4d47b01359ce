/*
 * Static entry point that the game calls. Nearly every method forwards to the HeroSdkManager
 * singleton; showAgreement goes to UserManager and getChannelId to ConfigInfo. initApplication
 * must run from the Application first: it stores the theme, sets up event handling and loads the
 * msaoaidsec native library unless disableSDKInnerOaid was called beforehand. After that, one of
 * the init overloads runs from an activity, followed by login, pay and uploadRole. The host
 * activity's lifecycle callbacks are forwarded so the manager can show or hide the float view and
 * stop the heartbeat on destroy.
 */
package com.dramevex.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dramevex.gamesdk.bidata.RoleInfo;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.callback.AgreementCallBack;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.callback.LogoutCallback;
import com.dramevex.gamesdk.oaid.OaidCallBack;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.pay.callback.PayListener;

public class HeroSDK {
    /**
     * Returned unchanged by getVersion.
     */
    private static final String version = "1.5.0";

    /**
     * Only the three-argument init reads and sets this flag, so the other init overloads run the
     * full manager init on every call.
     */
    private static boolean isInit = false;

    /**
     * Passed as themeType to initApplication, which hands the value to InitData without checking
     * its range.
     */
    public final static int THEME_DEFAULT = 0;
    public final static int THEME_ZRXY = 1;
    public final static int THEME_FWXF = 2;
    public final static int THEME_QQ = 3;
    public final static int THEME_FTXD = 4;
    public final static int THEME_SLSK = 5;

    /**
     * first init method must called in Application
     * @param application application
     * @param themeType sdk theme type, such as {@link HeroSDK#THEME_DEFAULT}
     *
     */
    public static void initApplication(Application application, int themeType) {
        // The theme is stored before the manager initialises so that later setup can read it.
        InitData.getInstance().setThemeType(themeType);
        HeroSdkManager.getInstance().initApplication(application);
        // load msa so for get oaid
        if (!InitData.getInstance().isDisableOaid()) {
            // UnsatisfiedLinkError is printed and swallowed, so a missing native library does not
            // stop application start-up.
            try{
                System.loadLibrary("msaoaidsec");
            }catch (UnsatisfiedLinkError ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * disable the sdk's own oaid library loading
     */
    public static void disableSDKInnerOaid() {
        // This only has an effect when called before initApplication, because initApplication
        // reads the flag just once.
        InitData.getInstance().setDisableOaid(true);
    }

    /**
     * init only once
     * @param activity activity
     * @param appid appid
     * @param isDebug switches debug logging and debug urls
     */
    public static void init(Activity activity, String appid, boolean isDebug) {
        if (isInit) {
            return;
        }
        // Both callbacks are empty, so the caller never learns the agreement result. The manager
        // still runs its own steps on agree, such as the activation report and OAID setup.
        HeroSdkManager.getInstance().init(activity, appid, isDebug, new AgreementCallBack() {
            @Override
            public void onAgree() {
            }

            @Override
            public void onDisAgree() {
            }
        });
        isInit = true;
    }

    public static void init(Activity activity, String appid) {
        // Uses isDebug false and the same empty callbacks, but skips the isInit guard.
        HeroSdkManager.getInstance().init(activity, appid, false, new AgreementCallBack() {
            @Override
            public void onAgree() {
            }

            @Override
            public void onDisAgree() {
            }
        });
    }

    /**
     * Goes straight to UserManager rather than through HeroSdkManager.
     */
    public static void showAgreement(Activity activity,AgreementCallBack callBack) {
        UserManager.getInstance().checkAgreement(activity,callBack);
    }

    public static void init(Activity activity, String appid, boolean isDebug, AgreementCallBack callBack) {
        HeroSdkManager.getInstance().init(activity, appid, isDebug, callBack);
    }

    /**
     * Equivalent to the four-argument overload with isDebug set to false.
     */
    public static void init(Activity activity, String appid, AgreementCallBack callBack) {
        init(activity, appid, false, callBack);
    }

    public static void login(Activity activity, final LoginCallback callback) {
        HeroSdkManager.getInstance().login(activity, callback);
    }

    public static void pay(final Activity activity, OrderInfo orderInfo, PayListener payCallback) {
        HeroSdkManager.getInstance().pay(activity, orderInfo, payCallback);
    }

    public static void logout() {
        HeroSdkManager.getInstance().logout();
    }

    public static void setLogoutCallback(LogoutCallback callback) {
        HeroSdkManager.getInstance().setLogoutListener(callback);
    }

    public static void uploadRole(Context context, RoleInfo roleInfo) {
        HeroSdkManager.getInstance().uploadRole(context, roleInfo);
    }

    /**
     * The manager's onStart, onStop and onRestart have empty bodies. Only onResume, onPause and
     * onDestroy do any work.
     */
    public static void onStart(Activity activity) {
        HeroSdkManager.getInstance().onStart(activity);
    }

    public static void onResume(Activity activity) {
        HeroSdkManager.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {

        HeroSdkManager.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity) {
        HeroSdkManager.getInstance().onStop(activity);
    }

    public static void onRestart(Activity activity) {
        HeroSdkManager.getInstance().onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        HeroSdkManager.getInstance().onDestroy(activity);
    }

    public static String getChannelId() {
        return ConfigInfo.getConfigInfo().getChannelId();
    }

    public static void getOaid(OaidCallBack callBack) {
        HeroSdkManager.getInstance().getOaid(callBack);
    }

    public static String getVersion() {
        return version;
    }
}
