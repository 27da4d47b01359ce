/*
 * Sends a user's real name and ID number to the real-name endpoint and relays the outcome to the
 * activity that owns this controller. In registerRealname, the uid, trueName and peopleId go
 * through CommonHttp with the current auth token. The response callback parses the body and splits
 * it into success, an invalid token, or another failure, and each branch reports to the activity,
 * the event link log and ThinkHelper. The static httpRequest builds a signed form POST with SDK
 * identity headers and hands it to RequestManager.
 */
package com.dramevex.gamesdk.login.controller;

import android.content.Context;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.data.constant.ResultCode;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.login.view.RealNameBaseActivity;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.SignUtils;
import com.dramevex.gamesdk.net.http.HttpClient;
import com.dramevex.gamesdk.net.http.RequestBase;
import com.dramevex.gamesdk.net.http.RequestManager;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.thinksdk.ThinkHelper;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.DeviceInfo;
import com.dramevex.gamesdk.utils.PackageInfoUtil;
import com.dramevex.gamesdk.view.SDKToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealnameController {

    /**
     * Receives the onComplete or onFaild call for each outcome of registerRealname.
     */
    private RealNameBaseActivity mRealnameActivity;
    public RealnameController(RealNameBaseActivity activity) {
        mRealnameActivity = activity;
    }

    /**
     * idNum is final because the success callback reuses it to build an IdNumberHelper, whose type
     * is passed to onComplete.
     */
    public void registerRealname(String realname, final String idNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid",UserCenter.getInstance().getUid());
        params.put("trueName",realname);
        params.put("peopleId",idNum);
        CommonHttp.httpRequest(mRealnameActivity,  UrlHome.getRealName(), params, new Response() {

            @Override
            public void onSuccess(int code, String msg, final String result) {
                try {
                    BaseData data = BeanUtils.getBaseData(result);
                    if(data.isSuccess()){
                        IdNumberHelper helper = new IdNumberHelper(idNum);
                        JSONObject jsonObject = data.getData();
                        // getInt and getBoolean throw JSONException if uAge or canLogin is absent,
                        // which lands in the catch below and reports REALNAME_DATA_FORMAT_ERROR
                        // instead of completing, so ThinkHelper is never told true in that case.
                        mRealnameActivity.onComplete(helper.getType(), jsonObject.getInt("uAge"),jsonObject.getBoolean("canLogin"));
                        ThinkHelper.realnameResult(true, UserCenter.getInstance().getUid(), UserCenter.getInstance().getUserName());
                    }else if(data.getErrorCode() == ResultCode.REQUEST_TOKEN_INVALID){
                        SDKToast.showMiddle(mRealnameActivity,"登录信息失效，请重新登录");
                        mRealnameActivity.onFaild(data.getErrorCode(), "登录失效");
                        EventHandler.uploadLink(UrlHome.getRealName(), "实名认证失败" + code + msg + result);
                        ThinkHelper.realnameResult(false, UserCenter.getInstance().getUid(), UserCenter.getInstance().getUserName());
                        UserManager.getInstance().onLogout();
                    }else {
                        mRealnameActivity.onFaild(data.getErrorCode(), data.getErrorMsg());
                        //统计实名认证失败
                        EventHandler.uploadLink(UrlHome.getRealName(), "实名认证失败" + code + msg + result);
                        ThinkHelper.realnameResult(false, UserCenter.getInstance().getUid(), UserCenter.getInstance().getUserName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The uploaded text joins the HTTP code, message, raw body and exception
                    // details with no separators.
                    EventHandler.uploadLink(UrlHome.getRealName(), "实名认证失败" + code + msg + result +CharUtils.getErrorInfoFromException(e));
                    mRealnameActivity.onFaild(ResultCode.REALNAME_DATA_FORMAT_ERROR, "实名认证失败，请重试");
                    ThinkHelper.realnameResult(false, UserCenter.getInstance().getUid(), UserCenter.getInstance().getUserName());
                }
            }

            @Override
            public void onFailure(int error, String errorMsg) {
                EventHandler.uploadLink(UrlHome.getRealName(), "实名认证失败" + error + errorMsg);
                mRealnameActivity.onFaild(error, errorMsg);
                ThinkHelper.realnameResult(false, UserCenter.getInstance().getUid(), UserCenter.getInstance().getUserName());
            }
        }, UserCenter.getInstance().getAuthToken());
    }




    /**
     * Builds a form-encoded POST whose headers carry the app id, URL-encoded app name, package
     * name, channel id, device id, OS and a bearer token. The params are sorted by CharUtils,
     * signed by SignUtils and set as the body, and RequestManager then runs it with a new
     * HttpClient. Being static synchronized, concurrent calls wait on the class lock while the
     * request is built.
     */
    public synchronized static void httpRequest(Context context, String url, Map<String, Object> params, Response listener){
        RequestBase baseRequest = new RequestBase();
        baseRequest.setMethod("POST");
        baseRequest.setDataType("application/x-www-form-urlencoded;charset=utf-8");
        baseRequest.addHeader("App-Id", InitData.getInstance().getAppId());
        try {
            // If UTF-8 encoding were unsupported, the App-Name header would be left out and the
            // request still sent.
            baseRequest.addHeader("App-Name", URLEncoder.encode(PackageInfoUtil.getAppName(context), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        baseRequest.addHeader("Bundle-Name", PackageInfoUtil.getPackageName(context));
        baseRequest.addHeader("Channel-Id", ConfigInfo.getConfigInfo().getChannelId());
        baseRequest.addHeader("Device", new DeviceInfo(context).optDeviceID());
        baseRequest.addHeader("Os", "android");
        // The token is read from UserCenter at call time; if getAuthToken returns null the header
        // reads "Bearer null".
        baseRequest.addHeader("Authorization", "Bearer " + UserCenter.getInstance().getAuthToken());
        baseRequest.setUrlString(url);

        String data = SignUtils.getSignString(CharUtils.getSortString(params));
        baseRequest.setParams(data);

        RequestManager.getInstance().excuteSafe(new HttpClient(),baseRequest,listener);
    }


}
