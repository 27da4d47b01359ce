/*
 * Parses raw reply text into BaseData. Text that is not a JSON object, or a result key that is
 * missing or not boolean, throws JSONException. The data and error keys may be absent.
 */
package com.dramevex.gamesdk.login.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanUtils {
    public static BaseData getBaseData(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        BaseData baseData = new BaseData();
        baseData.setSuccess(jsonObject.getBoolean("result"));
        baseData.setData(jsonObject.optJSONObject("data"));
        baseData.setError(jsonObject.optJSONObject("error"));
        return baseData;
    }
}
