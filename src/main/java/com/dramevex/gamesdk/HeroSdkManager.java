/*
 * Singleton that carries out HeroSDK's calls. init reads the local config and passes the appid,
 * channel id and WeChat appid to PayManager. It then sets the debug switches for logging and URLs
 * and has UserManager handle the agreement on the main activity. When the user agrees, an
 * activation report is sent and the analytics and OAID helpers start before the caller's callback
 * fires. Independently, a backend config request fills the InitData switches and then shows the
 * float view on the UI thread. Lifecycle hooks hide and re-show the float view, and a logged-in
 * user's heartbeat is stopped on destroy.
 */
package com.dramevex.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.dramevex.gamesdk.bidata.BiManager;
import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.bidata.RoleInfo;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.data.config.ConfigReader;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.floatwindow.ui.FloatView;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.callback.AgreementCallBack;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.callback.LogoutCallback;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.oaid.OaidCallBack;
import com.dramevex.gamesdk.oaid.OaidUtils;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.pay.PayManager;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.thinksdk.ThinkHelper;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.DeviceInfo;
import com.dramevex.gamesdk.utils.EnvUtil;
import com.dramevex.gamesdk.view.SDKToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/*
 * 用于中转调用的Manager
 */
public class HeroSdkManager {

    /**
     * Created lazily in getInstance. It is never reset, so every state held by the helpers lasts
     * for the whole process.
     */
    private static HeroSdkManager sHeroSdkManager;
    private String appid;
    /**
     * 渠道id
     */
    private String channelId;
    private boolean isDebug = false;

    /**
     * synchronized stops two threads from racing to create separate instances. protected limits
     * access to this package, such as HeroSDK.
     */
    protected static synchronized HeroSdkManager getInstance() {
        if (sHeroSdkManager == null) {
            sHeroSdkManager = new HeroSdkManager();
        }

        return sHeroSdkManager;
    }

    /**
     * Reached only through HeroSDK.initApplication, from the Application.
     */
    public void initApplication(Application application) {
        EventHandler.init(application);
    }

    /**
     * sdk初始化
     *
     * @param activity
     * @param appid
     * @param isDebug
     * @param callBack
     */
    public synchronized void init(final Activity activity, final String appid, boolean isDebug, final AgreementCallBack callBack) {

        // A bad or missing config is logged and shown as a toast, but init continues. The channel
        // id and WeChat appid read below then come from whatever ConfigInfo already holds.
        try {
            new ConfigReader().initConfig(activity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("sdk config or channel id config is incorrect，please check！" + e.getMessage());
            Toast.makeText(activity, "sdk配置文件缺失或错误，请检查", Toast.LENGTH_LONG).show();
        }
        // The appid is stored in InitData before PayManager and the requests below use it.
        InitData.getInstance().setAppId(appid);
        PayManager.getInstance().init(appid, ConfigInfo.getConfigInfo().getChannelId(), ConfigInfo.getConfigInfo().getWxAppid());

        // 设置log开关
        Logger.setDebug(isDebug);
        // 设置网络请求开关
        EnvUtil.getInstance().setUrlDebug(isDebug);

        // Wraps the caller's callback so the SDK's own steps run first. callBack is used without a
        // null check, so a null callback fails once the user answers.
        UserManager.getInstance().initMainActivity(activity, new AgreementCallBack() {
            @Override
            public void onAgree() {
                // Each agree sends another activation report and re-runs the analytics and OAID
                // setup.
                activeReport(activity, appid);
                ThinkHelper.initSdk(activity,true);
                OaidUtils.init(activity);
                callBack.onAgree();
            }

            @Override
            public void onDisAgree() {
                callBack.onDisAgree();
            }
        });

        // 获取后台配置
        initRequest(activity, appid);
    }

    /**
     * 登录接口
     */
    public void login(Activity activity, final LoginCallback callback) {
        UserManager.getInstance().login(activity, callback);
    }

    /**
     * 支付接口
     *
     * @param activity
     * @param orderInfo 订单信息
     */
    public void pay(Activity activity, OrderInfo orderInfo, PayListener payListener) {
        PayManager.getInstance().pay(activity, orderInfo, payListener);
    }


    public void showAgreemment(Context context,AgreementCallBack callBack) {

    }

    /**
     * 注销登录
     * @param callback
     */
    public void setLogoutListener(LogoutCallback callback) {
        // Hands the logout callback to UserManager through setLoginCallback.
        UserManager.getInstance().setLoginCallback(callback);
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Any exception from showing the toast is printed and swallowed, so logout completes
        // either way.
        UserManager.getInstance().onLogout();

        try {
            SDKToast.showMiddle(UserManager.getInstance().getMainActivity(), "登出成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadRole(Context context, RoleInfo roleInfo) {
        BiManager.getInstance().uplpoadRoleInfo(context, roleInfo);
    }


    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
        // The float view is released before onResume is called with the resumed activity.
        FloatView.getInstance().release();

        FloatView.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        // The float view is closed whenever the activity pauses and comes back in onResume.
        FloatView.getInstance().closeFloatView(activity);
    }

    public void onStop(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    public void onDestroy(Activity activity) {
        // Skipped when no user is logged in. Otherwise the heartbeat stops before the server is
        // told the user went offline.
        if (UserCenter.getInstance().isLogined()) {
            UserManager.getInstance().stopHeartbeat();
            UserManager.getInstance().offlineNotify();
        }
    }

    /**
     * 激活上报
     *
     * @param context
     * @param appid
     */
    private void activeReport(final Activity context, String appid) {
        // Sends device model, SDK level and language. osName and countryCode are fixed values. The
        // server reply is ignored, because both callbacks are empty.
        DeviceInfo deviceInfo = new DeviceInfo(context);

        Map<String, Object> params = new HashMap<>();

        params.put("deviceName", deviceInfo.getDeviceModel());
        params.put("osName", "android");
        params.put("osVersion", deviceInfo.getDeviceSDK());
        params.put("osLanguage", DeviceInfo.getLanguate());
        params.put("countryCode", "CN");

        Response requestCallBack = new Response() {

            @Override
            public void onSuccess(int code, String msg, String data) {
            }

            @Override
            public void onFailure(int error, String msg) {
            }
        };

        CommonHttp.httpRequest(context, UrlHome.getInit(), params, requestCallBack);
    }

    /**
     * 接口请求 - 用于获取后台配置相关json
     */
    private void initRequest(final Activity context, String appid) {

        Map<String, Object> params = new HashMap<>();

        // The OS version is the only parameter of the config request.
        params.put("osVersion", (new DeviceInfo(context)).getDeviceSDK());

        Response requestCallBack = new Response() {

            @Override
            public void onSuccess(int code, String msg, String data) {
                // A JSONException returns early, so the float view is not shown. A reply that
                // parses but is not a success still shows it, just without updating the switches.
                try {
                    BaseData baseData = BeanUtils.getBaseData(data);
                    if (baseData.isSuccess()) {
                        InitData.getInstance().initSwitch(baseData.getData());
                    }
                } catch (JSONException e) {
                    return;
                }
                onInitRequest(context);
            }

            @Override
            public void onFailure(int error, String msg) {
                // A network failure still shows the float view, using the default switches.
                onInitRequest(context);
            }
        };

        CommonHttp.httpRequest(context, UrlHome.getInitConfig(), params, requestCallBack);
    }

    /**
     * 初始化请求后的处理操作
     *
     * @param activity
     */
    private void onInitRequest(Activity activity) {
        showFloat(activity);
    }

    /**
     * 展示浮点
     *
     * @param activity
     */
    private void showFloat(final Activity activity) {
        // 浮窗, 浮窗需要在主线程中进行
        ActionUtil.mainUIRun(new Runnable() {

            @Override
            public void run() {
                // The HTTP callback thread may not be the UI thread, so showing the float view is
                // posted through mainUIRun.
                FloatView.getInstance().showFloatView(activity);
            }
        });
    }


    protected void getOaid(final OaidCallBack callBack) {
        // A thrown exception is turned into onResult(false, null, null, null), so the caller still
        // gets a failed result instead of the exception.
        try {
            OaidUtils.getOaid(callBack);
        }catch (Exception e) {
            callBack.onResult(false,null,null,null);
        }
    }
}
