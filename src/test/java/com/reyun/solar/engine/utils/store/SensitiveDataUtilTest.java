/*
 * Checks how SensitiveDataUtil.getOaid records and stores its result in three cases. On API 28 it
 * fails at once. For a listed maker it stores the oaid from OaidUtil. When tracking is limited it
 * stores an empty oaid with state open. setUp fixes the android id and a default maker and notes
 * how many records already exist, so each test looks only at the record it adds.
 */
package com.reyun.solar.engine.utils.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.oaid.OaidUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensitiveDataUtilTest {
    private Context context;
    private int records;

    @Before public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Global.getInstance().setContext(context);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ShadowBuild.setManufacturer("OPPO");
        // Records pile up across tests in this process, so the count taken here marks where this
        // test's record will be.
        records = RecordEventUtil.getRecords().size();
    }

    @After public void tearDown() {
        // limitTracking is static and would otherwise leak into the following tests.
        OaidUtil.limitTracking = false;
    }

    @Test public void api28RecordsFailureWithoutAskingAnyone() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is changed through reflection and restored in finally, so other tests see the
        // real level even if getOaid throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            SensitiveDataUtil.getOaid(context);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // On API 28 the record is read without waiting; is_save_oaid is still expected to be set
        // even though the stored oaid is empty.
        assertTrue(newRecord().endsWith("failed reason:sdk version is not support!"));
        assertEquals("", SPUtils.getString("oaid", ""));
        assertTrue(SPUtils.getBoolean("is_save_oaid", false));
    }

    @Test public void listedMakerStoresHelperOaid() throws Exception {
        ShadowBuild.setManufacturer("motorola"); // Lenovo's helper
        SensitiveDataUtil.getOaid(context);
        String oaid = OaidUtil.deviceOaid(context);
        assertTrue(awaitRecord().startsWith("20021 "));
        assertEquals(oaid, SPUtils.getString("oaid", ""));
        // close and open track limitTracking off and on, as the limited test shows.
        assertEquals("close", SPUtils.getString("oaid_limit_solarengine_state", ""));
        assertEquals(oaid, Global.getInstance().getDeviceInfo().getOaid());
    }

    @Test public void limitedAnswerStoresEmptyOaidWithStateOpen() throws Exception {
        OaidUtil.limitTracking = true;
        SensitiveDataUtil.getOaid(context);
        assertTrue(awaitRecord().endsWith("failed reason:oaid is limited!"));
        // The default "x" would come back if the key were absent, so this proves an empty string
        // was actually stored.
        assertEquals("", SPUtils.getString("oaid", "x"));
        assertEquals("open", SPUtils.getString("oaid_limit_solarengine_state", ""));
        assertEquals("open", Global.getInstance().getDeviceInfo().getOaidLimitSolarEngineState());
    }

    private String newRecord() {
        List<String> all = RecordEventUtil.getRecords();
        // Exactly one new record is required, so a second record added by the same call also fails
        // the test.
        assertEquals(records + 1, all.size());
        return all.get(records);
    }

    /**
     * Polls every 10 ms for up to five seconds; on timeout, newRecord's count check fails.
     */
    private String awaitRecord() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (RecordEventUtil.getRecords().size() == records && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return newRecord();
    }
}
