package com.reyun.solar.engine.net;

/** Stand-in for the SolarEngine SDK's SeCallBack: hears the outcome of an asynchronous load. */
public interface SeCallBack {
    void onResponse(SeRequest request, SeResponse response);

    void onFailure(SeRequest request, SeResponse response);
}
