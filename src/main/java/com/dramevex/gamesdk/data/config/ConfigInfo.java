/*
 * Holds the SDK configuration in one lazily created shared instance. ConfigReader.initConfig fills
 * it from the bundled config file, and other classes read it through getters. Its event value
 * gates reporting: Activer and BiManager send only when it is 1, while Event sends everything at 1
 * and only exception events at 2. Fields keep their defaults until initConfig runs. After that
 * every field is replaced, even by empty, zero or false values when a key is absent.
 */
package com.dramevex.gamesdk.data.config;

/**
 * 相关配置信息
 *
 */

public class ConfigInfo {

    private static ConfigInfo sConfigInfo;
    /**
     * 渠道id
     */
    private String channelId;
    /**
     * 微信appid
     */
    private String wxAppid;
    /**
     * 配置中的actions_interval
     */
    private int actionsInterval = 10;
    /**
     * SDK内部事件报告 1:上报所有，0不上报，2:上报exception
     */
    private int event = 0;
    /**
     * 异常上报url
     */
    private String exceptionUrl = "http://data.sdk.example/api/log/game/sdk";

    private String oneKeyLoginSecret = "";

    private boolean thinkDataEnable = false;
    private String thinkId;

    /**
     * 是否默认勾选同意协议
     */
    private boolean checkedAgreement = true;

    /**
     * oaid证书名称
     */
    private String oaidCertName;

    /**
     * 服务器地址（可选 base_url），设置后替代固定域名
     */
    private String baseUrl;

    /**
     * Created on first call without locking, so all callers share one instance.
     */
    public static ConfigInfo getConfigInfo() {
        if (sConfigInfo == null) {
            sConfigInfo = new ConfigInfo();
        }
        return sConfigInfo;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getWxAppid() {
        return wxAppid;
    }

    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
    }

    /**
     * Defaults to 10, but initConfig stores 0 when actions_interval is missing.
     */
    public int getActionsInterval() {
        return actionsInterval;
    }

    public void setActionsInterval(int actionsInterval) {
        this.actionsInterval = actionsInterval;
    }

    /**
     * The default of 0 keeps Activer, BiManager and Event from sending until the config is read.
     */
    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String getExceptionUrl() {
        return exceptionUrl;
    }

    public void setExceptionUrl(String exceptionUrl) {
        this.exceptionUrl = exceptionUrl;
    }

    public String getOneKeyLoginSecret() {
        return oneKeyLoginSecret;
    }

    public void setOneKeyLoginSecret(String oneKeyLoginSecret) {
        this.oneKeyLoginSecret = oneKeyLoginSecret;
    }

    public boolean isThinkDataEnable() {
        return thinkDataEnable;
    }

    public void setThinkDataEnable(boolean thinkDataEnable) {
        this.thinkDataEnable = thinkDataEnable;
    }

    public String getThinkId() {
        return thinkId;
    }

    public void setThinkId(String thinkId) {
        this.thinkId = thinkId;
    }

    /**
     * Defaults to true, but initConfig stores false when its key is missing, because optBoolean
     * returns false.
     */
    public boolean isCheckedAgreement() {
        return checkedAgreement;
    }

    public void setCheckedAgreement(boolean checkedAgreement) {
        this.checkedAgreement = checkedAgreement;
    }

    public String getOaidCertName() {
        return oaidCertName;
    }

    public void setOaidCertName(String oaidCertName) {
        this.oaidCertName = oaidCertName;
    }

    /**
     * Null until initConfig runs, and an empty string afterwards if base_url is missing.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

}
