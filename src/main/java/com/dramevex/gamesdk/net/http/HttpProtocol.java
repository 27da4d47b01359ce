/*
 * One request transport; RequestManager calls excute on a worker thread.
 */
package com.dramevex.gamesdk.net.http;

public interface HttpProtocol {
    void excute(RequestBase req, BaseRequestListener listener);
}
