/*
 * Sends the user's uid, name and ID number, with the current auth token, to the unregister-revoke
 * endpoint. The reply is reduced to a bare onSuccess or onFaild on a RevokeCallback.
 */
package com.dramevex.gamesdk.login.controller;

import android.content.Context;

import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.callback.RevokeCallback;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UnRegisterRevokeController {

    private RevokeCallback callback;

    public UnRegisterRevokeController(RevokeCallback callback) {
        this.callback = callback;
    }

    /**
     * Server error codes, messages, transport failures and parse errors all end in the same
     * no-argument onFaild, so the caller cannot tell them apart.
     */
    public void revokeUnregister(Context context, String trueName, String peopleId) {
        Map<String,Object> params = new HashMap<>();
        params.put("uid",UserCenter.getInstance().getUid());
        params.put("trueName", trueName);
        params.put("peopleId",peopleId);
        CommonHttp.httpRequest(context, UrlHome.getUnRegisterRevoke(), params, new Response() {
            @Override
            public void onSuccess(int code, String msg, String result) {
                try {
                    BaseData baseData = BeanUtils.getBaseData(result);
                    if(baseData.isSuccess()){
                        //验证成功
                        callback.onSuccess();
                    }else {
                        callback.onFaild();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFaild();
                }
            }

            @Override
            public void onFailure(int error, String errorMsg) {
                callback.onFaild();
            }
        }, UserCenter.getInstance().getAuthToken());

    }
}
