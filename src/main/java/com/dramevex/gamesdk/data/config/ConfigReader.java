/*
 * Loads SDK configuration from JSON files in the app's assets into the shared ConfigInfo.
 * initConfig parses the main config asset, requires channel_id and wx_appid, reads every other key
 * with opt defaults, and writes all values into ConfigInfo. Between setting the channel id and the
 * other values, it tries an optional text asset whose whole content, if present, replaces the
 * channel id. Missing or malformed required data reaches the caller as IOException or
 * JSONException. In that case ConfigInfo is left untouched by the call, because all setters run
 * after parsing.
 */
package com.dramevex.gamesdk.data.config;

import android.content.Context;
import android.util.Log;

import com.dramevex.gamesdk.utils.CharUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相关配置文件读取（暂时只读取一部分）
 *
 */

public class ConfigReader {
    private static final String CHANNELID_CONFIG_PATH = "herosdk_channel_id.json";
    private static final String SDK_CONFIG_PATH = "herosdkconfig.json";

    /**
     * Throws IOException if the asset is absent and JSONException if its text is not a JSON
     * object.
     */
    private JSONObject readerConfig(Context context) throws IOException, JSONException {
        //读取stream
        String configStream = CharUtils.inputStream2String(context.getAssets().open(SDK_CONFIG_PATH));
        return new JSONObject(configStream);
    }

    private JSONObject readerChannelId(Context context) throws IOException, JSONException {
        //读取stream
        String channelIdStream = CharUtils.inputStream2String(context.getAssets().open(CHANNELID_CONFIG_PATH));
        return new JSONObject(channelIdStream);
    }

    /**
     * 可选读取快游戏的渠道Id，没有就不读取
     *
     * @param context
     */
    private void optQuickChannelId(Context context){
        // Any exception, including a missing asset, is caught and printed, so the channel id from
        // the main config stays in place.
        try {
            String channelIdStream = CharUtils.inputStream2String(context.getAssets().open("quickgame_sdk/channel_id.txt"));
            ConfigInfo.getConfigInfo().setChannelId(channelIdStream);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化配置文件：初始化默认配置
     * @param context
     * @throws IOException
     * @throws JSONException
     */
    public void initConfig(Context context) throws IOException, JSONException {
        JSONObject config = readerConfig(context);
        // get throws JSONException when the key is absent. A numeric value such as 1001 becomes
        // the string "1001" through String.valueOf.
        String channelId = String.valueOf(config.get("channel_id"));
        if (CharUtils.isEmpty(channelId)) {
            throw new JSONException("channel_id is incorrect in herosdk_channel_id.json");
        }
        String wxAppid = String.valueOf(config.get("wx_appid"));
        if (CharUtils.isEmpty(wxAppid)) {
            throw new JSONException("wx_appid is incorrect in herosdkconfig.json");
        }
        // Missing keys fall back to optInt 0, optString empty and optBoolean false, and these
        // overwrite ConfigInfo's defaults below.
        int actionsInterval = config.optInt("actions_interval");
        int event = config.optInt("event");//1上报所有 0不上报 2只上报exception
        String exceptionUrl = config.optString("exception_event_url");//异常上报 url
        String oneKeyLoginSecret = config.optString("aliyun_onkeylogin_secret");
        boolean thinkDataEnable = config.optBoolean("thinkdata_enable");
        boolean checkedAgreement = config.optBoolean("checked_agreemenr");
        String thinkId = config.optString("thinkdata_id");
        String oaidCertName = config.optString("oaid_cert_name");
        String baseUrl = config.optString("base_url");
        ConfigInfo.getConfigInfo().setChannelId(channelId);
        // Must follow setChannelId so that a channel id from the optional asset wins.
        optQuickChannelId(context);
        ConfigInfo.getConfigInfo().setWxAppid(wxAppid);
        ConfigInfo.getConfigInfo().setActionsInterval(actionsInterval);
        ConfigInfo.getConfigInfo().setEvent(event);
        ConfigInfo.getConfigInfo().setExceptionUrl(exceptionUrl);
        ConfigInfo.getConfigInfo().setOneKeyLoginSecret(oneKeyLoginSecret);
        ConfigInfo.getConfigInfo().setThinkDataEnable(thinkDataEnable);
        ConfigInfo.getConfigInfo().setThinkId(thinkId);
        ConfigInfo.getConfigInfo().setCheckedAgreement(checkedAgreement);
        ConfigInfo.getConfigInfo().setOaidCertName(oaidCertName);
        ConfigInfo.getConfigInfo().setBaseUrl(baseUrl);
        Log.i("phenix", ConfigInfo.getConfigInfo().getChannelId());
    }
}
