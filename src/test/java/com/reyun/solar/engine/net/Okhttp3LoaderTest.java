/*
 * Runs Okhttp3Loader against a MockWebServer, which the Rule starts before each test and shuts
 * down after it. The sync test checks three things: a POST body is sent and the reply body
 * returned, a 404 throws SeResponseException carrying the code, and a POST with no body still goes
 * out as POST. The async test checks that a success and a connection failure each reach the
 * callback.
 */
package com.reyun.solar.engine.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.reyun.solar.engine.Global;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Okhttp3LoaderTest {
    @Rule public MockWebServer server = new MockWebServer();

    @Before public void setUp() {
        // The loader's context comes from Global, so it is set before any request.
        Global.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test public void syncLoadReturnsBodyAndThrowsOn4xx() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0}"));
        // Responses are served in queue order: the first request gets the body and the second gets
        // the 404.
        server.enqueue(new MockResponse().setResponseCode(404));
        SeRequest post = SeRequest.create().url(server.url("/track").toString()).method("POST").body("{\"e\":1}");
        assertEquals("{\"status\":0}", new Okhttp3Loader(post).syncLoad().getBody());
        assertEquals("{\"e\":1}", server.takeRequest().getBody().readUtf8());
        try {
            new Okhttp3Loader(SeRequest.create().url(server.url("/missing").toString())).syncLoad();
            fail();
        } catch (SeResponseException e) {
            assertEquals(404, e.getCode());
        }
        // An empty 200 reply for a POST that has no body set.
        server.enqueue(new MockResponse());
        new Okhttp3Loader(SeRequest.create().url(server.url("/empty").toString()).method("POST")).syncLoad();
        // takeRequest returns requests in arrival order; the first was taken above, so this skips
        // the /missing one before reading /empty.
        server.takeRequest(); // the one to /missing
        assertEquals("POST /empty HTTP/1.1", server.takeRequest().getRequestLine());
    }

    @Test public void asyncLoadHandsBodyOrFailureToCallback() throws Exception {
        server.enqueue(new MockResponse().setBody("hello"));
        assertEquals("ok hello", load(server.url("/a").toString()));
        String url = server.url("/b").toString();
        // With the server shut down the connection fails; the callback is expected to see code -1
        // and the original request's url.
        server.shutdown();
        assertEquals("failed -1 " + url, load(url));
    }

    private static String load(String url) throws InterruptedException {
        // A one-element array, because the anonymous callback can only write through an
        // effectively final local.
        final String[] out = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        new Okhttp3Loader(SeRequest.create().url(url)).asyncLoad(new SeCallBack() {
            @Override public void onResponse(SeRequest request, SeResponse response) {
                out[0] = "ok " + response.getBody();
                done.countDown();
            }

            @Override public void onFailure(SeRequest request, SeResponse response) {
                out[0] = "failed " + response.getCode() + " " + request.getUrl();
                done.countDown();
            }
        });
        // Waits at most ten seconds; on timeout out[0] stays null and the caller's assertion
        // fails.
        done.await(10, TimeUnit.SECONDS);
        return out[0];
    }
}
