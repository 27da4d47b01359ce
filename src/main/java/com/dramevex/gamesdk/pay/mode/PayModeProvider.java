/*
 * Picks the PayMode implementation for a pay-way code, wiring in the activity and listener.
 */
package com.dramevex.gamesdk.pay.mode;

import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.mode.alipay.AliPayMode;
import com.dramevex.gamesdk.pay.mode.alipay.HuabeiPayMode;
import com.dramevex.gamesdk.pay.mode.wechatpay.WechatPayMode;
import com.dramevex.gamesdk.pay.view.PayBaseActivity;

public class PayModeProvider {

    public static PayMode createPayMode(int payWay, PayBaseActivity payBaseActivity, PayListener listener) {
        // Only PAY_WECHAT and PAY_HUABEI are matched explicitly. Every other value, including
        // PAY_ALIPAY or an unknown code such as 0, falls back to AliPayMode.
        if (payWay == PayMode.PAY_WECHAT)
            return new WechatPayMode(listener, payBaseActivity);
        else if (payWay == PayMode.PAY_HUABEI)
            return new HuabeiPayMode(listener, payBaseActivity);
        else
            return new AliPayMode(listener, payBaseActivity);

    }
}
