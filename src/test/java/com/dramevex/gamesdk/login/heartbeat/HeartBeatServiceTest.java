/*
 * Checks how the heartbeat of a verified user, logged in from a SavedAccount, ends the session.
 * Setup logs in, shortens the interval to 1 s through the static setInterval, and creates and
 * binds HeartBeatService directly. Teardown destroys the service and restores 60 s so the static
 * value does not carry over into other tests. Each test changes the account or server so that the
 * next beat leads to a logout.
 */
package com.dramevex.gamesdk.login.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import backend.BackendServer;
import com.dramevex.gamesdk.FreshProcess;
import com.dramevex.gamesdk.login.SavedAccount;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.login.view.v6.HerosAntiTipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The heartbeat of a verified, logged-in user. Robolectric's bindService creates no service,
 * so the test binds HeartBeatService itself, with a 1 s interval in place of 60 s.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatServiceTest {
    private BackendServer server;
    private SavedAccount run;
    private ServiceController<HeartBeatService> service;

    @Before
    public void loginVerified() throws Exception {
        server = BackendServer.start(18080);
        run = new SavedAccount(server, "13800000009");
        run.account.verified = true;
        run.login();
        FreshProcess.waitFor(() -> run.got("sdk_login_result"));
        HeartBeatService.setInterval(1);
        service = Robolectric.buildService(HeartBeatService.class).create().bind();
    }

    @After
    public void stop() {
        service.destroy();
        HeartBeatService.setInterval(60);
        server.stop();
    }

    @Test
    public void antiAddictionLogsOutWithTip() throws Exception {
        // A 12-year-old account plus the server's anti-addiction reply makes the next beat force a
        // logout with a tip dialog.
        run.account.age = 12;
        server.heartbeatAntiAddiction = true;
        FreshProcess.waitFor(() -> run.got("sdk_logout"));
        Map<String, String> beat = server.requests("/v1/auth/onlineHeartbeat").get(0);
        assertEquals(run.account.uid, beat.get("uid"));
        // get(0) is the first beat, and with the 1 s interval its onlineTime is expected to be
        // "1".
        assertEquals("1", beat.get("onlineTime"));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof HerosAntiTipDialog && d.isShowing()));
        assertFalse(UserCenter.getInstance().isLogined());
    }

    @Test
    public void invalidTokenLogsOutOnceAndStopsBeating() throws Exception {
        // Changing the token on the server side makes the client's token stale, so the next beat
        // is rejected.
        run.account.authToken = "signed-in-elsewhere";
        // isStoppedBySelf shows the service called stopSelf after the logout.
        FreshProcess.waitFor(() -> run.got("sdk_logout") && shadowOf(service.get()).isStoppedBySelf());
        // end the 180 s cool-down at once: the worker wakes and must not beat again
        HeartBeatService.setInterval(1);
        // The worker thread is read from a private field. Interrupting it ends its wait, and join
        // gives it up to 3 s to exit.
        Thread thread = ReflectionHelpers.getField(service.get(), "mThread");
        thread.interrupt();
        thread.join(3000);
        assertFalse(thread.isAlive());
        // One beat and one logout in total show the woken worker neither beat nor logged out
        // again.
        assertEquals(1, server.requests("/v1/auth/onlineHeartbeat").size());
        assertEquals(1, run.unity.stream().filter(s -> s.contains("\"sdk_logout\"")).count());
    }
}
