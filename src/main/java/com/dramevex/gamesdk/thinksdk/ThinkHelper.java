/*
 * Static entry point for analytics events: it builds one ThinkProtocol implementation on first use
 * and forwards each call to it. getProtocol picks the live or empty implementation from the
 * config's enable flag and passes the stored context to initThink. initSdk should come first,
 * since calls made before it build the protocol with a null context. Once built, the choice is
 * fixed for the process, so changing the flag later has no effect.
 */
package com.dramevex.gamesdk.thinksdk;

import android.content.Context;

import com.dramevex.gamesdk.data.config.ConfigInfo;

public class ThinkHelper {
    private static Context sContext;
    private static ThinkProtocol protocol = null;

    /**
     * Synchronized so that concurrent first calls create and initialize only one protocol; later
     * calls return the cached one.
     */
    protected static synchronized ThinkProtocol getProtocol() {
        if(protocol == null){
            if(ConfigInfo.getConfigInfo().isThinkDataEnable()){
                protocol = new ThinkFunction();
            }else{
                protocol = new DefaultProtocol();
            }
            protocol.initThink(sContext);
        }
        return protocol;
    }

    protected static void init(Context context) {
        sContext = context;
    }

    public static void initSdk(Context context, boolean agreement) {
        // init runs first so the context is set when the protocol is built; a later initSdk
        // updates the context but does not reinitialize an existing protocol.
        init(context);
        getProtocol().initSdk(agreement);
    }

    public static void startLogin() {
        getProtocol().startLogin();
    }

    public static void startLoginActivity() {
        getProtocol().startLoginActivity();
    }

    public static void silentLogin(boolean silentLoginResult) {
        getProtocol().silentLogin(silentLoginResult);
    }

    public static void sendCode(String loginPhoneNum) {
        getProtocol().sendCode(loginPhoneNum);
    }

    public static void loginByCode(String loginPhoneNum) {
        getProtocol().loginByCode(loginPhoneNum);
    }

    public static void loginSuccess(String uid, String loginPhoneNum) {
        getProtocol().loginSuccess(uid, loginPhoneNum);
    }
    public static void loginFaild(String msg) {
        getProtocol().loginFaild(msg);
    }

    public static void startRealname(String uid, String loginPhoneNum) {
        getProtocol().startRealname(uid, loginPhoneNum);
    }

    public static void realnameResult(boolean status, String uid, String loginPhoneNum) {
        getProtocol().realnameResult(status, uid, loginPhoneNum);
    }

    public static void startActivation() {
        getProtocol().startActivation();
    }

    public static void activationStatus(int status, String msg) {
        getProtocol().activationStatus(status, msg);
    }

    public static void isRegister(String uid, String loginPhoneNum) {
        getProtocol().isRegister(uid, loginPhoneNum);
    }

    public static void isCreat(String uid, String loginPhoneNum) {
        getProtocol().isCreat(uid, loginPhoneNum);
    }

}
