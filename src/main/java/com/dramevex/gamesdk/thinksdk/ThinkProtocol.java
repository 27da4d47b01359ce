/*
 * Lists the analytics events the SDK reports, from startup through login, real-name checks and
 * activation, so ThinkHelper can route them to either a live or an empty implementation.
 */
package com.dramevex.gamesdk.thinksdk;

import android.content.Context;

public interface ThinkProtocol {
    /**
     * Result codes 0 for success, 1 for failure and 2 for cancel; activationStatus takes a plain
     * int, so nothing limits it to these values.
     */
    public final static int STATUS_SUCCESS = 0;
    public final static int STATUS_FAILD = 1;
    public final static int STATUS_CANCEL = 2;

    void initThink(Context context);

    void initSdk(boolean agreement);

    void startLogin();

    void startLoginActivity();

    void silentLogin(boolean silentLoginResult);

    void sendCode(String loginPhoneNum);

    void loginByCode(String loginPhoneNum);

    void loginSuccess(String uid, String loginPhoneNum);

    void loginFaild(String msg);

    void startRealname(String uid, String loginPhoneNum);

    void realnameResult(boolean status, String uid, String loginPhoneNum);

    void startActivation();

    void activationStatus(int status, String msg);

    void isRegister(String uid, String loginPhoneNum);

    void isCreat(String uid, String loginPhoneNum);
}
