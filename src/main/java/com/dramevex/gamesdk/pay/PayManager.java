/*
 * Singleton entry point for payment. It keeps the appId, channelId and wxAppid values set by init,
 * checks an order, records it by productOrderNo and opens the payment screen through a
 * ViewAdapter. pay also keeps the activity and adapter that showChargeLimit later uses to show the
 * limit dialog. Each accepted order's PayBundle stays in BundlesMap, so getBundle can find it by
 * order number. Before the first pay call, context is null and showChargeLimit does nothing.
 */
package com.dramevex.gamesdk.pay;

import android.app.Activity;
import android.content.Context;

import com.dramevex.gamesdk.exception.OrderInfoException;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.view.adapter.ViewAdapter;
import com.dramevex.gamesdk.pay.view.adapter.ViewHelper;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 充值管理类
 */

public class PayManager {

    /**
     * Activity from the latest pay call, kept so showChargeLimit has something to build a dialog
     * on.
     */
    private Context context;
    private static PayManager payManager;
    private ViewAdapter viewAdapter;
    private String wxAppid;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized PayManager getInstance() {
        if (payManager == null) {
            payManager = new PayManager();
        }
        return payManager;
    }

    private String appId;
    private String channelId;

    /** 充值缓存包 */
    private Map<String, PayBundle> BundlesMap = new HashMap<String, PayBundle>();

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getWxAppid() {
        return wxAppid;
    }

    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
    }

    /**
     * pay writes appId and channelId into the order map, so these values should be set before
     * paying.
     */
    public void init(String appId, String channelId, String wxAppid) {
        setAppId(appId);
        setChannelId(channelId);
        setWxAppid(wxAppid);
    }

    /**
     * 充值
     *
     * @param activity
     * @param orderInfo 充值订单信息
     * @param payListener    充值回调
     */
    public synchronized void pay(final Activity activity, OrderInfo orderInfo, final PayListener payListener) {
        // Stored before the login check, so even a refused payment updates the context and adapter
        // used by showChargeLimit.
        this.context = activity;
        viewAdapter = ViewHelper.getViewAdapter();

        // Nothing is stored for an order refused here, so it can be paid again after login.
        if (!UserCenter.getInstance().isLogined()){
            payListener.onResult(PayListener.PAY_FAILD,"用户信息失效");
            UserManager.getInstance().onLogout();
            return;
        }


        try {
            // toMap throws on a missing field before anything is stored, so the listener gets that
            // message and no bundle is added.
            Map<String, Object> orderInfoMap = orderInfo.toMap();
            CharUtils.safePutMap(orderInfoMap, "app_id", appId);
            CharUtils.safePutMap(orderInfoMap, "channel_id", channelId);
            CharUtils.safePutMap(orderInfoMap, "device", "android");

            PayBundle payBundle = new PayBundle(orderInfo, payListener);

            // A repeated productOrderNo is refused with the order-exists message and logged with
            // code 2002.
            if (addBundle(payBundle)){
                startPayActivity(activity, orderInfo.getProductOrderNo());
            }else{
                payListener.onResult(PayListener.PAY_FAILD,"订单已存在");
                Logger.logError("2002", "订单已存在");
            }
        } catch (OrderInfoException e) {
            Logger.logError("2001", e.getMessage());
            payListener.onResult(PayListener.PAY_FAILD,e.getMessage());
        }
    }

    /**
     * Login is checked again; if it fails here, no screen opens.
     */
    private void startPayActivity(Activity activity, String orderId) {
        if (UserCenter.getInstance().isLogined()){
            viewAdapter.startPayActivity(activity, orderId);
        }
    }

    /**
     * Returns false and keeps the existing bundle when the order number is already present.
     */
    private boolean addBundle(PayBundle payBundle) {
        if (BundlesMap.containsKey(payBundle.getOrderInfo().getProductOrderNo())) {
            return false;
        } else {
            BundlesMap.put(payBundle.getOrderInfo().getProductOrderNo(), payBundle);
        }
        return true;
    }

    /**
     * Returns null for an order number that pay never accepted.
     */
    public PayBundle getBundle(String orderId) {
        return BundlesMap.get(orderId);
    }

    /**
     * Both overloads need an earlier pay call for context and viewAdapter. The dialog is built and
     * shown inside the Runnable handed to ActionUtil.mainUIRun.
     */
    public void showChargeLimit(){
        if (context == null){
            return;
        }
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                viewAdapter.getLimitTipDialog(context,"根据国家新闻出版署与《关于防止未成年人沉迷网络游戏的通知》的相关要求，您的本次单笔充值额度超限或月度充值额度已超出限定额度。").show();
            }
        });
    }

    /**
     * Same as the overload above, but with text supplied by the caller; tip is final so the
     * Runnable can capture it.
     */
    public void showChargeLimit(final String tip){
        if (context == null){
            return;
        }
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                viewAdapter.getLimitTipDialog(context,tip).show();
            }
        });
    }

}
