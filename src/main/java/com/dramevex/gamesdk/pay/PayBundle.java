package com.dramevex.gamesdk.pay;

import com.dramevex.gamesdk.pay.callback.PayListener;

/**
 * 充值缓存包: one order and the game's listener, kept by PayManager under the order number.
 */
public class PayBundle {

    private OrderInfo orderInfo;
    private PayListener payListener;

    public PayBundle(OrderInfo orderInfo, PayListener payListener) {
        this.orderInfo = orderInfo;
        this.payListener = payListener;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public PayListener getPayListener() {
        return payListener;
    }
}
