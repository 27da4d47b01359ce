/*
 * Declares the status codes and the single callback that report the outcome of a payment.
 */
package com.dramevex.gamesdk.pay.callback;

public interface PayListener {

    int PAY_SUCCESS = 0;
    int PAY_FAILD = 1;
    int PAY_CANCEL = 2;
    int PAY_UNKOWN = 3;

    int PAY_FAILD_TOKEN_INVALID = 4;

    void onResult(int status, String message);

}
