/*
 * Reuses the Alipay flow unchanged. Only the pay type sent with the order differs: PAY_HUABEI
 * instead of PAY_ALIPAY.
 */
package com.dramevex.gamesdk.pay.mode.alipay;

import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.mode.PayMode;
import com.dramevex.gamesdk.pay.view.PayBaseActivity;

/**
 * 功能：支付宝支付核心功能
 */
public class HuabeiPayMode extends AliPayMode {

    public HuabeiPayMode(PayListener listener, PayBaseActivity context) {
        super(listener, context);
    }


    @Override
    public int getPayWay() {
        return PayMode.PAY_HUABEI;
    }
}
