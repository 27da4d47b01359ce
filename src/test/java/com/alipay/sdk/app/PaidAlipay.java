package com.alipay.sdk.app;

/** Test support: the Alipay stand-in's answer, which code among the tests alone may set to paid. */
public final class PaidAlipay {

    public static void set(boolean paid) {
        PayTask.paid = paid;
    }
}
