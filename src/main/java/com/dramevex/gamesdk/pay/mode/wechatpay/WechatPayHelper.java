/*
 * Process-wide holder that carries the waiting pay activity from WechatPayMode to the WeChat entry
 * activity and delivers one result to it.
 */
package com.dramevex.gamesdk.pay.mode.wechatpay;

import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.view.PayBaseActivity;

/**
 * 功能：由于微信支付回调是作为一个actiivvity的回调，我们的接口回调实现不了。用于协助微信支付的结果回调
 */
public class WechatPayHelper {

    private static WechatPayHelper sWechatPayHelper;

    private PayListener mPayListener;

    private PayBaseActivity payContext;

    public static WechatPayHelper getInstance() {
        if (sWechatPayHelper == null)
            sWechatPayHelper = new WechatPayHelper();
        return sWechatPayHelper;
    }

    public void setPayListener(PayListener listener) {
        this.mPayListener = listener;

    }

    public PayBaseActivity getPayContext() {
        return payContext;
    }

    public void setPayContext(PayBaseActivity payContext) {
        this.payContext = payContext;
    }

    /**
     * Delivers at most one result per stored activity. It returns at once when none is set and
     * clears the reference afterward, even if onResult throws, so a repeated response is ignored.
     */
    public void onResult(int status, String msg) {
        if (payContext == null) {
            return;
        }
        try {
            payContext.onResult(status, msg);
        } catch (Exception e) {
            Logger.i("wechat callback is exception");
        }
        payContext = null;
    }
}
