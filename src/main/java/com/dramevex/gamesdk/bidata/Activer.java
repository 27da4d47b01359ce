/*
 * Sends a one-time activation report for the app to the server when ConfigInfo's event switch is
 * 1. register builds a POST request whose body is the sorted, signed form of a map holding only
 * app_id, and hands it to RequestManager with a callback. A static flag shared by all instances
 * turns true only after the server answers with a successful base response, so later calls do
 * nothing for the rest of the process. Any failure leaves the flag false, so the next call
 * retries. Every failure path reports the activation URL and its details through
 * EventHandler.uploadLink.
 */
package com.dramevex.gamesdk.bidata;

import android.content.Context;

import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.net.SignUtils;
import com.dramevex.gamesdk.net.http.HttpClient;
import com.dramevex.gamesdk.net.http.RequestBase;
import com.dramevex.gamesdk.net.http.RequestManager;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.utils.CharUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 游戏激活上报
 *
 */
public class Activer {


    /**
     * Static, so it is shared by every Activer; it is set only in onSuccess and never reset here.
     */
    private static boolean isActived;

    /**
     * 激活上报
     *
     * @param context
     *            ：context
     */
    public void register(Context context) {
        // Only value 1 sends; with 2 (exception events only) or 0 the activation report is
        // skipped.
        if (ConfigInfo.getConfigInfo().getEvent() != 1) {
            return;
        }
        if (isActived) {
            return;
        }
        RequestBase<String> requestBase = new RequestBase<>();
        requestBase.setUrlString(UrlHome.getACTIVE());
        requestBase.setMethod("POST");
        requestBase.setTimeOut(5000);
        // The map is ordered by CharUtils.getSortString before SignUtils signs it.
        requestBase.setParams(SignUtils.getBiSignString(CharUtils.getSortString(getInfo(context))));
        Response<String> response = new Response<String>() {
            @Override
            public void onSuccess(int statusCode, String msg, String response) {
                Logger.dev().i(msg);
                try {
                    // A body that BeanUtils cannot parse lands in the catch below and is reported
                    // like a rejected one.
                    if (!BeanUtils.getBaseData(response).isSuccess()) {
                        EventHandler.uploadLink(UrlHome.getACTIVE(),
                                "激活失败" + statusCode + msg + response);
                    } else {
                        isActived = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventHandler.uploadLink(UrlHome.getACTIVE(),
                            "激活失败" + statusCode + msg + response + CharUtils.getErrorInfoFromException(e));
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Logger.dev().i(error_msg);
                EventHandler.uploadLink(UrlHome.getACTIVE(),
                        "激活失败" + statusCode + error_msg);
            }
        };
        RequestManager.getInstance().excute(new HttpClient(), requestBase, response);
    }

    private Map<String, Object> getInfo(Context context) {
        Map<String, Object> params = new HashMap<>();
        CharUtils.safePutMap(params, "app_id", InitData.getInstance().getAppId());
        return params;
    }


}
