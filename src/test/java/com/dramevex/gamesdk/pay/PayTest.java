/*
 * Exercises DrameVexPay from a logged-in game. LoggedInGame supplies the game, the server and the
 * Unity messages, and its pay method opens the v6 pay screen. Each test taps the screen, then
 * reads the Unity message named by func and the createOrder requests the server recorded. The
 * cases are Alipay unpaid and paid, WeChat not installed, a missing paySign and a repeated order
 * number. They also cover a logged-out user, closing the screen and a minor's charge limit.
 */
package com.dramevex.gamesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.alipay.sdk.app.PaidAlipay;
import com.dramevex.gamesdk.FreshProcess;
import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.LoggedInGame;
import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.login.bean.UserData;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.pay.view.v6.HerosChargeLimitDialog;
import com.dramevex.gamesdk.pay.view.v6.HerosPayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** DrameVexPay through the pay screen (pay/view/v6) and /v1/auth/createOrder. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Built anew in Before and ended in After, so each test starts logged in.
     */
    private LoggedInGame run;

    @Before
    public void login() throws Exception {
        run = new LoggedInGame();
    }

    @After
    public void stop() {
        // PaidAlipay is a static switch, so a test that set it to paid must not leave it set for
        // the next test.
        PaidAlipay.set(false);
        run.stop();
    }

    /**
     * Taps confirm, reads Unity's message named func and requires the screen to be finishing; the
     * result JSON is returned for further field checks.
     */
    private JSONObject confirm(HerosPayActivity screen, String func) throws Exception {
        screen.findViewById(R.id.heros_pay_activity_confirm_btn_v6).performClick();
        JSONObject result = run.unity(func);
        assertTrue(screen.isFinishing());
        return result;
    }

    @Test
    public void alipayUnpaidReachesUnityAsCancelled() throws Exception {
        JSONObject result = confirm(run.pay("sign1"), "sdk_pay_failed");
        // Unpaid Alipay gives result 2, the same code that closing the screen gives; the other
        // failures in this class give 1.
        assertEquals(2, result.getInt("result"));
        Map<String, String> order = run.server.requests("/v1/auth/createOrder").get(0);
        // Nothing was tapped, so this is the default choice, which gives payType 1; tapping WeChat
        // gives 7.
        assertEquals("1", order.get("payType"));
        assertEquals("YOUR_HEROSDK_APP_ID", order.get("app_id"));
        assertEquals(HeroSDK.getChannelId(), order.get("channel_id"));
        assertEquals("android", order.get("device"));
    }

    @Test
    public void alipayPaidReachesUnityAsSuccess() throws Exception {
        PaidAlipay.set(true);
        confirm(run.pay("sign1"), "sdk_pay_succ");
    }

    @Test
    public void wechatNotInstalled() throws Exception {
        HerosPayActivity screen = run.pay("sign1");
        screen.findViewById(R.id.heros_pay_status_wechat).performClick();
        JSONObject result = confirm(screen, "sdk_pay_failed");
        assertEquals(1, result.getInt("result"));
        assertEquals("微信未安装", result.getString("msg"));
        assertEquals("7", run.server.requests("/v1/auth/createOrder").get(0).get("payType"));
    }

    @Test
    public void missingFieldOpensNoScreen() throws Exception {
        // A null paySign fails before any screen opens, and the message names the missing field.
        assertNull(run.pay(null));
        JSONObject result = run.unity("sdk_pay_failed");
        assertEquals(1, result.getInt("result"));
        assertEquals("paySign value is null", result.getString("msg"));
    }

    @Test
    public void repeatedOrderNumberIsRefused() throws Exception {
        // nanoTime keeps this order number apart from other tests' orders on the same server.
        String orderNo = "order" + System.nanoTime();
        run.game.DrameVexPay(orderNo, "goods6", 6.0f, "60钻石", "role1", "extra1", "sign1", "s1", 10);
        // The second call with the same number is expected to be refused with the order-exists
        // message.
        run.game.DrameVexPay(orderNo, "goods6", 6.0f, "60钻石", "role1", "extra1", "sign1", "s1", 10);
        assertEquals("订单已存在", run.unity("sdk_pay_failed").getString("msg"));
    }

    @Test
    public void orderRefusedWhileLoggedOutIsPaidAfterLogin() throws Exception {
        String orderNo = "order" + System.nanoTime();
        UserData user = UserCenter.getInstance().getUserData();
        // The user data is set aside so it can be restored; while it is cleared, the pay is
        // refused with the invalid-user message.
        UserCenter.getInstance().clearUserInfo();
        run.game.DrameVexPay(orderNo, "goods6", 6.0f, "60钻石", "role1", "extra1", "sign1", "s1", 10);
        assertEquals("用户信息失效", run.unity("sdk_pay_failed").getString("msg"));

        UserCenter.getInstance().updateUserInfo(user);
        // The same order number then opens the pay screen, which shows the earlier refusal did not
        // register the order.
        run.game.DrameVexPay(orderNo, "goods6", 6.0f, "60钻石", "role1", "extra1", "sign1", "s1", 10);
        assertEquals(HerosPayActivity.class.getName(), shadowOf(run.game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingTheScreenCancels() throws Exception {
        HerosPayActivity screen = run.pay("sign1");
        screen.findViewById(R.id.heros_pay_close_im_v6).performClick();
        assertEquals(2, run.unity("sdk_pay_failed").getInt("result"));
        assertTrue(screen.isFinishing());
        // Closing reports a cancellation (result 2) without sending any createOrder request.
        assertTrue(run.server.requests("/v1/auth/createOrder").isEmpty());
    }

    @Test
    public void minorChargeLimitOpensTheLimitDialog() throws Exception {
        // The server answers createOrder with code 50019, which the test expects to become the
        // over-limit message and the limit dialog.
        run.server.chargeLimitCode = 50019;
        JSONObject result = confirm(run.pay("sign1"), "sdk_pay_failed");
        assertEquals("您的支付已超出限额", result.getString("msg"));
        // the dialog is posted from the request thread after Unity's failure, so it may come later
        FreshProcess.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HerosChargeLimitDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HerosChargeLimitDialog && dialog.isShowing());
        assertEquals("根据未成年人消费限制规定，本次充值已超出限额",
                ((TextView) dialog.findViewById(R.id.herosdk_tips_content_v6)).getText().toString());
    }
}
