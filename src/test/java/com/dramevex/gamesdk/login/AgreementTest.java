/*
 * Covers the first-run agreement dialog shown while has_login_history is unset. The first test
 * shows that DrameVexLogin only opens the dialog. Agreeing then saves the flag, closes the dialog,
 * starts HerosLoginActivity and leads to a /v1/system/init request. The second test destroys the
 * activity that initialized the SDK before any answer. It then checks that HeroSDK.showAgreement
 * on a new activity shows a dialog whose agree button reaches the given callback.
 */
package com.dramevex.gamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;
import com.calverix.zrxy.MainActivity;
import com.dramevex.gamesdk.FreshProcess;
import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.login.callback.AgreementCallBack;
import com.dramevex.gamesdk.login.dialog.AgreementDialog;
import com.dramevex.gamesdk.login.view.v2.HerosLoginActivity;
import com.dramevex.gamesdk.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The agreement dialog of the first run. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Test
    public void agreeSavesHistoryRunsAgreeStepsAndReplaysLogin() throws Exception {
        FreshProcess.reset();
        BackendServer server = BackendServer.start(18080);
        try {
            MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
            game.InitDrameVexSdk(false, "GameRoot", "OnSdk", json -> { });
            game.DrameVexLogin();
            // Idling the main looper runs what DrameVexLogin posted, so the dialog is on screen
            // before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
            // Nothing is started yet: the login screen waits for the user's answer.
            assertNull(shadowOf(game).getNextStartedActivity());
            assertFalse(SPUtils.getBoolean(game, "has_login_history"));

            dialog.findViewById(R.id.heros_bt_agreement_ok).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(SPUtils.getBoolean(game, "has_login_history"));
            // The login screen starts without a second DrameVexLogin call, so the earlier login
            // request is carried out once the user agrees.
            Intent login = shadowOf(game).getNextStartedActivity();
            assertEquals(HerosLoginActivity.class.getName(), login.getComponent().getClassName());
            // The init request is asynchronous, so it is polled for rather than asserted at once.
            FreshProcess.waitFor(() -> !server.requests("/v1/system/init").isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void recreatedScreenGetsItsOwnDialog() throws Exception {
        FreshProcess.reset();
        BackendServer server = BackendServer.start(18080);
        try {
            ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
            first.get().InitDrameVexSdk(false, "GameRoot", "OnSdk", json -> { });
            first.pause().stop().destroy(); // before the user answers

            MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
            List<String> answers = new ArrayList<>();
            HeroSDK.showAgreement(second, new AgreementCallBack() {
                public void onAgree() { answers.add("agree"); }
                public void onDisAgree() { answers.add("disagree"); }
            });
            // Exactly one "agree" must be recorded: the click reaches this callback once and
            // onDisAgree not at all.
            ShadowDialog.getLatestDialog().findViewById(R.id.heros_bt_agreement_ok).performClick();
            assertEquals(Collections.singletonList("agree"), answers);
        } finally {
            server.stop();
        }
    }
}
