package com.dramevex.gamesdk.net.http;

/**
 * Called on the worker thread that ran the request.
 */
public interface BaseRequestListener {
    void onSuccess(int statusCode, String msg, String response);

    void onFailure(int statusCode, String errorMsg);
}
