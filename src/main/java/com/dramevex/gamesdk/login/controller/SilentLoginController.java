/*
 * Logs the user back in without input, using the first saved account record. silentLogin reads the
 * saved history, takes that entry's token and uid, and posts the uid to the silent-login endpoint
 * with that token while a loading dialog is shown. On a successful response, onSilentLoginSuccess
 * stores the returned user data in UserCenter, builds LoginData from it, hands it to the callback
 * and shows a welcome toast. The failure paths each end in one LoginCallback.onFaild call.
 */
package com.dramevex.gamesdk.login.controller;

import android.content.Context;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.data.constant.ResultCode;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.LoginData;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.bean.UserData;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.view.LoadingDialog;
import com.dramevex.gamesdk.view.SDKToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SilentLoginController {
    private Context mContext;
    private LoginCallback mLoginCallback;
    public SilentLoginController(Context context, LoginCallback callback) {
        mContext = context;
        mLoginCallback = callback;
    }

    /**
     * Reports 1003 when there is no history or the token is empty. getString throws if the first
     * entry has no token key, and that exception ends in the outer catch, which reports 1003 too.
     */
    public void silentLogin() {
        // Created before the try so both response callbacks can dismiss it; it is only shown once
        // a request is actually sent, so the early failures never display it.
        final LoadingDialog dialog = new LoadingDialog(mContext);
        try {
            JSONArray jsonArray = LoginModel.readHisAccount(mContext);
            if (jsonArray.length() > 0) {
                // Only the first history entry is read; later entries are ignored.
                String token = jsonArray.getJSONObject(0).getString("token");
                jsonArray.getJSONObject(0).optString("account_name");
                String uid = jsonArray.getJSONObject(0).optString("uid");
                if(token == null || token.equals("")) {
                    mLoginCallback.onFaild(ResultCode.SILENT_LOGIN_DATA_MISSING, "local login data is uncompleted");
                }else {
                    dialog.show();
                    Map<String, Object> params = new HashMap<>();
                    // Only uid goes in the body. The saved token is passed separately as
                    // CommonHttp's last argument, while the other controllers pass UserCenter's
                    // token there.
                    params.put("uid", uid);
                    Response response = new Response() {
                        @Override
                        public void onSuccess(int code, String msg, final String result) {
                            // Posted through ActionUtil.mainUIRun so the dialog dismissal, toasts
                            // and callback run on the UI thread.
                            ActionUtil.mainUIRun(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    try {
                                        BaseData baseData = BeanUtils.getBaseData(result);
                                        if (baseData.isSuccess()) {
                                            onSilentLoginSuccess(baseData);
                                        }else if(baseData.getErrorCode() == ResultCode.CODE_ANTI_OFFLINE){
                                            SDKToast.showMiddle(mContext, baseData.getErrorMsg());
                                            mLoginCallback.onFaild(baseData.getErrorCode(), baseData.getErrorMsg());
                                        }
                                        else {
                                            mLoginCallback.onFaild(baseData.getErrorCode(), baseData.getErrorMsg());
                                            // 流程失败，数据统计
                                            EventHandler.uploadLink(UrlHome.getSilentLogin(), "静默登录失败" + code + msg + result);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // 流程失败，数据统计
                                        EventHandler.uploadLink(UrlHome.getSilentLogin(), "静默登录失败" + code + msg + result +CharUtils.getErrorInfoFromException(e));
                                        // A malformed body, or a JSONException thrown by
                                        // onSilentLoginSuccess, is reported as
                                        // LOGIN_DATA_FORMAT_ERROR.
                                        mLoginCallback.onFaild(ResultCode.LOGIN_DATA_FORMAT_ERROR, "login data error");
                                    }
                                }
                            });

                        }

                        @Override
                        public void onFailure(int error, String errorMsg) {
                            dialog.dismiss();
                            mLoginCallback.onFaild(error, errorMsg);
                            // 流程失败，数据统计
                            EventHandler.uploadLink(UrlHome.getSilentLogin(), "静默登录失败" + error + errorMsg);
                        }
                    };
                    CommonHttp.httpRequest(mContext, UrlHome.getSilentLogin(), params, response, token);
                }

            }else {
                mLoginCallback.onFaild(ResultCode.SILENT_LOGIN_DATA_MISSING, "local login data is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLoginCallback.onFaild(ResultCode.SILENT_LOGIN_DATA_MISSING, "local login data is uncompleted");
        }


    }

    /**
     * Declares JSONException so a bad data payload goes back to the caller's catch rather than
     * being handled here.
     */
    public void onSilentLoginSuccess(BaseData baseData) throws JSONException {
        UserData userData = new UserData(baseData.getData());
        UserCenter.getInstance().updateUserInfo(userData);
        // LoginData is read back from UserCenter after the update rather than from userData, so it
        // carries whatever updateUserInfo stored; the uid is turned into a string with
        // String.valueOf.
        LoginData loginData = new LoginData(String.valueOf(UserCenter.getInstance().getUid()), UserCenter.getInstance().getAuthToken(), UserCenter.getInstance().getUserName());

        // The realname flag and age are set only for verified users; otherwise LoginData keeps its
        // defaults.
        if(UserCenter.getInstance().isRealName())
            {   loginData.setRealname(true);
                loginData.setAge(UserCenter.getInstance().getAge());
            }
        mLoginCallback.onSuccess(loginData);

        // The welcome toast comes after onSuccess returns.
        SDKToast.showLogginedToast(mContext,
                UserCenter.getInstance().getUserName() + ",欢迎您");
    }
}
