/*
 * Builds signed, form-encoded POST requests to the SDK backend. Each call adds shared identity
 * fields to the caller's map: app id, package name, channel, device identifiers, platform,
 * timestamp, and SDK and game versions. It then flattens and signs the map through CharUtils and
 * SignUtils, and passes the request with a new HttpClient to RequestManager. The second overload
 * also sends a bearer Authorization header and fills oaid from the device id. Both methods are
 * static synchronized, so callers on different threads build requests one at a time.
 */
package com.dramevex.gamesdk.net;

import android.content.Context;

import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.net.http.HttpClient;
import com.dramevex.gamesdk.net.http.RequestBase;
import com.dramevex.gamesdk.net.http.RequestManager;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.DeviceInfo;
import com.dramevex.gamesdk.utils.PackageInfoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class CommonHttp {
	/**
	 * The caller's map must be non-null and mutable; the common keys are written into it and
	 * replace any same-named entries the caller supplied.
	 */
	public synchronized static void httpRequest(Context context ,String url, Map<String, Object> params, Response response){
		RequestBase requestBase = new RequestBase();
		requestBase.setMethod("POST");
		requestBase.setDataType("application/x-www-form-urlencoded;charset=utf-8");
		params.put("appId",InitData.getInstance().getAppId());
		try {
			// The package name is URL-encoded before signing; if encoding throws, the packageName
			// key is simply left out and the request still goes ahead.
			String packageName = URLEncoder.encode(PackageInfoUtil.getPackageName(context),"utf-8");
			params.put("packageName",packageName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		DeviceInfo deviceBaseInfo =	new DeviceInfo(context);
		params.put("channelCode",ConfigInfo.getConfigInfo().getChannelId());
		params.put("deviceId",new DeviceInfo(context).optDeviceID());
		params.put("platform","1");
		// Epoch milliseconds as a decimal string, read fresh on every call.
		params.put("time",String.valueOf(System.currentTimeMillis()));
		params.put("sdkVersion",HeroSDK.getVersion());
		params.put("gameVersion",PackageInfoUtil.getVersionName(context));
		params.put("imei",deviceBaseInfo.getImei());
		params.put("oaid","ceshi");
		requestBase.setUrlString(url);
		// The flattened, signed value becomes the request params; HttpClient later calls toString
		// on it and writes the result as the POST body.
		requestBase.setParams(SignUtils.getSignString(CharUtils.getSortString(params)));
		// A fresh HttpClient per call means no connection settings stored in its fields carry over
		// between requests.
		RequestManager.getInstance().excuteSafe(new HttpClient(), requestBase, response);
	}

	public synchronized static void httpRequest(Context context , String url, Map<String, Object> params, Response response, String accessToken){
		RequestBase requestBase = new RequestBase();
		requestBase.setMethod("POST");
		requestBase.setDataType("application/x-www-form-urlencoded;charset=utf-8");
		// The token is appended verbatim after "Bearer ", so a null token yields the header value
		// "Bearer null".
		requestBase.addHeader("Authorization", "Bearer "+accessToken);
		params.put("appId",InitData.getInstance().getAppId());
		try {
			String packageName = URLEncoder.encode(PackageInfoUtil.getPackageName(context),"utf-8");
			params.put("packageName",packageName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		DeviceInfo deviceBaseInfo = new DeviceInfo(context);
		params.put("channelCode",ConfigInfo.getConfigInfo().getChannelId());
		params.put("deviceId",new DeviceInfo(context).optDeviceID());
		params.put("platform","1");
		params.put("time",String.valueOf(System.currentTimeMillis()));
		params.put("sdkVersion",HeroSDK.getVersion());
		params.put("gameVersion", PackageInfoUtil.getVersionName(context));
		params.put("imei",deviceBaseInfo.getImei());
		params.put("oaid", new DeviceInfo(context).optDeviceID());
		requestBase.setUrlString(url);
		requestBase.setParams(SignUtils.getSignString(CharUtils.getSortString(params)));
		RequestManager.getInstance().excuteSafe(new HttpClient(), requestBase, response);
	}
}
