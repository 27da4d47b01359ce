/*
 * Drives login and logout from a saved account against a fresh local server on 18080 for each
 * test. Each test builds a SavedAccount with its own phone number, so server accounts do not
 * collide. It adjusts server or account fields before login, then follows the screens and dialogs
 * the SDK opens. Started activities are built by hand, and FreshProcess.waitFor polls for
 * asynchronous replies. A few tests instead check UserData parsing or a direct UserManager call.
 */
package com.dramevex.gamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import com.dramevex.gamesdk.FreshProcess;
import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.login.bean.UserData;
import com.dramevex.gamesdk.login.dialog.SlientLoginDialog;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.login.view.v2.HerosActivationActivity;
import com.dramevex.gamesdk.login.view.v2.HerosLoginActivity;
import com.dramevex.gamesdk.login.view.v2.HerosUnregisterRevokeDialog;
import com.dramevex.gamesdk.login.view.v2.HerosUnregisterStatusDialog;
import com.dramevex.gamesdk.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

/** Login with a saved account and logout, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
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
    public void silentLoginFromSavedAccount() throws Exception {
        SavedAccount run = new SavedAccount(server, "13800000005");
        run.game.DrameVexLogin();
        // idle() runs what was posted without moving the clock, so the 3 s countdown has not fired
        // and no autoLogin has gone out yet.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SlientLoginDialog && dialog.isShowing());
        // The dialog shows the saved account name followed by a fixed suffix.
        assertEquals(run.account.username + "登录中", ((TextView) dialog.findViewById(R.id.heros_silent_tv)).getText().toString());

        // login() calls DrameVexLogin a second time and then lets 3 s of virtual time pass, after
        // which the autoLogin request is sent.
        run.login();
        FreshProcess.waitFor(() -> run.got("sdk_login_result"));
        // The uid and token reported to Unity come from the server account, and the autoLogin
        // request carried the saved uid.
        JSONObject result = new JSONObject(run.unity.stream().filter(s -> s.contains("sdk_login_result")).findFirst().get());
        assertEquals(run.account.uid, result.getString("uid"));
        assertEquals(run.account.authToken, result.getString("token"));
        assertEquals(run.account.uid, server.requests("/v1/user/autoLogin").get(0).get("uid"));
    }

    @Test
    public void switchAccountOpensLoginScreen() throws Exception {
        SavedAccount run = new SavedAccount(server, "13800000006");
        run.game.DrameVexLogin();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.heros_slient_login_switch_tv).performClick();
        // Running well past the 3 s countdown shows that, after switching, no loading dialog of an
        // auto login appears later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(dialog.isShowing());
        assertEquals(HerosLoginActivity.class.getName(), shadowOf(run.game).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog));
    }

    @Test
    public void activationCodeCompletesLogin() throws Exception {
        // The server is set to require activation and is given one valid code.
        server.needsActivation = true;
        server.addActiveCode("HERO-7777");
        SavedAccount run = new SavedAccount(server, "13800000007");
        run.login();
        // peek leaves the intent in place so getNextStartedActivity can take it right after.
        FreshProcess.waitFor(() -> shadowOf(run.game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(run.game).getNextStartedActivity();
        assertEquals(HerosActivationActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(run.got("sdk_login_result"));

        HerosActivationActivity screen = Robolectric.buildActivity(HerosActivationActivity.class, intent).setup().get();
        EditText code = screen.findViewById(R.id.heros_activation_et_v2);
        // An unregistered code gives the invalid-code toast and no login result.
        code.setText("HERO-0000");
        screen.findViewById(R.id.heros_activation_activity_confirm_btn_v2).performClick();
        FreshProcess.waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(run.got("sdk_login_result"));

        code.setText("HERO-7777");
        screen.findViewById(R.id.heros_activation_activity_confirm_btn_v2).performClick();
        FreshProcess.waitFor(() -> run.got("sdk_login_result"));
        // After the valid code the result reaches Unity, the screen finishes and the server marks
        // the account activated.
        assertTrue(screen.isFinishing());
        assertTrue(run.account.activated);

        // a later screen in the same process, closed without activating, fails its login once
        SavedAccount next = new SavedAccount(server, "13800000009");
        next.login();
        FreshProcess.waitFor(() -> shadowOf(next.game).peekNextStartedActivity() != null);
        ActivityController<HerosActivationActivity> closed =
                Robolectric.buildActivity(HerosActivationActivity.class, shadowOf(next.game).getNextStartedActivity()).setup();
        // The close click and the destroy both run; the count of 1 below checks that together they
        // report the failure once.
        closed.get().findViewById(R.id.heros_activation_close_im_v2).performClick();
        closed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, next.unity.stream().filter(s -> s.contains("sdk_login_failed")).count());
    }

    @Test
    public void savedAccountWithoutTokenOpensLoginScreen() throws Exception {
        SavedAccount run = new SavedAccount(server, "13800000011");
        // Replaces the history saved by SavedAccount with an entry that has no token, before login
        // runs.
        JSONObject saved = new JSONObject().put("account_name", run.account.username).put("uid", run.account.uid);
        LoginModel.saveHisAccount(run.game, new JSONObject().put(LoginModel.HISTORY_USER_ACCOUNT, new JSONArray().put(saved)).toString());
        run.login();
        // Without a token there is nothing to auto-login with, so the login screen is started at
        // once and no wait is needed.
        assertEquals(HerosLoginActivity.class.getName(), shadowOf(run.game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userReplyWithoutRealNameStatusIsUnverified() throws Exception {
        // userData carries no real-name status field, and UserData must treat its absence as
        // unverified.
        assertFalse(new UserData(new JSONObject("{\"authToken\":\"t\",\"isCreate\":false,\"isRegister\":false,"
                + "\"userData\":{\"uid\":\"1\",\"username\":\"u\",\"siId\":\"s\"}}")).isRealName());
    }

    @Test
    public void tokenInvalidBeforeTheGameSetsALogoutCallback() throws Exception {
        // No game is initialized after reset, so no logout callback is set. The test passes as
        // long as onTokenInValid returns without throwing.
        FreshProcess.reset();
        UserManager.getInstance().onTokenInValid();
    }

    @Test
    public void pendingDeletionShowsStatusAndRevokes() throws Exception {
        // The server reports this account as pending deletion. The real name and an ID number for
        // a 1990 birth date are set on the account so the revocation form can match them.
        server.pendingDeletionSeconds = 3600;
        SavedAccount run = new SavedAccount(server, "13800000008");
        run.account.verified = true;
        run.account.trueName = "李四";
        run.account.peopleId = BackendServer.idNumber(LocalDate.of(1990, 5, 20));
        run.login();
        FreshProcess.waitFor(() -> statusDialog() != null);
        assertFalse(run.got("sdk_login_result"));

        // The status dialog's negative button leads to the revocation dialog.
        statusDialog().findViewById(R.id.herosdk_unregister_negative_button_v2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog revoke = ShadowDialog.getLatestDialog();
        assertTrue(revoke instanceof HerosUnregisterRevokeDialog);
        ((EditText) revoke.findViewById(R.id.heros_register_back_name_et_v2)).setText("李四");
        ((EditText) revoke.findViewById(R.id.heros_register_back_id_et_v2)).setText(run.account.peopleId);
        revoke.findViewById(R.id.herosdk_unregister_cancel_negative_button_v2).performClick();
        // The revocation request is asynchronous, so both the server flag and the dialog closing
        // are polled.
        FreshProcess.waitFor(() -> run.account.deletionRevoked && !revoke.isShowing());
        assertEquals("账号取消注销成功，已恢复正常状态，请您重新登入游戏", ShadowToast.getTextOfLatestToast());
    }

    private static Dialog statusDialog() {
        // Searches all shown dialogs, not just the latest, and returns null while none of this
        // type exists, which waitFor keeps polling on.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HerosUnregisterStatusDialog).findFirst().orElse(null);
    }

    @Test
    public void logoutReportsOfflineAndClearsHistory() throws Exception {
        SavedAccount run = new SavedAccount(server, "13800000010");
        run.account.verified = true;
        run.login();
        FreshProcess.waitFor(() -> run.got("sdk_login_result"));
        // Taken while still logged in, to compare with what the logout request carries.
        String session = run.account.siId;

        run.game.DrameVexLogout();
        // Waits for both the Unity event and the server request, since either may come first.
        FreshProcess.waitFor(() -> run.got("sdk_logout") && !server.requests("/v1/auth/logout").isEmpty());
        Map<String, String> offline = server.requests("/v1/auth/logout").get(0);
        assertEquals(run.account.uid, offline.get("uid"));
        assertEquals(session, offline.get("sessionId"));
        // Logout also removes the saved account history and the logged-in state.
        assertFalse(LoginModel.isHasHistoryAccount(run.game));
        assertFalse(UserCenter.getInstance().isLogined());
        assertEquals("登出成功", ShadowToast.getTextOfLatestToast());
    }
}
