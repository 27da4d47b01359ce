/*
 * A lazily created shared front for a thread pool. Both excute methods hand the protocol call to
 * the pool and return at once, so results arrive only through the listener.
 */
package com.dramevex.gamesdk.net.http;

import com.dramevex.gamesdk.utils.CharUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests off the main thread; listeners are called on the worker thread.
 */
public class RequestManager {
    private static RequestManager sRequestManager;
    /**
     * A cached pool makes a new thread whenever none is idle, so concurrent requests do not wait
     * for each other.
     */
    private ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static synchronized RequestManager getInstance() {
        if (sRequestManager == null) {
            sRequestManager = new RequestManager();
        }
        return sRequestManager;
    }

    public void excute(final HttpProtocol protocol, final RequestBase request, final BaseRequestListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                protocol.excute(request, listener);
            }
        });
    }

    /**
     * Like excute, but an exception thrown while the request runs reaches the listener's onFailure.
     */
    public void excuteSafe(final HttpProtocol protocol, final RequestBase request, final BaseRequestListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    protocol.excute(request, listener);
                } catch (Exception e) {
                    // The failure code is a fixed 404 whatever the exception, with the exception's
                    // info appended to the message.
                    listener.onFailure(404, "has exception when start request" + CharUtils.getErrorInfoFromException(e));
                }
            }
        });
    }
}
