/*
 * Holds process-wide SDK switches and theme state in a lazily created singleton. initSwitch fills
 * the boolean switches from a JSON object, and the other fields change only through their setters.
 * setThemeType keeps the theme color in step with the theme type. The field defaults already pair
 * the default type with its color, so getThemeColor is consistent before any call.
 */
package com.dramevex.gamesdk.data;

import android.graphics.Color;

import com.dramevex.gamesdk.HeroSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class InitData {
    private static InitData sInitData;
    private boolean isShowFloat;
    private boolean isInTest;
    private String appId = "11114";
    private int themeColor = Color.parseColor("#88785F");
    private int themeType = HeroSDK.THEME_ZRXY;
    private boolean isActiveMode;
    private boolean isListMode;
    private boolean isOnkeLogin;
    /**
     * 是否禁用oaid
     */
    private boolean disableOaid;

    /**
     * Created on first call without locking.
     */
    public static InitData getInstance() {
        if (sInitData == null) {
            sInitData = new InitData();
        }
        return sInitData;
    }

    /**
     * Each flag is true only when its field is exactly 1. A missing key, or a value that can't be
     * read as a number, gives optInt's 0 and so false. A second call overwrites all of these
     * flags.
     */
    public void initSwitch(JSONObject jsonObject) throws JSONException {
        isShowFloat = jsonObject.optInt("floating_window") == 1;//悬浮窗
        isInTest = jsonObject.optInt("in_test") == 1;
        isActiveMode = jsonObject.optInt("in_test") == 1;
        isListMode = jsonObject.optInt("in_test") == 1;
        isOnkeLogin = jsonObject.optInt("onekey_login") == 1;//是否开启一键登录
    }




    public boolean isInTest() {
        return isInTest;
    }

    public void setInTest(boolean inTest) {
        isInTest = inTest;
    }

    public boolean isActiveMode() {
        return isActiveMode;
    }

    public boolean isListMode() {
        return isListMode;
    }

    public String getAppId() {

        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isShowFloat() {
        return isShowFloat;
    }


    public int getThemeColor() {

        return themeColor;
    }

    public void setThemeColor(int themeColor) {

        this.themeColor = themeColor;
    }

    public int getThemeType() {
        return themeType;
    }

    /**
     * A type matching none of the five known values is stored but leaves the previous color.
     * Calling setThemeColor afterwards overrides the color chosen here.
     */
    public void setThemeType(int themeType) {
        this.themeType = themeType;
        if (themeType == HeroSDK.THEME_ZRXY) {
            setThemeColor(Color.parseColor("#88785F"));
        } else if (themeType == HeroSDK.THEME_FWXF) {
            setThemeColor(Color.parseColor("#406987"));
        } else if (themeType == HeroSDK.THEME_QQ) {
            setThemeColor(Color.parseColor("#9056E5"));
        } else if (themeType == HeroSDK.THEME_FTXD) {
            setThemeColor(Color.parseColor("#3F2F22"));
        } else if (themeType == HeroSDK.THEME_SLSK) {
            setThemeColor(Color.parseColor("#849E3D"));
        }
    }

    public boolean isOnkeLogin() {
        return isOnkeLogin;
    }

    public void setOnkeLogin(boolean onkeLogin) {
        isOnkeLogin = onkeLogin;
    }

    public boolean isDisableOaid() {
        return disableOaid;
    }

    /**
     * Set only through this setter; initSwitch never touches it.
     */
    public void setDisableOaid(boolean disableOaid) {
        this.disableOaid = disableOaid;
    }
}
