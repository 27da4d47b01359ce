/*
 * Runs an Alipay payment from the order data the server returned. The payParams string is passed
 * to the Alipay PayTask on a new background thread. The result status it gives back is then mapped
 * to a PayListener status on the activity.
 */
package com.dramevex.gamesdk.pay.mode.alipay;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.mode.PayBase;
import com.dramevex.gamesdk.pay.mode.PayMode;
import com.dramevex.gamesdk.pay.view.PayBaseActivity;
import com.dramevex.gamesdk.utils.EnvUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：支付宝支付核心功能
 */
public class AliPayMode extends PayBase {

    /**
     * Alipay result statuses are compared as strings, and any status other than these two counts
     * as failure.
     */
    private static final String ALIPAY_SUCCESS = "9000";
    private static final String ALIPAY_CANCEL = "6001";

    public AliPayMode(PayListener listener, PayBaseActivity context) {
        super(listener, context);
    }

    @Override
    public void startPay(String resultDataJson) throws JSONException {
        // payParams is read before the thread starts, so a missing key throws JSONException to the
        // caller, where PayBase reports it as an order failure.
        final String orderInfo = String.valueOf(new JSONObject(resultDataJson).get("payParams"));
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The sandbox is chosen per payment when either the debug URL setting or test mode
                // is on, and it is set before PayTask is built.
                if (EnvUtil.isUrlDebug() || InitData.getInstance().isInTest()) {
                    EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
                    Log.i("herosdk", "open sandbox env");
                }
                PayTask alipay = new PayTask(context);
                // payV2 blocks until the Alipay flow finishes, which is why this runs off the main
                // thread; true asks it to show its loading UI.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                AliPayResult aliPayResult = new AliPayResult(result);
                String resultInfo = aliPayResult.getResult();
                String resultStatus = aliPayResult.getResultStatus();
                if (TextUtils.equals(resultStatus, ALIPAY_SUCCESS)) {
                    // onResult is called from this background thread, not from the main thread.
                    context.onResult(PayListener.PAY_SUCCESS, "支付成功");
                } else if (TextUtils.equals(resultStatus, ALIPAY_CANCEL)) {
                    context.onResult(PayListener.PAY_CANCEL, "支付取消");
                } else {
                    // Any status other than the two constants, including a null or empty one, is
                    // reported as PAY_FAILD and logged with the result text.
                    context.onResult(PayListener.PAY_FAILD, "支付失败");
                    Logger.logError(resultStatus, "alipay faild " + resultInfo);
                    Log.i("herosdk", "alipay faild " + resultInfo);
                    EventHandler.uploadRuntime("alipay faild " + resultInfo);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public int getPayWay() {
        return PayMode.PAY_ALIPAY;
    }
}
