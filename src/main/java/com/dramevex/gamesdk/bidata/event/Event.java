/*
 * Base for event-stream statistics that are posted to the exception URL. A subclass supplies the
 * type through getType. The caller may attach a message with the chainable message method and then
 * calls send. send checks isOpen against ConfigInfo's event switch, adds the type, message,
 * channel id and app id to the base map, signs the sorted map and posts it, and only logs the
 * outcome.
 */
package com.dramevex.gamesdk.bidata.event;

import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.net.SignUtils;
import com.dramevex.gamesdk.net.http.HttpClient;
import com.dramevex.gamesdk.net.http.RequestBase;
import com.dramevex.gamesdk.net.http.RequestManager;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.utils.CharUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件流统计
 *
 */
public abstract class Event implements Eventstatistics {

    /**
     * The caller's map is used as given, so addInfo writes into it directly.
     */
    protected Map<String, Object> eventBaseInfo;
    private String message;

    public Event(Map<String, Object> eventBaseInfo) {
        this.eventBaseInfo = eventBaseInfo;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public Eventstatistics message(String message){
        this.message = message;
        return this;
    }

    /**
     * event为1时全部开启，为2时只开启exception类型的事件
     * @return false:关闭；true:开启
     */
    @Override
    public boolean isOpen() {
        if (ConfigInfo.getConfigInfo().getEvent() == 1) {
            return true;
        }
        // Example: with event 2, type "exception" gives true and any other type gives false; with
        // event 0 the result is always false.
        return ConfigInfo.getConfigInfo().getEvent() == 2 && getType().equals("exception");
    }

    /**
     * 添加相关参数
     */
    protected void addInfo() {
        // A null map passed to the constructor is replaced here so the puts below cannot fail.
        if (eventBaseInfo == null) {
            eventBaseInfo = new HashMap<>();
        }
        eventBaseInfo.put("error_type", getType());
        eventBaseInfo.put("error_msg", getMessage());
        CharUtils.safePutMap(eventBaseInfo, "channel_id", ConfigInfo.getConfigInfo().getChannelId());
        CharUtils.safePutMap(eventBaseInfo, "app_id", InitData.getInstance().getAppId(), "novalue");
    }

    /**
     * 事件上报，先判断是否开启，只有开启时才会发送到server。
     */
    @Override
    public void send() {
        if (!isOpen()) return;
        addInfo();
        RequestBase<String> requestBase = new RequestBase<>();
        requestBase.setUrlString(UrlHome.getExcptionUrl());
        requestBase.setMethod("POST");
        requestBase.setTimeOut(5000);
        // Both callbacks below only log, so a failed send is neither reported nor retried here.
        requestBase.setReportFailed(false);
        requestBase.setParams(SignUtils.getBiSignString(CharUtils.getSortString(eventBaseInfo)));
        Response<String> response = new Response<String>() {
            @Override
            public void onSuccess(int statusCode, String msg, String response) {
                Logger.dev().i(msg);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Logger.dev().i(error_msg);
            }
        };
        RequestManager.getInstance().excute(new HttpClient(), requestBase, response);
    }
}
