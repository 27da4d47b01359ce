/*
 * Reports login: onSuccess with data, or onFaild with code and message.
 */
package com.dramevex.gamesdk.login.callback;

import com.dramevex.gamesdk.login.LoginData;

/**
 * 登录结果回调
 */
public interface LoginCallback {
    void onSuccess(LoginData loginData);

    void onFaild(int code, String msg);
}
