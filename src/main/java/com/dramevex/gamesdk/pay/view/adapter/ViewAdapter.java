package com.dramevex.gamesdk.pay.view.adapter;

import android.app.Activity;
import android.content.Context;

import com.dramevex.gamesdk.login.dialog.BaseDialog;

/**
 * Opens the themed pay screen and builds the themed charge-limit dialog.
 */
public interface ViewAdapter {
    void startPayActivity(Activity activity, String orderId);

    BaseDialog getLimitTipDialog(Context context, String tip);
}
