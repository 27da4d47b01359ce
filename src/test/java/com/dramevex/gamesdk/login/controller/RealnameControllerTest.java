package com.dramevex.gamesdk.login.controller;

import static org.junit.Assert.assertEquals;

import backend.BackendServer;
import com.calverix.zrxy.MainActivity;
import com.dramevex.gamesdk.FreshProcess;
import com.dramevex.gamesdk.login.bean.UserData;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.login.view.RealNameBaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Real-name check: the ID number decides adult or minor; an unreadable one is refused. */
@RunWith(RobolectricTestRunner.class)
public class RealnameControllerTest {

    /** A real-name screen that only records what the controller reports. */
    public static class Screen extends RealNameBaseActivity {
        final BlockingQueue<String> results = new LinkedBlockingQueue<>();

        @Override
        public void onComplete(int result, int age, boolean canGoOn) {
            results.add(result + " " + age + " " + canGoOn);
        }

        @Override
        public void onFaild(int code, String message) {
            results.add("failed " + code);
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void initEvent() {
        }

        @Override
        protected int getLayoutId() {
            return 0;
        }
    }

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        server = BackendServer.start(18080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void adultMinorAndUnreadableId() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup().get()
                .InitDrameVexSdk(false, "GameRoot", "OnSdk", json -> { });
        BackendServer.Account account = server.account("13800000001");
        UserCenter.getInstance().updateUserInfo(new UserData(new JSONObject()
                .put("authToken", account.authToken).put("checkRealName", 0).put("isCreate", true).put("isRegister", true)
                .put("userData", new JSONObject().put("uid", account.uid).put("username", account.username).put("siId", "s"))));
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        RealnameController controller = new RealnameController(screen);

        LocalDate adultToday = LocalDate.now().minusYears(18);
        assertEquals("1 18 true", check(controller, screen, BackendServer.idNumber(adultToday)));
        assertEquals("2 17 false", check(controller, screen, BackendServer.idNumber(adultToday.plusDays(1))));
        assertEquals("failed 10004", check(controller, screen, "11010120011301123X"));
    }

    private String check(RealnameController controller, Screen screen, String idNum) throws InterruptedException {
        controller.registerRealname("张三", idNum);
        return screen.results.poll(10, TimeUnit.SECONDS);
    }
}
