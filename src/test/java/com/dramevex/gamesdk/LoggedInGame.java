/*
 * Brings the game activity to a logged-in state through the real login screens, so tests can start
 * from there. The constructor first marks an account on the local BackendServer as verified and 30
 * years old. It then resets process state, saves a login history and drives SDK init, login, the
 * code request and submit. Every Unity callback string is appended to the shared unity list, which
 * unity(func) polls and consumes, and pay() reuses the logged-in game. Callers must call stop() to
 * free port 18080.
 */
package com.dramevex.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;
import com.calverix.zrxy.MainActivity;
import com.dramevex.gamesdk.login.view.v2.HerosLoginActivity;
import com.dramevex.gamesdk.pay.view.v6.HerosPayActivity;
import com.dramevex.gamesdk.utils.SPUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test support: the game as Unity drives it, logged in on theme 1's login screen as a verified
 * adult, against the backend stand-in on 18080.
 */
public class LoggedInGame {
    public final BackendServer server = BackendServer.start(18080);
    public final List<String> unity = new CopyOnWriteArrayList<>();
    public MainActivity game;

    public LoggedInGame() throws Exception {
        try {
            // If login fails, the server is stopped before rethrowing, because the caller never
            // gets an instance on which to call stop() and port 18080 would stay taken.
            login("13900139000");
        } catch (Throwable e) {
            server.stop();
            throw e;
        }
    }

    private void login(String phone) throws Exception {
        server.account(phone).verified = true;
        server.account(phone).age = 30;
        FreshProcess.reset();
        // With has_login_history set, DrameVexLogin goes straight to the login screen instead of
        // first showing the agreement dialog that AgreementTest covers.
        SPUtils.put(RuntimeEnvironment.getApplication(), "has_login_history", true);
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        game.InitDrameVexSdk(false, "GameRoot", "OnSdk", unity::add);
        game.DrameVexLogin();
        // Robolectric does not launch started activities, so the login screen is built by hand
        // from the intent the game started.
        Activity login = Robolectric.buildActivity(HerosLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.heros_login_phone_et_v2)).setText(phone);
        // Runs the main looper one second ahead, so anything posted after the text change has run
        // before the button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.findViewById(R.id.heros_login_send_code_v2).performClick();
        // The code is sent asynchronously, so this polls until the server has recorded one for
        // this phone, which is then typed in.
        FreshProcess.waitFor(() -> server.lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.heros_login_code_et_v2)).setText(server.lastCode(phone));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.findViewById(R.id.heros_login_btn_v2).performClick();
        // Blocks until the login result reaches Unity and removes it from the list, so later
        // unity() calls only see newer events.
        unity("sdk_login_result");
    }

    /** DrameVexPay with a fresh order number; the pay screen it opens, or null when none opens. */
    public HerosPayActivity pay(String sign) {
        // System.nanoTime makes each order number distinct, so repeated pay() calls in one test
        // are separate orders.
        game.DrameVexPay("order" + System.nanoTime(), "goods6", 6.0f, "60钻石", "role1", "extra1", sign, "s1", 10);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // A null intent means DrameVexPay started no activity.
        return intent == null ? null : Robolectric.buildActivity(HerosPayActivity.class, intent).setup().get();
    }

    /** Waits for the next Unity event named func (one not yet taken) and takes it. */
    public JSONObject unity(String func) throws Exception {
        // Matching the quoted name keeps "sdk_login" from matching "sdk_login_result".
        FreshProcess.waitFor(() -> unity.stream().anyMatch(s -> s.contains("\"" + func + "\"")));
        // The first match in arrival order is taken and removed, so the same event is never
        // returned twice.
        String event = unity.stream().filter(s -> s.contains("\"" + func + "\"")).findFirst().get();
        unity.remove(event);
        return new JSONObject(event);
    }

    public void stop() {
        server.stop();
    }
}
