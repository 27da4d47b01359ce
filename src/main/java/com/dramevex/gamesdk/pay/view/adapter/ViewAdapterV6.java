/*
 * The v6 theme's adapter, which ViewHelper hands out for every theme. It launches HerosPayActivity
 * for one order and builds HerosChargeLimitDialog around a tip text.
 */
package com.dramevex.gamesdk.pay.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dramevex.gamesdk.login.dialog.BaseDialog;
import com.dramevex.gamesdk.pay.view.PayBaseActivity;
import com.dramevex.gamesdk.pay.view.v6.HerosChargeLimitDialog;
import com.dramevex.gamesdk.pay.view.v6.HerosPayActivity;

public class ViewAdapterV6 implements ViewAdapter {
    @Override
    public void startPayActivity(Activity activity, String orderId) {
        Intent intent = new Intent(activity, HerosPayActivity.class);
        // Only the order id travels in the intent; the pay screen fetches the order and listener
        // from PayManager by this id.
        intent.putExtra(PayBaseActivity.ORDER_ID, orderId);
        activity.startActivity(intent);
    }

    @Override
    public BaseDialog getLimitTipDialog(Context context, String tip) {
        // A new dialog is built on each call; none is cached.
        return new HerosChargeLimitDialog(context, tip);
    }
}
