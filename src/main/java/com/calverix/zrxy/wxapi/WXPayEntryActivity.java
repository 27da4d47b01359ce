package com.calverix.zrxy.wxapi;

import com.dramevex.gamesdk.pay.mode.wechatpay.WXPayEntryActivityBase;

/**
 * WXPayEntryActivity start from weixin application
 */
public class WXPayEntryActivity extends WXPayEntryActivityBase {
}
