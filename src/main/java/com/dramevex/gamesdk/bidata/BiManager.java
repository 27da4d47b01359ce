/*
 * Uploads a game role's information to the server as a signed POST whenever the caller asks and
 * ConfigInfo's event switch is 1. Callers reach it through a lazily created singleton.
 * uplpoadRoleInfo turns the RoleInfo into a map using the given context, sorts and signs it, and
 * passes the request to RequestManager. Unlike activation there is no sent flag, so each call
 * sends again. A rejected response, an unparseable body or a transport failure is reported through
 * EventHandler.uploadLink with the role URL, the status code and the messages.
 */
package com.dramevex.gamesdk.bidata;

import android.content.Context;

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

import org.json.JSONException;

/**
 * 游戏内事件上报
 *
 */
public class BiManager {

    private static BiManager sBiManager;

    /**
     * Created on first call with a plain null check and no locking.
     */
    public static BiManager getInstance() {
        if (sBiManager == null) {
            sBiManager = new BiManager();
        }
        return sBiManager;
    }

    /**
     * 角色信息上报
     *
     * @param context
     *            ：context
     * @param roleInfo
     *            :角色信息
     */
    public void uplpoadRoleInfo(Context context, RoleInfo roleInfo) {
        // Values 0 and 2 both skip the upload, since 2 enables only exception events.
        if (ConfigInfo.getConfigInfo().getEvent() != 1) {
            return;
        }
        RequestBase<String> requestBase = new RequestBase<>();
        requestBase.setMethod("POST");
        requestBase.setUrlString(UrlHome.getROLE());
        requestBase.setTimeOut(5000);
        // roleInfo must be non-null; its toMap output is sorted before signing.
        requestBase.setParams(SignUtils.getBiSignString(CharUtils.getSortString(roleInfo.toMap(context))));
        Response<String> response = new Response<String>() {
            @Override
            public void onSuccess(int statusCode, String msg, String response) {
                Logger.dev().i(msg);
                try {
                    if (!BeanUtils.getBaseData(response).isSuccess()) {
                        EventHandler.uploadLink(UrlHome.getROLE(),
                                "角色上传失败：" + statusCode + msg + response);
                    }
                } catch (JSONException e) {
                    EventHandler.uploadLink(UrlHome.getROLE(),
                            "角色上传失败：" + statusCode + msg + response + CharUtils.getErrorInfoFromException(e));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                EventHandler.uploadLink(UrlHome.getROLE(), "角色上传失败：" + statusCode + error_msg);
                Logger.dev().i(error_msg);
            }
        };
        RequestManager.getInstance().excute(new HttpClient(), requestBase, response);
    }

}
