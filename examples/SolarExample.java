/*
 * Runs SolarEngine's Okhttp3Loader against a MockWebServer, doing one synchronous and one
 * asynchronous load for GET and again for POST. It then reads back the four requests the server
 * saw. Next it sets ANDROID_ID and, for the OPPO and vivo manufacturers in turn, calls
 * SensitiveDataUtil.getOaid, polls RecordEventUtil until a new record appears and prints Global's
 * device info. The application context is handed to Global before either part runs.
 */
import android.app.Application;
import android.provider.Settings;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.net.Okhttp3Loader;
import com.reyun.solar.engine.net.SeCallBack;
import com.reyun.solar.engine.net.SeRequest;
import com.reyun.solar.engine.net.SeResponse;
import com.reyun.solar.engine.utils.store.RecordEventUtil;
import com.reyun.solar.engine.utils.store.SensitiveDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** SolarEngine's Okhttp3Loader against a local server, then SensitiveDataUtil.getOaid for OPPO and VIVO. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the library needs none of the game's application
public class SolarExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Global.getInstance().setContext(app);
        MockWebServer server = new MockWebServer();
        // Four canned replies, one for each of the four loads below, told apart by n in queue
        // order.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{\"status\":0,\"n\":" + i + "}"));
        }
        server.start();
        for (String method : new String[] {"GET", "POST"}) {
            SeRequest request = SeRequest.create().url(server.url("/solar").toString()).method(method)
                    .body("POST".equals(method) ? "{\"event\":\"_appStart\"}" : null);
            System.out.println("sync  " + method + " -> " + new Okhttp3Loader(request).syncLoad().getBody());
            // The async load answers on another thread, so the loop waits for it here to keep the
            // replies and the request log in order.
            final CountDownLatch done = new CountDownLatch(1);
            new Okhttp3Loader(request).asyncLoad(new SeCallBack() {
                @Override public void onResponse(SeRequest r, SeResponse response) {
                    System.out.println("async " + method + " -> " + response.getCode() + " " + response.getBody());
                    done.countDown();
                }

                @Override public void onFailure(SeRequest r, SeResponse response) {
                    System.out.println("async " + method + " failed " + response.getMessage());
                    done.countDown();
                }
            });
            done.await();
        }
        for (int i = 0; i < 4; i++) {
            System.out.println("server got " + server.takeRequest().getRequestLine());
        }
        server.shutdown();

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        for (String maker : new String[] {"OPPO", "vivo"}) {
            // The count is taken before the call because getOaid's completion is detected only by
            // the record list growing; the loop below spins until it does.
            int records = RecordEventUtil.getRecords().size();
            ShadowBuild.setManufacturer(maker);
            SensitiveDataUtil.getOaid(app);
            while (RecordEventUtil.getRecords().size() == records) {
                Thread.sleep(10); // OPPO answers on its own thread
            }
            System.out.println("getOaid on " + maker + ": " + Global.getInstance().getDeviceInfo());
        }
        System.out.println("records: " + RecordEventUtil.getRecords());
    }
}
