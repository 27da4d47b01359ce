/*
 * Checks how HeroSDK.getOaid answers callers in three cases: before and after the user accepts the
 * agreement, when the device-id call throws, and when the SDK's own OAID lookup is disabled.
 * Before each test the server starts and process state is reset. OaidUtils' static isOver flag and
 * stored callback are also cleared, because they outlive a single test. After each test the
 * disable flag is turned back off.
 */
package com.dramevex.gamesdk.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContextWrapper;

import backend.BackendServer;
import com.calverix.zrxy.MainActivity;
import com.dramevex.gamesdk.FreshProcess;
import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** HeroSDK.getOaid through OaidUtils/OaidHelper and the MSA stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OaidTest {

    private BackendServer server;
    private MainActivity game;

    @Before
    public void freshProcess() throws Exception {
        server = BackendServer.start(18080);
        FreshProcess.reset();
        // Both fields are private statics, so they are reset by reflection: isOver goes back to
        // false and the callback to null.
        for (String name : new String[]{"isOver", "sOallBack"}) {
            Field field = OaidUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("isOver") ? false : null);
        }
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        InitData.getInstance().setDisableOaid(false);
        server.stop();
    }

    /**
     * Each answer becomes one string made of the supported flag and the three ids, so lists of
     * answers can be compared with equals.
     */
    private static OaidCallBack into(List<String> results) {
        return (supported, oaid, vaid, aaid) -> results.add(supported + " " + oaid + " " + vaid + " " + aaid);
    }

    @Test
    public void idsAfterAgreementReachEarlyAndLateCallers() throws Exception {
        List<String> early = new ArrayList<>();
        List<String> late = new ArrayList<>();
        game.InitDrameVexSdk(false, "GameRoot", "OnSdk", json -> { });
        HeroSDK.getOaid(into(early));
        // Before the agreement is accepted, a caller is held rather than answered.
        assertTrue(early.isEmpty());

        // Tapping OK on the agreement dialog lets the ids be fetched. Afterwards the early caller
        // is answered exactly once, and a late caller gets the same answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.heros_bt_agreement_ok).performClick();
        HeroSDK.getOaid(into(late));
        assertEquals(1, early.size());
        assertEquals(early, late);
        // The pattern is true followed by three 36-character ids made of hex digits and dashes.
        assertTrue(early.get(0).matches("true( [0-9a-f-]{36}){3}"));
    }

    @Test
    public void anErrorInTheSdkStillAnswers() {
        List<String> results = new ArrayList<>();
        // A content resolver that throws UnsatisfiedLinkError makes the library load fail. The
        // helper is expected to answer false with a null oaid instead of letting the error escape.
        ContextWrapper noLibrary = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ContentResolver getContentResolver() {
                throw new UnsatisfiedLinkError("msaoaidsec");
            }
        };
        new OaidHelper((supported, oaid, vaid, aaid) -> results.add(supported + " " + oaid),
                "msaoaidsec", "com.calverix.zrxy.cert.pem").getDeviceIds(noLibrary);
        assertEquals(Collections.singletonList("false null"), results);
    }

    @Test
    public void disabledInnerOaidLeavesTheCallbackWaiting() throws Exception {
        List<String> results = new ArrayList<>();
        HeroSDK.disableSDKInnerOaid();
        SPUtils.put(RuntimeEnvironment.getApplication(), "has_login_history", true);
        game.InitDrameVexSdk(false, "GameRoot", "OnSdk", json -> { });
        HeroSDK.getOaid(into(results));
        // With the inner OAID lookup disabled, getOaid is expected never to call back.
        assertTrue(results.isEmpty());
    }
}
