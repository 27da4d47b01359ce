/*
 * Holds one parsed server reply: a success flag, the data object and error details. Error code and
 * message keep their defaults, 0 and a fixed unknown-error text, until setError receives a
 * non-null object.
 */
package com.dramevex.gamesdk.login.bean;

import org.json.JSONObject;

public class BaseData {

    private boolean isSuccess;
    private JSONObject data;
    private JSONObject error;
    private int errorCode = 0;
    private String errorMsg = "未知错误";

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setError(JSONObject error) {
        if (error == null){
            return;
        }
        // A missing id gives 0 and a missing message gives an empty string, and either one
        // replaces the default.
        errorCode = error.optInt("id");
        errorMsg = error.optString("message");
        this.error = error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
