/*
 * Drives phone-number login. sendSecurityCode requests an SMS code and starts a countdown on a
 * text view, and startCodeLogin submits the number and code. Both check their input first, show a
 * loading dialog around the request, toast the outcome and report failures to EventHandler and
 * ThinkHelper. On a successful login, onCodeLoginSuccess stores the user in UserCenter, reports
 * create, register and login events, and passes LoginData read back from UserCenter to the
 * LoginCallback. The isSending flag blocks overlapping SMS requests.
 */
package com.dramevex.gamesdk.login.controller;

import android.content.Context;
import android.widget.TextView;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.data.constant.ResultCode;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.login.LoginData;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.bean.UserData;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.login.view.BaseActivity;
import com.dramevex.gamesdk.login.view.TimeCounter;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.thinksdk.ThinkHelper;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.view.SDKToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LoginController {


    private Context mContext;
    private TimeCounter counter;
    private LoginCallback mLoginCallback;
    /**
     * True from the start of sendSecurityCode until validation fails or a response handler resets
     * it.
     */
    private boolean isSending = false;
    /**
     * Sent as sendType with each SMS request.
     */
    private static final int TYPE_MOBILE_LOGIN = 1;

    public LoginController(Context context, LoginCallback mLoginCallBack) {
        mContext = context;
        mLoginCallback = mLoginCallBack;
    }

    /**
     * 发送短信验证码
     */
    public void sendSecurityCode(BaseActivity mActivity, TextView textView, String mobileNumber) {
        // A repeated tap while a request is pending is ignored. The flag is set before validation,
        // so every validation failure below must reset it, or later taps would be dropped.
        if (isSending)
            return;

        isSending = true;

        if (CharUtils.isEmpty(mobileNumber)) {
            SDKToast.showMiddle(mContext, "请输入手机号");
            isSending = false;
            return;
        }
        // Only numbers of exactly 11, as code login requires.
        if (mobileNumber.length() != 11) {
            SDKToast.showMiddle(mContext, "请输入11位手机号");
            isSending = false;
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("phone", mobileNumber);
        params.put("sendType", TYPE_MOBILE_LOGIN);
        // Dismissed again in both response handlers.
        mActivity.showLoadingDialog();
        CommonHttp.httpRequest(mActivity, UrlHome.getSmsSendUrl(), params, new Response() {
            @Override
            public void onSuccess(int code, String msg, String result) {
                // The reply is handled inside ActionUtil.mainUIRun, so for a received reply
                // isSending is cleared when that runnable runs, not directly in onSuccess.
                ActionUtil.mainUIRun(new Runnable() {
                    @Override
                    public void run() {
                        isSending = false;
                        mActivity.dismissLoadingDialog();
                        BaseData baseData;
                        try {
                            baseData = BeanUtils.getBaseData(result);
                        } catch (JSONException e) {
                            SDKToast.showMiddle(mActivity, "获取失败，请稍后再试");
                            EventHandler.uploadLink(UrlHome.getSmsSendUrl(),
                                    "验证码发送失败" + code + msg + result);
                            return;
                        }
                        if (baseData.isSuccess()) {
                            // Passes a total of 1000 * 60 = 60000 ms and a step of 1000 ms to the
                            // countdown on the given text view.
                            TimeCounter.startTick(textView, 1000 * 60, 1000);
                            SDKToast.showMiddle(mActivity, "验证码发送成功，请查收短信");
                        } else {
                            SDKToast.showMiddle(mActivity, "获取失败，请稍后再试");
                            Logger.debug().e("verify code request error" + baseData.getErrorMsg());
                            EventHandler.uploadLink(UrlHome.getSmsSendUrl(),
                                    "验证码发送失败" + code + msg + result);
                        }
                    }
                });

            }

            @Override
            public void onFailure(int code, String msg) {
                isSending = false;
                SDKToast.showMiddle(mContext, "验证码发送失败，请检查网络连接");
                Logger.debug().e(code + msg);
                EventHandler.uploadLink(UrlHome.getSmsSendUrl(),
                        "验证码发送失败" + code + msg);
                mActivity.dismissLoadingDialog();
            }
        });

        // Called once httpRequest returns, whatever the reply turns out to be.
        ThinkHelper.sendCode(mobileNumber);
    }

    /**
     * 登录
     */
    public void startCodeLogin(BaseActivity activity, String mobileNumber, String code) {
        // Checks run in order: empty number, a length other than 11, empty code, then a code
        // longer than 8. For example, a 9-character code is rejected, while a 6-character code
        // passes.
        if (CharUtils.isEmpty(mobileNumber)) {
            SDKToast.showMiddle(activity, "请输入手机号");
            return;
        }
        if (mobileNumber.length() != 11) {
            SDKToast.showMiddle(activity, "请输入正确的手机号码");
            return;
        }

        if (CharUtils.isEmpty(code)) {
            SDKToast.showMiddle(activity, "请输入验证码");
            return;
        }
        if (code.length() > 8) {
            SDKToast.showMiddle(activity, "请输入正确的验证码");
            return;
        }

        // Checked after validation, so bad input always gets its toast. A call that
        // ActionUtil.isFastClick flags returns silently.
        if (ActionUtil.isFastClick())
            return;

        activity.showLoadingDialog();

        Map<String, Object> params = new HashMap<>();
        params.put("phone", mobileNumber);
        params.put("code", code);

        CommonHttp.httpRequest(activity, UrlHome.getMobileLogin(), params, new Response() {
            @Override
            public void onSuccess(int code, String msg, String result) {
                activity.dismissLoadingDialog();
                BaseData baseData = null;
                try {
                    baseData = BeanUtils.getBaseData(result);
                    if (baseData.isSuccess()) {
                        // If the data lacks required user fields, UserData throws inside this call
                        // before anything is stored or reported. Control then jumps to the catch
                        // below, so the activity is not finished.
                        onCodeLoginSuccess(activity, baseData, mobileNumber);
                        activity.finish();
                    } else {
                        String ermsg;
                        // An empty server message is swapped for a generic wrong-code text in the
                        // toast only. The callback and ThinkHelper still receive the raw message.
                        if (CharUtils.isEmpty(baseData.getErrorMsg())) {
                            ermsg = "验证码错误";
                        } else {
                            ermsg = baseData.getErrorMsg();
                        }
                        SDKToast.showMiddle(activity, ermsg);
                        mLoginCallback.onFaild(baseData.getErrorCode(), baseData.getErrorMsg());
                        EventHandler.uploadLink(UrlHome.getMobileLogin(),
                                "验证码登录失败" + code + msg + result);
                        ThinkHelper.loginFaild(baseData.getErrorMsg());
                    }
                } catch (JSONException e) {
                    // Covers both an unparseable reply and a successful reply whose user data is
                    // incomplete. The callback receives LOGIN_DATA_FORMAT_ERROR instead of the
                    // server's code.
                    e.printStackTrace();
                    EventHandler.uploadLink(UrlHome.getMobileLogin(),
                            "验证码登录失败" + code + msg + result
                                    + CharUtils.getErrorInfoFromException(e) + result);
                    mLoginCallback.onFaild(ResultCode.LOGIN_DATA_FORMAT_ERROR, "login data error");
                    ThinkHelper.loginFaild(result);
                    SDKToast.showMiddle(activity, "登录失败，请重试！");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On a transport failure, the HTTP code and message go straight to the callback.
                activity.dismissLoadingDialog();
                SDKToast.showMiddle(activity, "登录失败，检查网络连接！");
                EventHandler.uploadLink(UrlHome.getMobileLogin(),
                        "验证码登录失败" + code + msg);
                mLoginCallback.onFaild(code, msg);
                ThinkHelper.loginFaild("request faild" + code + msg);
            }
        });

        // Recorded for every attempt that passes validation and the fast-click check, whatever its
        // outcome.
        ThinkHelper.loginByCode(mobileNumber);
    }



    /**
     * Stores the parsed user in UserCenter first, and then builds LoginData from UserCenter
     * instead of from the local entity, so it reflects whatever updateUserInfo kept. Realname and
     * age are filled only when UserCenter reports the user as real-named. userName is the phone
     * number passed by startCodeLogin and is used only for the ThinkHelper events. The welcome
     * toast uses UserCenter's user name and is shown on UserManager's main activity, not on the
     * login activity.
     */
    public void onCodeLoginSuccess(BaseActivity activity, BaseData baseData, String userName) throws JSONException {
        UserData entity = new UserData(baseData.getData());
        UserCenter.getInstance().updateUserInfo(entity);
        if (entity.isCreate()) {
            ThinkHelper.isCreat(entity.getUid(), userName);
        }
        if (entity.isRegister()) {
            ThinkHelper.isRegister(entity.getUid(), userName);
        }
        ThinkHelper.loginSuccess(entity.getUid(), userName);
        LoginData loginData = new LoginData(String.valueOf(UserCenter.getInstance().getUid()),
                UserCenter.getInstance().getAuthToken(), UserCenter.getInstance().getUserName());
        if (UserCenter.getInstance().isRealName()) {
            loginData.setRealname(true);
            loginData.setAge(UserCenter.getInstance().getAge());
        }
        mLoginCallback.onSuccess(loginData);
        SDKToast.showLogginedToast(UserManager.getInstance().getMainActivity(), UserCenter.getInstance().getUserName() + ",欢迎您");
    }

}
