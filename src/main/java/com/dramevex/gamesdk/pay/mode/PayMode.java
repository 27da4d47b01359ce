/*
 * Contract for a payment method: createOrder starts the server order, startPay consumes the
 * returned order data, and getPayWay gives the pay type sent with it.
 */
package com.dramevex.gamesdk.pay.mode;

import java.util.Map;

import org.json.JSONException;

/**
 * 功能：支付的功能，支付方式可能存在多渠道多种支付，因此对所有支付进行抽象
 */
public interface PayMode {
    int PAY_ALIPAY = 1;
    int PAY_HUABEI = 6;
    int PAY_WECHAT = 7;


    void startPay(String resultDataJson) throws JSONException;

    void createOrder(Map<String, Object> map);

    int getPayWay();
}
