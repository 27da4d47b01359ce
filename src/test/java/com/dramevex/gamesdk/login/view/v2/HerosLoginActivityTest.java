/*
 * Drives the v2 login screen the way the game would. openLogin resets process state, stores a
 * login-history flag and initialises the SDK with a collector for messages sent to Unity. It then
 * builds the login activity from the intent that DrameVexLogin started. One test checks the toast
 * shown for an empty phone number. The other runs a full code login against the local
 * BackendServer and checks what reaches Unity and the log.
 */
package com.dramevex.gamesdk.login.view.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;
import com.calverix.zrxy.MainActivity;
import com.dramevex.gamesdk.FreshProcess;
import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The login screen of the running theme (MainApplication's theme 1 is v2). */
@RunWith(RobolectricTestRunner.class)
public class HerosLoginActivityTest {

    /**
     * Every string the SDK hands to Unity, in arrival order; fullLoginReachesUnity searches it for
     * the login result.
     */
    private final List<String> unity = new ArrayList<>();

    private HerosLoginActivity openLogin() throws Exception {
        FreshProcess.reset();
        SPUtils.put(RuntimeEnvironment.getApplication(), "has_login_history", true);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        game.InitDrameVexSdk(false, "GameRoot", "OnSdk", unity::add);
        game.DrameVexLogin();
        // The shadow only records that the login screen was started; building the activity from
        // that intent is what actually runs it.
        Intent intent = shadowOf(game).getNextStartedActivity();
        HerosLoginActivity login = Robolectric.buildActivity(HerosLoginActivity.class, intent).setup().get();
        // a user's first tap comes later than the fast-click window of DrameVexLogin
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return login;
    }

    @Test
    public void emptyPhoneIsRefused() throws Exception {
        HerosLoginActivity login = openLogin();
        login.findViewById(R.id.heros_login_send_code_v2).performClick();
        // Idling the main looper runs whatever the click posted, so the toast exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullLoginReachesUnity() throws Exception {
        // The SDK's requests in this test are expected on port 18080; the finally block stops the
        // server even when an assertion fails.
        BackendServer server = BackendServer.start(18080);
        try {
            String phone = "13800138000";
            HerosLoginActivity login = openLogin();
            ((EditText) login.findViewById(R.id.heros_login_phone_et_v2)).setText(phone);
            login.findViewById(R.id.heros_login_send_code_v2).performClick();
            // The code is requested in the background, so the test polls until the server has
            // recorded a code for this phone and then types that code in.
            FreshProcess.waitFor(() -> server.lastCode(phone) != null);
            ((EditText) login.findViewById(R.id.heros_login_code_et_v2)).setText(server.lastCode(phone));
            // Lets another second of main-looper time pass, as openLogin does, before the login
            // tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            login.findViewById(R.id.heros_login_btn_v2).performClick();
            FreshProcess.waitFor(login::isFinishing);

            // Unity messages are JSON strings; the first one containing sdk_login_result is
            // parsed, and get() throws if none arrived.
            JSONObject result = new JSONObject(unity.stream().filter(s -> s.contains("sdk_login_result")).findFirst().get());
            assertEquals(server.account(phone).uid, result.getString("uid"));
            assertEquals(server.account(phone).authToken, result.getString("token"));
            // No log line under the phenix tag may contain the token; the line itself is the
            // assertion message, so a failure shows it.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("phenix")) {
                assertFalse(item.msg, item.msg.contains(server.account(phone).authToken));
            }
        } finally {
            server.stop();
        }
    }
}
