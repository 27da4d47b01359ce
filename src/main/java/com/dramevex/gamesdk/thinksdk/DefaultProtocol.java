/*
 * Implements every ThinkProtocol event with an empty body, so analytics calls are accepted and
 * dropped; ThinkHelper picks it when the config turns analytics off, which lets callers report
 * events without checking that switch.
 */
package com.dramevex.gamesdk.thinksdk;

import android.content.Context;

public class DefaultProtocol implements ThinkProtocol {
    /**
     * Ignores the context, so no analytics client is created and no device id is read.
     */
    @Override
    public void initThink(Context context) {

    }

    @Override
    public void initSdk(boolean agreement) {

    }

    @Override
    public void startLogin() {

    }

    @Override
    public void startLoginActivity() {

    }

    @Override
    public void silentLogin(boolean silentLoginResult) {

    }

    @Override
    public void sendCode(String loginPhoneNum) {

    }

    @Override
    public void loginByCode(String loginPhoneNum) {

    }

    @Override
    public void loginSuccess(String uid, String loginPhoneNum) {

    }

    @Override
    public void loginFaild(String msg) {

    }

    @Override
    public void startRealname(String uid, String loginPhoneNum) {

    }

    @Override
    public void realnameResult(boolean status, String uid, String loginPhoneNum) {

    }

    @Override
    public void startActivation() {

    }

    @Override
    public void activationStatus(int status, String msg) {

    }

    @Override
    public void isRegister(String uid, String loginPhoneNum) {

    }

    @Override
    public void isCreat(String uid, String loginPhoneNum) {

    }
}
