package com.reyun.solar.engine.net;

/** Stand-in for the SolarEngine SDK's HttpUtils: hands an asynchronous outcome to the caller's callback. */
public final class HttpUtils {
    public static void processResponseAsync(SeRequest request, SeResponse response, SeCallBack callBack) {
        callBack.onResponse(request, response);
    }

    public static void processResponseFailed(SeRequest request, SeResponse response, SeCallBack callBack) {
        callBack.onFailure(request, response);
    }
}
