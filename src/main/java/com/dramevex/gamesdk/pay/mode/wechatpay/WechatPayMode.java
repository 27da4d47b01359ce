/*
 * WeChat payment runs after PayBase has created the order. startPay reads payParams into a
 * WechatOrder and checks that WeChat is installed, then sends a PayReq. Finally it stores the
 * activity in WechatPayHelper, so the entry activity can report the result later.
 */
package com.dramevex.gamesdk.pay.mode.wechatpay;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.mode.PayBase;
import com.dramevex.gamesdk.pay.mode.PayMode;
import com.dramevex.gamesdk.pay.view.PayBaseActivity;
import com.dramevex.gamesdk.view.SDKToast;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatPayMode extends PayBase {

    public WechatPayMode(PayListener listener, PayBaseActivity context) {
        super(listener, context);
    }

    @Override
    public void startPay(String resultDataJson) throws JSONException {
        JSONObject jsonObject = new JSONObject(resultDataJson);
        WechatOrder wechatOrder = new WechatOrder(jsonObject.getJSONObject("payParams"));
        // The API is built and registered with the order's app id, while the entry activity uses
        // PayManager's app id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, wechatOrder.getAppId(), false);
        api.registerApp(wechatOrder.getAppId());
        if (!api.isWXAppInstalled()) {
            SDKToast.showMiddle(context, "微信未安装，请安装微信或者选择其他支付方式");
            // This failure goes straight to the listener rather than to the activity's onResult,
            // which every other outcome uses.
            listener.onResult(PayListener.PAY_FAILD, "微信未安装");
            EventHandler.uploadRuntime("wechat pay failed 微信未安装");
            return;
        }
        PayReq request = new PayReq();
        request.appId = wechatOrder.getAppId();
        request.partnerId = wechatOrder.getPartnerId();
        request.prepayId = wechatOrder.getPrepayId();
        request.packageValue = wechatOrder.getPackageValue();
        request.nonceStr = wechatOrder.getNonceStr();
        // The integer timestamp is sent as a decimal string; for example, 1234 becomes "1234".
        request.timeStamp = String.valueOf(wechatOrder.getTimeStamp());
        request.sign = wechatOrder.getSign();
        api.sendReq(request);
        // The activity is stored only after sendReq; if none is stored, WechatPayHelper drops the
        // entry activity's result.
        WechatPayHelper.getInstance().setPayContext(context);
    }

    @Override
    public void createOrder(Map<String, Object> map) {
        super.createOrder(map);
    }

    @Override
    public int getPayWay() {
        return PayMode.PAY_WECHAT;
    }


}
