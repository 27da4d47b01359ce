/*
 * Exercises EventHandler's three upload calls under each config event level, and the one-time
 * activation report to /api/data/game/active, both against the local server on 18080. Setup resets
 * process state and reads the config before the server starts. tearDown puts the shared ConfigInfo
 * event level back to 0. Logged events are read back from the server and narrowed by ours() to the
 * messages this test produced.
 */
package com.dramevex.gamesdk.bidata;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import backend.BackendServer;
import com.dramevex.gamesdk.FreshProcess;
import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.data.config.ConfigReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Event reporting gated by config event, and the activation report. */
@RunWith(RobolectricTestRunner.class)
public class EventHandlerTest {
    private static final String LOG = "/api/log/game/sdk";
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        new ConfigReader().initConfig(app);
        server = BackendServer.start(18080);
    }

    @After
    public void tearDown() {
        ConfigInfo.getConfigInfo().setEvent(0);
        server.stop();
    }

    @Test
    public void eventOneSendsAllTypesEventTwoOnlyExceptionsEventZeroNone() throws Exception {
        // Levels are set in the order 0, 2, 1, each followed by one call of each kind. The nine
        // calls should give exactly four posts: none at 0, the exception at 2, and all three at 1.
        for (int level : new int[]{0, 2, 1}) {
            ConfigInfo.getConfigInfo().setEvent(level);
            EventHandler.uploadLink("http://host/path", "link " + level);
            EventHandler.uploadRuntime("runtime " + level);
            EventHandler.uploadhandledException("exception " + level);
        }
        // After four have arrived, a further 300 ms lets any extra late post land, so the exact
        // comparison below would count it.
        FreshProcess.waitFor(() -> ours().size() >= 4);
        Thread.sleep(300);
        List<String> got = new ArrayList<>();
        for (Map<String, String> event : ours()) {
            // A field a kind does not send concatenates as "null"; only link events carry a url.
            got.add(event.get("error_type") + ":" + event.get("error_msg") + ":" + event.get("url"));
            assertEquals("zrxy_test", event.get("channel_id"));
            assertEquals(InitData.getInstance().getAppId(), event.get("app_id"));
        }
        // Requests may arrive in any order, so the list is sorted before it is compared.
        Collections.sort(got);
        assertEquals(Arrays.asList("exception:exception 1:null", "exception:exception 2:null",
                "link:link 1:http://host/path", "runtime:runtime 1:null"), got);
    }

    @Test
    public void activationSentOnceAtAppStart() throws Exception {
        // isActived is a private static flag; clearing it by reflection makes this run act as if
        // activation had not yet been reported in this JVM.
        Field actived = Activer.class.getDeclaredField("isActived");
        actived.setAccessible(true);
        actived.set(null, false);
        ConfigInfo.getConfigInfo().setEvent(0); // as before any config is read: the app start reads it
        HeroSDK.initApplication(app, HeroSDK.THEME_ZRXY);
        // The flag turning true shows that initApplication's activation step has finished.
        FreshProcess.waitFor(() -> {
            try {
                return actived.getBoolean(null);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // A second register call must not post again; the count of 1 below checks this after a 300
        // ms grace.
        new Activer().register(app);
        Thread.sleep(300);
        List<Map<String, String>> sent = server.requests("/api/data/game/active");
        assertEquals(1, sent.size());
        assertEquals(InitData.getInstance().getAppId(), sent.get(0).get("app_id"));
    }

    /** The events this test sent (a failed request of the app start may add its own). */
    private List<Map<String, String>> ours() {
        List<Map<String, String>> ours = new ArrayList<>();
        for (Map<String, String> event : server.requests(LOG)) {
            // String.valueOf turns a missing error_msg into "null", which fails the pattern
            // instead of throwing.
            if (String.valueOf(event.get("error_msg")).matches("(link|runtime|exception) [012]")) {
                ours.add(event);
            }
        }
        return ours;
    }
}
