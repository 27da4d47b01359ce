package com.reyun.solar.engine.net;

import java.io.IOException;

/** Stand-in for the SolarEngine SDK's IHttpLoader: loads one SeRequest, in the background or at once. */
public interface IHttpLoader {
    void asyncLoad(SeCallBack callBack);

    SeResponse syncLoad() throws IOException;
}
