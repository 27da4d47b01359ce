package com.dramevex.gamesdk.data.constant;

import android.text.TextUtils;

import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.utils.EnvUtil;

public class UrlHome {

    /**
     * This is a mutable field that is not switched by test mode, so getLOG returns it whatever the
     * environment.
     */
    public static String LOG = "http://memberstest.example/api/log/game/sdk";

    /**
     * The config's optional base_url replaces the fixed hosts below when it is set.
     */
    private static boolean hasBaseUrl() {
        return !TextUtils.isEmpty(ConfigInfo.getConfigInfo().getBaseUrl());
    }


    /**
     * The test host is used when either the debug flag or the init data's test mode is set. Both
     * are read on every call, so a switch affects the next URL built. The config's base_url, when
     * set, replaces both hosts.
     */
    public static String getBaseUrl() {
        if (hasBaseUrl()) {
            return ConfigInfo.getConfigInfo().getBaseUrl();
        }
        if (EnvUtil.isUrlDebug() || InitData.getInstance().isInTest()) {
            return "https://qsdktest.example";
        }
        return "https://qsdk.example";
    }

    /**
     * This returns the same hosts as getBaseUrl. Only getROLE builds on it.
     */
    public static String getBaseDataUrl() {
        if (hasBaseUrl()) {
            return ConfigInfo.getConfigInfo().getBaseUrl();
        }
        if (EnvUtil.isUrlDebug() || InitData.getInstance().isInTest()) {
            return "https://qsdktest.example";
        }
        return "https://qsdk.example";
    }

    //获取验证码
    public static String getSmsSendUrl() {
        return getBaseUrl() + "/v1/user/sendCode";
    }

    //输入验证码登录
    public static String getMobileLogin() {
        return getBaseUrl() + "/v1/user/loginByPhone";
    }

    //静默登录
    public static String getSilentLogin() {
        return getBaseUrl() + "/v1/user/autoLogin";
    }

    //实名接口
    public static String getRealName() {
        return getBaseUrl() + "/v1/auth/checkRealName";
    }

    //撤销销户
    public static String getUnRegisterRevoke() {
        return getBaseUrl() + "/v1/account/closeCancel";
    }

    //提交订单
    public static String getCreateOrder() {
        return getBaseUrl() + "/v1/auth/createOrder";
    }

    //角色信息
    public static String getROLE() {
        return getBaseDataUrl() + "/api/data/game/player";
    }


    public static String getInitConfig() {
        return getBaseUrl() + "/v1/conf/switch";
    }

    public static String getInit() {
        return getBaseUrl() + "/v1/system/init";
    }

    public static String getLOG() {
        return LOG;
    }

    //人物心跳
    public static String getHeartBeat() {
        return getBaseUrl() + "/v1/auth/onlineHeartbeat";
    }

    //人物下线
    public static String getOffLine() {
        return getBaseUrl() + "/v1/auth/logout";
    }

    //激活码激活
    public static String getActiveCod() {
        return getBaseUrl() + "/v1/user/useActiveCode";
    }

    /**
     * Fixed host unless the config's base_url is set; neither the debug flag nor test mode changes it.
     */
    public static String getACTIVE() {
        if (hasBaseUrl()) {
            return ConfigInfo.getConfigInfo().getBaseUrl() + "/api/data/game/active";
        }
        return "https://qsdklog.example/api/data/game/active";
    }

    //异常日志
    public static String getExcptionUrl() {
        if (hasBaseUrl()) {
            return ConfigInfo.getConfigInfo().getBaseUrl() + "/api/log/game/sdk";
        }
        return "https://qsdklog.example/api/log/game/sdk";
    }
}
