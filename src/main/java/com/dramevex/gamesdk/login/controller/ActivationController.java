/*
 * Submits an activation code for the current user and reports the result. registerActivition sends
 * the uid from UserCenter and the code to the activation URL, along with the stored auth token. A
 * reply with a true result flag calls the callback's onSuccess. A rejected or unparseable reply
 * shows a toast and records the outcome through ThinkHelper.activationStatus. A failed request
 * shows a toast.
 */
package com.dramevex.gamesdk.login.controller;

import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.callback.ActivationCallback;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.login.view.BaseActivity;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.thinksdk.ThinkHelper;
import com.dramevex.gamesdk.view.SDKToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ActivationController {

    private BaseActivity mActivity;
    private ActivationCallback callback;

    public ActivationController(BaseActivity activity,ActivationCallback callback){
        this.mActivity = activity;
        this.callback = callback;
    }

    public void registerActivition(String code){
        Map<String,Object> params = new HashMap<>();
        params.put("uid",UserCenter.getInstance().getUid());
        params.put("activeCode",code);

        Response response = new Response() {
            @Override
            public void onSuccess(int code, String msg, String result) {
                try {
                    BaseData baseData = BeanUtils.getBaseData(result);
                    // Success is recorded with status 0. A false result flag shows the server's
                    // error message, or BaseData's default when the reply had no error object, and
                    // records it with status 1.
                    if (baseData.isSuccess()){
                        callback.onSuccess();
                        ThinkHelper.activationStatus(0 ,"success");
                    }else {
                        SDKToast. showMiddle(mActivity, baseData.getErrorMsg());
                        ThinkHelper.activationStatus(1 ,baseData.getErrorMsg());
                    }
                } catch (JSONException e) {
                    // Reached when the reply is not JSON or has no usable result flag. The raw
                    // reply text is recorded as the failure detail.
                    e.printStackTrace();
                    SDKToast.showMiddle(mActivity,"验证未通过，请确认输入的激活码是否有效或已被使用");
                    ThinkHelper.activationStatus(1 ,result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A transport failure shows the same message as an unreadable reply.
                SDKToast.showMiddle(mActivity,"验证未通过，请确认输入的激活码是否有效或已被使用");
            }
        };

        CommonHttp.httpRequest(mActivity, UrlHome.getActiveCod(), params, response
                ,UserCenter.getInstance().getAuthToken());
    }
}
