package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's SDK PayTask (a billing service that can't be had here). payV2 answers
 * unpaid: resultStatus 6001, the status Alipay gives when the user leaves the payment. Only a test
 * may set {@link #paid} to get Alipay's success status 9000 instead.
 */
public class PayTask {

    /** Tests alone set this to true. */
    static boolean paid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "Alipay stand-in (" + EnvUtils.getEnv() + "): no Alipay here, order not paid");
        }
        Log.i("PayTask", activity.getClass().getSimpleName() + " payV2 " + orderInfo + " -> " + result);
        return result;
    }
}
