/*
 * Robolectric tests of HeroSDK against a local backend that is started on port 18080 before each
 * test and stopped after it. SavedAccount drives the game for one phone number and collects what
 * is sent toward Unity in run.unity. Requests go out on worker threads, so FreshProcess.waitFor
 * spins the main looper until the backend has recorded the expected request.
 */
package com.dramevex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import backend.BackendServer;
import com.dramevex.gamesdk.login.SavedAccount;
import com.dramevex.gamesdk.login.user.UserCenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

/** HeroSDK entry points as MainActivity calls them: init and the lifecycle's onDestroy. */
@RunWith(RobolectricTestRunner.class)
public class HeroSDKTest {
    private BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start(18080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void initReachesUnityAndServer() throws Exception {
        SavedAccount run = new SavedAccount(server, "13800000002");
        // The first message toward Unity is the init result, a JSON object with func and result
        // fields.
        JSONObject init = new JSONObject(run.unity.get(0));
        assertEquals("sdk_init_result", init.getString("func"));
        assertEquals(1, init.getInt("result"));
        // Both requests are sent off the main thread, so the test waits for them rather than
        // checking at once.
        FreshProcess.waitFor(() -> !server.requests("/v1/conf/switch").isEmpty() && !server.requests("/v1/system/init").isEmpty());
        Map<String, String> sw = server.requests("/v1/conf/switch").get(0);
        // The switch request carries the app id and channel code from the SDK's configuration.
        assertEquals("YOUR_HEROSDK_APP_ID", sw.get("appId"));
        assertEquals("zrxy_test", sw.get("channelCode"));
        assertEquals("android", server.requests("/v1/system/init").get(0).get("osName"));
    }

    @Test
    public void destroyWhileLoggedInStopsHeartbeatAndReportsOffline() throws Exception {
        SavedAccount run = new SavedAccount(server, "13800000018");
        run.account.verified = true;
        run.login();
        FreshProcess.waitFor(() -> run.got("sdk_login_result"));
        Application app = RuntimeEnvironment.getApplication();
        // One second of main-looper time lets the work after login bind the single service
        // connection counted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // Saved before destroy, to compare with the session id the logout request carries.
        String session = run.account.siId;

        // Pause, stop and destroy run in the order the lifecycle uses when the game closes.
        run.controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        FreshProcess.waitFor(() -> !server.requests("/v1/auth/logout").isEmpty());
        assertEquals(session, server.requests("/v1/auth/logout").get(0).get("sessionId"));
        // Every connection that was bound has been unbound, which stops the heartbeat.
        assertTrue(shadowOf(app).getUnboundServiceConnections().containsAll(shadowOf(app).getBoundServiceConnections()));
        // Destroy reports offline to the server, yet leaves the user logged in locally and sends
        // no logout message toward Unity.
        assertTrue(UserCenter.getInstance().isLogined());
        assertFalse(run.got("sdk_logout"));
    }
}
