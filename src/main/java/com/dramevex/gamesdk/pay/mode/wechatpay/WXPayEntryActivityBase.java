/*
 * Activity that receives WeChat's payment response and passes each incoming intent to the WeChat
 * API. For a pay response it closes itself. After a two-second delay on the main thread, it maps
 * the error code to a PayListener status through WechatPayHelper. The waiting activity is read
 * from that helper, which WechatPayMode fills after sending the request.
 */
package com.dramevex.gamesdk.pay.mode.wechatpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.pay.PayManager;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.utils.ActionUtil;

/**
 * 功能：微信支付回调作为唯一回调的基类
 */
public class WXPayEntryActivityBase extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from PayManager, not from the order, and handleIntent calls onResp back
        // on this object.
        api = WXAPIFactory.createWXAPI(this, PayManager.getInstance().getWxAppid());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent when this activity is reused for
        // a new response.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // finish is called first; the rest only schedules work and uses the helper's stored
            // activity, not this one.
            finish();
            final int code = baseResp.errCode;
            try {
                // The loading shown here is closed by the delayed runnable, and the null checks
                // cover a response arriving when no pay activity is stored.
                if (WechatPayHelper.getInstance().getPayContext() != null)
                    WechatPayHelper.getInstance().getPayContext().showLoading();
                ActionUtil.mainUIRun(new Runnable() {
                    @Override
                    public void run() {
                        if (WechatPayHelper.getInstance().getPayContext() != null)
                            WechatPayHelper.getInstance().getPayContext().closeLoading();
                        Log.d("WXPayEntryActivityBase", "onPayFinish,errCode=" + baseResp.errCode);

                        if (code == BaseResp.ErrCode.ERR_OK) {
                            // Only ERR_OK maps to PAY_SUCCESS; any code other than OK, COMM and
                            // USER_CANCEL becomes PAY_UNKOWN.
                            WechatPayHelper.getInstance().onResult(PayListener.PAY_SUCCESS, "支付拉起成功");
                        } else if (code == BaseResp.ErrCode.ERR_COMM) {
                            EventHandler.uploadRuntime("wechat pay failed");
                            WechatPayHelper.getInstance().onResult(PayListener.PAY_FAILD, "支付失败");
                        } else if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
                            WechatPayHelper.getInstance().onResult(PayListener.PAY_CANCEL, "支付取消");
                        } else {
                            WechatPayHelper.getInstance().onResult(PayListener.PAY_UNKOWN, "未知错误");
                        }
                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
