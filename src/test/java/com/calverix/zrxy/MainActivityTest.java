/*
 * Robolectric tests of the game's Unity host activity. They cover the application class and SDK
 * theme set at app start, the UnityPlayer content view, messages to the Unity object registered at
 * SDK init, the WeChat customer-service call with no WeChat present, and the crash reporter,
 * arithmetic and SDK info accessors. startGame builds an activity through its full start-up and
 * initialises the SDK, so each message meant for Unity also lands in events.
 */
package com.calverix.zrxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.data.InitData;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final List<String> events = new ArrayList<>();

    private MainActivity startGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registers "GameRoot" as the Unity object and "OnSdk" as its method; the last argument
        // receives each message, which is recorded into events.
        activity.InitDrameVexSdk(false, "GameRoot", "OnSdk", events::add);
        return activity;
    }

    @Test
    public void appStartCreatesApplicationAndUnityActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // App start alone, before any SDK call here, has already set the SDK theme to the ZRXY
        // one.
        assertEquals(HeroSDK.THEME_ZRXY, InitData.getInstance().getThemeType());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(activity).getContentView() instanceof UnityPlayer);
    }

    @Test
    public void unityCallAndroidSendsToStoredObject() {
        MainActivity activity = startGame();
        assertTrue(events.get(0).contains("sdk_init_result"));
        // Clearing the log first means only lines from the call below are searched.
        ShadowLog.clear();
        activity.UnityCallAndroid("hello");
        boolean sent = false;
        // The send is checked through its log line under the UnityPlayer tag, which names the
        // object, the method and the argument.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            sent |= item.msg.equals("UnitySendMessage GameRoot.UnityMethod(hello)");
        }
        assertTrue(sent);
    }

    @Test
    public void wxCustomerServiceNotSentWithoutWeChat() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no WeChat app installed, neither an activity nor a broadcast may be started.
        activity.GetWXAppSupport("corp", "https://example.invalid/chat");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void buglyAndAddAndSdkInfo() {
        MainActivity activity = startGame();
        activity.InitBuglySDK("bugly-app", false);
        assertEquals("bugly-app", CrashReport.getAppID());
        assertEquals(5, activity.Add(2, 3));
        // Channel id and version come from this build's SDK configuration.
        assertEquals("zrxy_test", HeroSDK.getChannelId());
        assertEquals("1.5.0", HeroSDK.getVersion());
    }
}
