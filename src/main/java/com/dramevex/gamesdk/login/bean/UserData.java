/*
 * Builds a user record from the data object of a login reply and exposes it through getters. The
 * token, age, id, name and siId setters are private, so those values are fixed at construction.
 * The real-name, can-login, activation-code, create, register and time-left values have public
 * setters and can change later.
 */
package com.dramevex.gamesdk.login.bean;

import com.dramevex.gamesdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户实名信息
 *
 */
public class UserData {
    private String authToken;
    private Integer checkRealName;
    private Boolean isAdult;
    private Integer uAge;
    private Integer timeleft;
    private String uid;
    private String username;
    private String siId;
    private boolean isCreate;
    private boolean isRegister;
    /**
     * Filled from the reply's closeLeftTime key, not from a key of the same name.
     */
    private Integer unRegisterTimeLeft;
    //是否已实名
    private boolean isRealName;

    private boolean canLogin;

    //激活码输入框是否可用
    private boolean activeCodeAllow = true;

    /**
     * authToken, the nested userData object with uid, username and siId, isCreate and isRegister
     * are required, and any one missing throws JSONException. isAdult and uAge fall back to false
     * and 0. activeCodeAllow is read through JsonUtils.getBoolean with true as its third argument.
     */
    public UserData(JSONObject jsonObject) throws JSONException {
        setAuthToken(jsonObject.getString("authToken"));
        // checkRealName may arrive as a number or as text. It is reduced to the isRealName flag
        // instead of being stored as the raw value.
        setRealName(checkIsReal(jsonObject.opt("checkRealName")));
        setAdult(jsonObject.optBoolean("isAdult"));
        setuAge(jsonObject.optInt("uAge"));
        JSONObject userJson = jsonObject.getJSONObject("userData");
        setUid(userJson.getString("uid"));
        setUsername(userJson.getString("username"));
        setSiId(userJson.getString("siId"));
        setActiveCodeAllow(JsonUtils.getBoolean(jsonObject, "activeCodeAllow", true));
        setCreate(jsonObject.getBoolean("isCreate"));
        setRegister(jsonObject.getBoolean("isRegister"));
        // A missing closeLeftTime key gives 0 through optInt.
        setUnRegisterTimeLeft(jsonObject.optInt("closeLeftTime"));
    }

    /**
     * Only a value whose text parses to the integer 1 counts as verified. For example, 1 or "1"
     * gives true, while 2 gives false. "1.0" or " 1" fails parsing and gives false. A missing key
     * makes opt return null, whose text "null" also fails parsing and gives false.
     */
    private boolean checkIsReal(Object checkRealName) {
        try {
            int realNameState = Integer.valueOf(String.valueOf(checkRealName));
            if (realNameState == 1) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }


    public String getAuthToken() {
        return authToken;
    }

    private void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public Integer getCheckRealName() {
        return checkRealName;
    }

    private void setCheckRealName(Integer checkRealName) {
        this.checkRealName = checkRealName;
    }

    public Boolean getAdult() {
        return isAdult;
    }

    private void setAdult(Boolean adult) {
        isAdult = adult;
    }

    public Integer getuAge() {
        return uAge;
    }

    private void setuAge(Integer uAge) {
        this.uAge = uAge;
    }

    public Integer getTimeleft() {
        return timeleft;
    }

    private void setTimeleft(Integer timeleft) {
        this.timeleft = timeleft;
    }

    public String getUid() {
        return uid;
    }

    private void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    private void setUsername(String username) {
        this.username = username;
    }

    public String getSiId() {
        return siId;
    }

    private void setSiId(String siId) {
        this.siId = siId;
    }

    public boolean isRealName() {
        return isRealName;
    }

    public void setRealName(boolean realName) {
        isRealName = realName;
    }


    public boolean isCanLogin() {
        return canLogin;
    }

    public void setCanLogin(boolean canLogin) {
        this.canLogin = canLogin;
    }

    public boolean isActiveCodeAllow() {
        return activeCodeAllow;
    }

    public void setActiveCodeAllow(boolean activeCodeAllow) {
        this.activeCodeAllow = activeCodeAllow;
    }

    public boolean isCreate() {
        return isCreate;
    }

    public void setCreate(boolean create) {
        isCreate = create;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    public Integer getUnRegisterTimeLeft() {
        return unRegisterTimeLeft;
    }

    public void setUnRegisterTimeLeft(Integer unRegisterTimeLeft) {
        this.unRegisterTimeLeft = unRegisterTimeLeft;
    }
}
