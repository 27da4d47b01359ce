/*
 * Sends login, real-name and activation events to a ThinkingData analytics client. initThink gets
 * the client for the configured app id and a fixed server address and reads a device id. Each
 * event method then packs its arguments into a JSONObject and calls track with a fixed event name.
 * The client and id are static, so all instances share them, and every tracking method needs
 * initThink to have run first, because calling track on the null client throws a
 * NullPointerException.
 */
package com.dramevex.gamesdk.thinksdk;

import android.content.Context;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkFunction implements ThinkProtocol {
    private static final String serverUrl = "https://data.sdk-vendor.example";
    /**
     * Shared by every instance; null until initThink runs.
     */
    private static ThinkingAnalyticsSDK instance = null;
    /**
     * Filled by initThink and sent only by setSuperProperties.
     */
    private static String uuid = null;

    @Override
    public void initThink(Context context) {
        // The app id comes from the config, so the config must be loaded before this runs.
        instance = ThinkingAnalyticsSDK.sharedInstance(context, ConfigInfo.getConfigInfo().getThinkId(), serverUrl);
        uuid = new DeviceInfo(context).optDeviceID();
    }

    /**
     * Registers the device id as a super property, so the client adds it to each event tracked
     * after this call; it reads uuid and instance, so initThink must run first.
     */
    public void setSuperProperties() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("herossdk_uuid", uuid);
            instance.setSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initSdk(boolean agreement) {
        JSONObject properties = new JSONObject();
        // If put throws, the exception is only printed and the event is still tracked with
        // whatever properties were added.
        try {
            properties.put("herossdk_sdk_init_agreement_status", agreement);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.track("herossdk_sdk_init", properties);
    }

    @Override
    public void startLogin() {
        // Events with no arguments use the one-argument track overload and carry no custom
        // properties.
        instance.track("herossdk_sdk_start_login");
    }

    @Override
    public void startLoginActivity() {
        instance.track("herossdk_sdk_start_login_activity");
    }

    @Override
    public void silentLogin(boolean silentLoginResult) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("silent_login_result", silentLoginResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.track("herossdk_sdk_silent_login", properties);
    }

    @Override
    public void sendCode(String loginPhoneNum) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("login_phone_num", loginPhoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.track("herossdk_sdk_send_code", properties);
    }

    @Override
    public void loginByCode(String loginPhoneNum) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("login_phone_num", loginPhoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.track("herossdk_sdk_login_by_code", properties);
    }

    @Override
    public void loginSuccess(String uid, String loginPhoneNum) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("herosdk_uid", uid);
            properties.put("login_phone_num", loginPhoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.track("herossdk_sdk_login_success", properties);
    }

    @Override
    public void loginFaild(String msg) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("herosdk_login_msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.track("herossdk_sdk_login_faild", properties);
    }

    @Override
    public void startRealname(String uid, String loginPhoneNum) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("herosdk_uid", uid);
            properties.put("login_phone_num", loginPhoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.track("herossdk_sdk_login_open_realname", properties);
    }

    @Override
    public void realnameResult(boolean status, String uid, String loginPhoneNum) {
        JSONObject properties = new JSONObject();
        try {
            // The status goes in as a JSON boolean, next to the same uid and phone keys used by
            // the other login events.
            properties.put("herosdk_realname_status", status);
            properties.put("herosdk_uid", uid);
            properties.put("login_phone_num", loginPhoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.track("herossdk_sdk_login_realname_result", properties);
    }

    @Override
    public void startActivation() {
        instance.track("herossdk_start_activation");
    }

    @Override
    public void activationStatus(int status, String msg) {
        JSONObject properties = new JSONObject();
        try {
            // The status is stored as a plain int; any value is accepted, not only the
            // ThinkProtocol constants.
            properties.put("herosdk_activation_status", status);
            properties.put("herosdk_activation_msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.track("herossdk_sdk_activation_result", properties);
    }

    @Override
    public void isRegister(String uid, String loginPhoneNum) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("herosdk_uid", uid);
            properties.put("login_phone_num", loginPhoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.track("herossdk_sdk_login_register", properties);
    }

    @Override
    public void isCreat(String uid, String loginPhoneNum) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("herosdk_uid", uid);
            properties.put("login_phone_num", loginPhoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.track("herossdk_sdk_login_create", properties);
    }


}
