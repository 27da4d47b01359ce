/*
 * Sends requests through CommonHttp to the local BackendServer, then checks what arrived there and
 * what came back through the Response callback. setUp resets the process, loads the config and
 * starts the server. Each reply is flattened into a string and kept in a thread-safe list, because
 * callbacks arrive on request threads while the test polls. The failure test points at a closed
 * port with event reporting switched on. It then finds the error report that the SDK posts to the
 * server's log endpoint.
 */
package com.dramevex.gamesdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.BackendServer;
import com.dramevex.gamesdk.FreshProcess;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.data.config.ConfigReader;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.net.http.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** CommonHttp's form body with its common fields and sign, and HttpClient's failure path. */
@RunWith(RobolectricTestRunner.class)
public class CommonHttpTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> replies = new CopyOnWriteArrayList<>();
    /**
     * Success gives "code body" and failure gives "failure code msg", so one string comparison
     * checks both fields.
     */
    private final Response reply = new Response() {
        @Override
        public void onSuccess(int code, String msg, String body) {
            replies.add(code + " " + body);
        }

        @Override
        public void onFailure(int code, String msg) {
            replies.add("failure " + code + " " + msg);
        }
    };
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        new ConfigReader().initConfig(app);
        server = BackendServer.start(18080);
    }

    @After
    public void tearDown() {
        // Event reporting is a process-wide setting; turning it back off keeps the failure test's
        // reporting out of later tests.
        ConfigInfo.getConfigInfo().setEvent(0);
        server.stop();
    }

    @Test
    public void postsSortedParamsWithCommonFieldsAndSign() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("osVersion", "35");
        // Only osVersion is supplied; every other form field the server sees has to be added by
        // CommonHttp.
        CommonHttp.httpRequest(app, UrlHome.getInit(), params, reply);
        FreshProcess.waitFor(() -> !replies.isEmpty());
        assertEquals("200 {\"result\":true,\"data\":{}}", replies.get(0));

        Map<String, String> got = server.requests("/v1/system/init").get(0);
        // Key order is checked too: the fields arrive sorted by name, except that sign comes after
        // time, so sign is added after sorting.
        assertEquals(Arrays.asList("appId", "channelCode", "deviceId", "gameVersion", "imei", "oaid", "osVersion",
                "packageName", "platform", "sdkVersion", "time", "sign"), new ArrayList<>(got.keySet()));
        assertEquals("com.calverix.zrxy", got.get("packageName"));
        assertEquals("zrxy_test", got.get("channelCode"));
        assertEquals("ceshi", got.get("oaid"));
    }

    @Test
    public void unreachableServerReachesOnFailureAndIsReported() throws Exception {
        ConfigInfo.getConfigInfo().setEvent(1);
        // Port 1 on loopback is expected to refuse the connection.
        CommonHttp.httpRequest(app, "http://127.0.0.1:1/v1/system/init", new HashMap<String, Object>(), reply);
        FreshProcess.waitFor(() -> !replies.isEmpty());
        // The expected failure code is 404 even though no HTTP response was ever received.
        assertEquals("failure 404 has exception when start request", replies.get(0));

        // The report is sent apart from the callback, so the test polls for it instead of reading
        // it right away.
        FreshProcess.waitFor(() -> reportOf("http://127.0.0.1:1/v1/system/init") != null);
        Map<String, String> event = reportOf("http://127.0.0.1:1/v1/system/init");
        assertEquals("link", event.get("error_type"));
        assertTrue(event.get("error_msg").startsWith("code:404msg:has exception when start request"));
    }

    /**
     * Returns the first logged report whose url field matches, or null while none has arrived;
     * waitFor relies on that null.
     */
    private Map<String, String> reportOf(String url) {
        for (Map<String, String> event : server.requests("/api/log/game/sdk")) {
            if (url.equals(event.get("url"))) {
                return event;
            }
        }
        return null;
    }
}
