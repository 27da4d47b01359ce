/*
 * Tests the real-name screen opened after a saved, unverified account logs in. submit() logs in,
 * builds the started HerosRealnameActivity, fills in name and ID number and presses confirm. The
 * tests then check that an adult is verified and gets a bound heartbeat service, and that a
 * 12-year-old is logged out with the anti-addiction tip. A 17-digit ID must be refused.
 * BackendServer.idNumber builds ID numbers from birth dates relative to today, so ages stay fixed
 * whenever the tests run.
 */
package com.dramevex.gamesdk.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;
import com.dramevex.gamesdk.FreshProcess;
import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.login.SavedAccount;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.login.view.v6.HerosAntiTipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

/** The real-name check that follows the login of an unverified account. */
@RunWith(RobolectricTestRunner.class)
public class HerosRealnameActivityTest {
    private BackendServer server;
    private SavedAccount run;

    @Before
    public void startServer() {
        server = BackendServer.start(18080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private HerosRealnameActivity submit(String name, String id) throws Exception {
        run = new SavedAccount(server, "13800000006");
        run.login();
        // The screen is started only after login succeeds, so both the Unity result and the
        // started intent are awaited.
        FreshProcess.waitFor(() -> run.got("sdk_login_result") && shadowOf(run.game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(run.game).getNextStartedActivity();
        assertEquals(HerosRealnameActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started activities, so the screen is built from the intent.
        HerosRealnameActivity screen = Robolectric.buildActivity(HerosRealnameActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.heros_realname_name_et)).setText(name);
        ((EditText) screen.findViewById(R.id.heros_realname_id_et)).setText(id);
        screen.findViewById(R.id.heros_realname_activity_confirm_btn).performClick();
        return screen;
    }

    @Test
    public void adultVerifiesAndStartsHeartbeat() throws Exception {
        // A birth date 30 years back gives an adult ID, and the server then stores age 30 on the
        // account.
        submit("张三", BackendServer.idNumber(LocalDate.now().minusYears(30)));
        FreshProcess.waitFor(() -> UserCenter.getInstance().isRealName());
        // Idling one second lets the SDK bind the heartbeat service after verification, which the
        // single bound connection then shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        assertTrue(run.account.verified);
        assertEquals(30, run.account.age);
    }

    @Test
    public void minorWhoMayNotPlayIsLoggedOutWithTip() throws Exception {
        HerosRealnameActivity screen = submit("王小明", BackendServer.idNumber(LocalDate.now().minusYears(12)));
        FreshProcess.waitFor(() -> UserCenter.getInstance().isRealName());
        // After verification a second confirm click moves on. For a 12-year-old this leads to
        // logout, the screen finishing and the tip dialog.
        screen.findViewById(R.id.heros_realname_activity_confirm_btn).performClick();
        FreshProcess.waitFor(() -> run.got("sdk_logout"));
        assertTrue(screen.isFinishing());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof HerosAntiTipDialog && d.isShowing()));
        assertFalse(UserCenter.getInstance().isLogined());
        // Exactly one logout request reaches the server.
        assertEquals(1, server.requests("/v1/auth/logout").size());
    }

    @Test
    public void malformedIdIsRefused() throws Exception {
        submit("张三", "11010119900101123");
        // The screen refuses the ID with a toast, and neither UserCenter nor the server account
        // records verification.
        FreshProcess.waitFor(() -> "实名认证未成功，请填写正确的身份信息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserCenter.getInstance().isRealName());
        assertFalse(run.account.verified);
    }
}
