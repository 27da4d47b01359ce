/*
 * Installs a WeChat package entry so the pay screen will pay by WeChat. For each errCode 0, -1 and
 * -2 it sends a PayResp to the app's WXPayEntryActivity the way WeChat does, then reads what
 * reaches Unity. 0 is expected to give sdk_pay_succ, -1 a failure with result 1, and -2 a failure
 * with result 2.
 */
package com.dramevex.gamesdk.pay.mode.wechatpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.calverix.zrxy.wxapi.WXPayEntryActivity;
import com.dramevex.gamesdk.FreshProcess;
import com.dramevex.gamesdk.LoggedInGame;
import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.pay.view.v6.HerosPayActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** WeChat's pay response reaches the pay screen's listener through WXPayEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityBaseTest {

    @Test
    public void payResponsesReachTheGame() throws Exception {
        LoggedInGame run = new LoggedInGame();
        try {
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            // Without this package entry the WeChat choice fails as not installed, as PayTest's
            // wechatNotInstalled shows.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
            assertEquals("sdk_pay_succ", payAnswered(run, 0).getString("func"));
            assertEquals(1, payAnswered(run, -1).getInt("result"));
            assertEquals(2, payAnswered(run, -2).getInt("result"));
        } finally {
            run.stop();
        }
    }

    /** Pays by WeChat, then WeChat answers the app's WXPayEntryActivity with errCode. */
    private static JSONObject payAnswered(LoggedInGame run, int errCode) throws Exception {
        HerosPayActivity screen = run.pay("sign1");
        screen.findViewById(R.id.heros_pay_status_wechat).performClick();
        screen.findViewById(R.id.heros_pay_activity_confirm_btn_v6).performClick();
        // The pay call completes off the main thread; waiting until WechatPayHelper holds this
        // screen makes sure the response is routed to its listener.
        FreshProcess.waitFor(() -> WechatPayHelper.getInstance().getPayContext() == screen);

        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = run.game.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        // The bundle carries this token key plus the response fields that toBundle writes, in the
        // form the entry activity reads.
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        resp.toBundle(args.bundle);
        MMessageActV2.send(run.game, args);
        // Robolectric only records the activity that send started, so it is built from that
        // intent; idling two seconds then lets its posted work reach the game.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(run.game).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only errCode 0 is expected to be reported as success.
        String func = errCode == 0 ? "sdk_pay_succ" : "sdk_pay_failed";
        return run.unity(func);
    }
}
