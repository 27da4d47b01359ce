/*
 * Base for each payment method. It adds the method's pay type and the current user id to the
 * caller's order map, posts the map to the create-order endpoint with the auth token, and shows
 * loading on the activity. The response handler closes loading. It then either passes the returned
 * data to the subclass's startPay or reports a failure status through the activity's onResult.
 */
package com.dramevex.gamesdk.pay.mode;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.data.constant.ResultCode;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.pay.PayManager;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.view.PayBaseActivity;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.view.SDKToast;

import java.util.Map;

public abstract class PayBase implements PayMode {

    protected PayBaseActivity context;
    protected PayListener listener;

    public PayBase(PayListener listener, PayBaseActivity context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void createOrder(Map<String, Object> map) {
        startCreatOrderRequest(map);
    }

    private void startCreatOrderRequest(Map<String, Object> map) {
        // Writes into the caller's map in place, so any existing payType or uid entry is
        // overwritten.
        map.put("payType", getPayWay());
        map.put("uid", UserCenter.getInstance().getUid());
        CommonHttp.httpRequest(context, UrlHome.getCreateOrder(), map, new CreateOrderResponse(listener), UserCenter.getInstance().getAuthToken());
        // Loading is shown after the request is dispatched, and both onSuccess and onFailure close
        // it.
        context.showLoading();
    }

    /**
     * Maps the create-order reply onto PayListener statuses and reports each outcome to the
     * enclosing PayBase's activity.
     */
    public class CreateOrderResponse extends Response {

        private PayListener listener;

        public CreateOrderResponse(PayListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(int statusCode, String msg, String response) {
            context.closeLoading();
            try {
                BaseData baseData = BeanUtils.getBaseData(response);
                int errorCode = baseData.getErrorCode();
                // Only a success flag leads on to the payment itself; the data payload is turned
                // into a string and parsed by the subclass's startPay.
                if (baseData.isSuccess()) {
                    startPay(String.valueOf(baseData.getData()));
                } else if (errorCode == ResultCode.CODE_MINOR_CHARGE_LIMIT_UNDERAGE
                        || errorCode == ResultCode.CODE_MINOR_CHARGE_LIMIT_SINGLE
                        || errorCode == ResultCode.CODE_MINOR_CHARGE_LIMIT_MONTHLY
                        || errorCode == ResultCode.CODE_MINOR_CHARGE_LIMIT) {
                    // Any of the four minor charge-limit codes ends as PAY_FAILD with a fixed
                    // limit message, then the server's own message is shown through PayManager's
                    // charge-limit view.
                    context.onResult(PayListener.PAY_FAILD, "您的支付已超出限额");
                    PayManager.getInstance().showChargeLimit(baseData.getErrorMsg());
                } else if (errorCode == ResultCode.REQUEST_TOKEN_INVALID) {
                    SDKToast.showMiddle(context, "登录信息失效，请重新登录");
                    // An invalid token gets its own status, PAY_FAILD_TOKEN_INVALID, so it can be
                    // told apart from other failures, and the user is logged out only after the
                    // result is delivered.
                    context.onResult(PayListener.PAY_FAILD_TOKEN_INVALID, "登录信息失效，请重新登录");
                    UserManager.getInstance().onLogout();
                } else {
                    // Other server errors are logged with the raw status code, message and body,
                    // then reported with the server's error message.
                    EventHandler.uploadLink(UrlHome.getCreateOrder(), "创建订单失败" + statusCode + msg + response);
                    context.onResult(PayListener.PAY_FAILD, baseData.getErrorMsg());
                }
            } catch (Exception e) {
                // Any exception lands here and is reported as a generic order-creation failure.
                // This includes a parse error in BaseData or a JSONException thrown by startPay.
                context.onResult(PayListener.PAY_FAILD, "订单创建失败");
                EventHandler.uploadLink(UrlHome.getCreateOrder(), "创建订单失败" + statusCode + msg + response
                        + CharUtils.getErrorInfoFromException(e));
            }
        }

        @Override
        public void onFailure(int statusCode, String errorMsg) {
            // There is no body to parse on a network failure, so a fixed network-error message is
            // reported.
            context.onResult(PayListener.PAY_FAILD, "网络错误，请稍后再试");
            EventHandler.uploadRuntime("创建订单失败" + statusCode + errorMsg);
            context.closeLoading();
        }
    }


}
