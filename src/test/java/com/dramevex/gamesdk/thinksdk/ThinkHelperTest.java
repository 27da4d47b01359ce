package com.dramevex.gamesdk.thinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dramevex.gamesdk.LoggedInGame;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** With thinkdata_enable on (the shipped config), a login reaches the analytics stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ThinkHelperTest {

    @Test
    public void loginEventsReachAnalytics() throws Exception {
        // a fresh process has no protocol yet: it is picked from the config at the first event
        Field protocol = ThinkHelper.class.getDeclaredField("protocol");
        protocol.setAccessible(true);
        protocol.set(null, null);
        // the shipped config's thinkdata_id
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.sharedInstance(null, "a1b2c3d4e5f60718293a4b5c6d7e8f90", null);
        int before = sdk.getEvents().size();

        LoggedInGame run = new LoggedInGame();
        run.stop();

        List<String> names = new ArrayList<>();
        for (JSONObject event : sdk.getEvents().subList(before, sdk.getEvents().size())) {
            if (event.getString("#event_name").matches(".*(start_login|send_code|login_by_code|login_success)")) {
                names.add(event.getString("#event_name"));
            }
        }
        assertEquals("[herossdk_sdk_start_login, herossdk_sdk_send_code, herossdk_sdk_login_by_code, herossdk_sdk_login_success]",
                names.toString());

        ThinkHelper.initSdk(run.game, false); // a user who declined the agreement
        JSONObject init = sdk.getEvents().get(sdk.getEvents().size() - 1);
        assertFalse(init.getJSONObject("properties").getBoolean("herossdk_sdk_init_agreement_status"));
    }
}
