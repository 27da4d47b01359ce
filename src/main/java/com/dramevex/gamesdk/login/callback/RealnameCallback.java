/*
 * Reports a real-name lookup as one of three status constants with age and go-on flag, or an
 * error.
 */
package com.dramevex.gamesdk.login.callback;

/**
 * 用户实名结果
 */
public interface RealnameCallback {
    /**
     * 未实名
     */
    int UNVERIFY = 0;
    /**
     * 已实名、成人
     */
    int ADULT = 1;
    /**
     * 已实名、未成年
     */
    int MINOR = 2;

    /**
     * 用户信息查询完成
     */
    void onComplete(int result, int age, boolean canGoOn);

    void onFaild(int code, String message);
}
