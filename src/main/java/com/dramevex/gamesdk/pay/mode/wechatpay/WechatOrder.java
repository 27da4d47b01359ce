/*
 * Holds the WeChat pay request fields read from the payParams object that the server returned.
 */
package com.dramevex.gamesdk.pay.mode.wechatpay;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatOrder {
    private String appId;          //应用id
    private String partnerId;      //商户号
    private String prepayId;
    private String packageValue;
    private Integer timeStamp;
    private String nonceStr;
    private String sign;

    /**
     * Each key is required, because JSONObject.get throws JSONException when one is missing and
     * getInt throws unless timestamp is numeric. Values pass through String.valueOf, so a JSON
     * null becomes the text "null".
     */
    public WechatOrder(JSONObject object) throws JSONException {
        appId = String.valueOf(object.get("appid"));
        partnerId = String.valueOf(object.get("partnerid"));
        prepayId = String.valueOf(object.get("prepayid"));
        packageValue = String.valueOf(object.get("package"));
        timeStamp = object.getInt("timestamp");
        nonceStr = String.valueOf(object.get("noncestr"));
        sign = String.valueOf(object.get("sign"));
    }


    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public Integer getTimeStamp() {
        return timeStamp;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getSign() {
        return sign;
    }
}
