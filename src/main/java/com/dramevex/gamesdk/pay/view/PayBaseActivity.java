/*
 * Base activity for the pay screen. On creation it builds the loading dialog, sets the subclass
 * layout and runs initView, and only then fetches the order and the game's listener that
 * PayManager keeps under the ORDER_ID extra. continuePay adds app, channel and device fields to
 * the order's map and asks PayModeProvider for the WeChat or Alipay mode, with this activity as
 * both context and listener. Every outcome therefore comes back through onResult, including an
 * order that cannot be turned into a map.
 */
package com.dramevex.gamesdk.pay.view;

import android.app.Activity;
import android.os.Bundle;

import com.dramevex.gamesdk.exception.OrderInfoException;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.pay.PayBundle;
import com.dramevex.gamesdk.pay.PayManager;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.mode.PayMode;
import com.dramevex.gamesdk.pay.mode.PayModeProvider;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.view.LoadingDialog;

import java.util.Map;

/**
 * Pay screen base: holds the order PayManager stored under the order id extra, creates the order
 * with the chosen pay mode and hands every result to the game's listener.
 */
public abstract class PayBaseActivity extends Activity implements PayListener {

    /**
     * Intent extra key under which ViewAdapterV6 passes the order id that PayManager's bundle is
     * stored by.
     */
    public static final String ORDER_ID = "orderId";

    protected OrderInfo orderInfo;
    /** 2 is Alipay, 1 is WeChat */
    protected int payCheck = 2;
    private PayListener payListener;
    private boolean payed = false;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        // The layout and initView run before orderInfo and payListener are assigned below, so
        // subclass view setup sees both still null.
        setContentView(getLayoutId());
        initView();
        PayBundle payBundle = PayManager.getInstance().getBundle(getIntent().getStringExtra(ORDER_ID));
        orderInfo = payBundle.getOrderInfo();
        payListener = payBundle.getPayListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public boolean isPayed() {
        return payed;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    protected void continuePay() {
        try {
            Map<String, Object> map = orderInfo.toMap();
            // safePutMap skips empty values, so an unset app id or channel id leaves that key out
            // of the map rather than sending an empty string.
            CharUtils.safePutMap(map, "app_id", PayManager.getInstance().getAppId());
            CharUtils.safePutMap(map, "channel_id", PayManager.getInstance().getChannelId());
            CharUtils.safePutMap(map, "device", "android");
            // Any payCheck other than 1 picks Alipay, which is also the initial value.
            int way = payCheck == 1 ? PayMode.PAY_WECHAT : PayMode.PAY_ALIPAY;
            // This activity is passed as both context and listener, so the pay mode's result
            // arrives at onResult and from there reaches the game.
            PayModeProvider.createPayMode(way, this, this).createOrder(map);
        } catch (OrderInfoException e) {
            // A failure to build the order map is reported like any pay failure: the listener gets
            // PAY_FAILD with the exception message, and the screen finishes.
            onResult(PayListener.PAY_FAILD, e.getMessage());
        }
    }

    /**
     * Pay modes report from worker threads; the game's listener gets each result on the main
     * thread, and the screen closes.
     */
    @Override
    public void onResult(final int status, final String message) {
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                payListener.onResult(status, message);
                finish();
            }
        });
    }

    /**
     * Both loading methods post to the main looper, so pay modes may call them from worker
     * threads, and a show followed by a close runs in that order.
     */
    public void showLoading() {
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
            }
        });
    }

    public void closeLoading() {
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        });
    }
}
