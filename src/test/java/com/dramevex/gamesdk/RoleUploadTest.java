/*
 * Checks that DrameVexUpLoadRole reports to Unity and, with config event level 1, posts the role's
 * fields to /api/data/game/player on the local server, while with level 0 nothing is posted. Each
 * test gets a fresh server, fresh process state and a game activity with login history set. stop()
 * sets the shared ConfigInfo singleton back to 1 so a test that lowered it does not affect the
 * next.
 */
package com.dramevex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import com.calverix.zrxy.MainActivity;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** DrameVexUpLoadRole through HeroSdkManager.uploadRole to /api/data/game/player. */
@RunWith(RobolectricTestRunner.class)
public class RoleUploadTest {

    private final List<String> unity = new CopyOnWriteArrayList<>();
    private BackendServer server;
    private MainActivity game;

    @Before
    public void startGame() throws Exception {
        server = BackendServer.start(18080);
        FreshProcess.reset();
        SPUtils.put(RuntimeEnvironment.getApplication(), "has_login_history", true);
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        game.InitDrameVexSdk(false, "GameRoot", "OnSdk", unity::add);
    }

    @After
    public void stop() {
        ConfigInfo.getConfigInfo().setEvent(1);
        server.stop();
    }

    private void upload() {
        game.DrameVexUpLoadRole("1", "role42", "勇者", "s7", "七区", 3, 55, 12000);
        // The last entry is checked right after the call with no wait, so the sdk_uploadRole
        // callback must already have been delivered when DrameVexUpLoadRole returns.
        assertTrue(unity.get(unity.size() - 1).contains("\"sdk_uploadRole\""));
    }

    @Test
    public void roleReachesServerWithEventOne() throws Exception {
        upload();
        FreshProcess.waitFor(() -> !server.requests("/api/data/game/player").isEmpty());
        Map<String, String> role = server.requests("/api/data/game/player").get(0);
        assertEquals("role42", role.get("role_id"));
        assertEquals("勇者", role.get("role_name"));
        assertEquals("七区", role.get("server_name"));
        // Integer arguments arrive as decimal strings: level 55 becomes "55" and power 12000
        // becomes "12000".
        assertEquals("55", role.get("level"));
        assertEquals("12000", role.get("power"));
        assertEquals("YOUR_HEROSDK_APP_ID", role.get("app_id"));
    }

    @Test
    public void nothingIsSentWithEventZero() throws Exception {
        ConfigInfo.getConfigInfo().setEvent(0);
        upload();
        // There is no request to poll for when nothing is sent, so the test waits a fixed 500 ms
        // before checking.
        Thread.sleep(500);
        assertTrue(server.requests("/api/data/game/player").isEmpty());
    }
}
