/*
 * Shows a payment confirmation screen for the order held by the base class and lets the user
 * choose between two payment methods before paying. initContent fills in role name, account, price
 * and a summary line from the views that initView binds, so those views must be found first. Taps
 * on the two method icons set the inherited payCheck value (2 for Alipay, 1 for WeChat) and redraw
 * the check marks and summary through refreshPayUI. The confirm button starts payment once and
 * answers later taps with a busy result.
 */
package com.dramevex.gamesdk.pay.view.v6;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.view.PayBaseActivity;
import com.dramevex.gamesdk.utils.ResourceUtils;

public class HerosPayActivity extends PayBaseActivity implements View.OnClickListener {
    /**
     * 关闭按钮
     */
    private ImageView mHerosPayCloseIm;
    /**
     * 用户图标
     */
    private ImageView mHerosUserIconIm;
    /**
     * 角色名
     */
    private TextView mHerosPayUsernameTv;
    /**
     * 充值用户
     */
    private TextView mHerosPayUseraccountTv;
    /**
     * 充值人民币
     */
    private TextView mHerosPayPriceTv;
    /**
     * 支付宝状态按钮
     */
    private ImageView mHerosPayStatusAlipay;
    /**
     * 微信状态按钮
     */
    private ImageView mHerosPayStatusWechat;
    /**
     * 确认支付按钮
     */
    private Button mHerosPayActivityConfirmBtn;
    private Drawable checked;
    private Drawable uncheck;
    /**
     * 支付描述内容
     */
    private TextView mHerosPayDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.heros_pay_activity_layout_v6;
    }

    @Override
    protected void initView() {
        mHerosPayCloseIm = findViewById(R.id.heros_pay_close_im_v6);
        mHerosUserIconIm = findViewById(R.id.heros_user_icon_im_v6);
        mHerosPayUsernameTv = findViewById(R.id.heros_pay_username_tv_v6);
        mHerosPayUseraccountTv = findViewById(R.id.heros_pay_useraccount_tv_v6);
        mHerosPayPriceTv = findViewById(R.id.heros_pay_price_tv_v6);
        mHerosPayStatusAlipay = findViewById(R.id.heros_pay_status_alipay);
        mHerosPayStatusWechat = findViewById(R.id.heros_pay_status_wechat);
        mHerosPayActivityConfirmBtn = findViewById(R.id.heros_pay_activity_confirm_btn_v6);
        mHerosPayDescription = findViewById(R.id.heros_pay_description);

        // Tints the user icon with the theme color from the shared init data, so it follows the
        // game's configured color.
        mHerosUserIconIm.setColorFilter(InitData.getInstance().getThemeColor());

        mHerosPayCloseIm.setOnClickListener(this);
        mHerosPayStatusAlipay.setOnClickListener(this);
        mHerosPayStatusWechat.setOnClickListener(this);
        mHerosPayActivityConfirmBtn.setOnClickListener(this);
    }

    private void initContent() {
        // Both images are looked up by resource name; refreshPayUI swaps them between the two
        // method icons to show the selection.
        checked = ResourceUtils.getResDrawable(this, "heros_pay_check_v5");
        uncheck = ResourceUtils.getResDrawable(this, "heros_pay_uncheck_v2");
        mHerosPayUsernameTv.setText(orderInfo.getRoleName());
        mHerosPayUseraccountTv.setText(UserCenter.getInstance().getUserName());
        mHerosPayPriceTv.setText("¥" + orderInfo.getAmount());
        String payment = "支付宝";
        String s = String.format("充值账号：%s，商品：%s,支付方式：%s，实付金额¥%s元",
                UserCenter.getInstance().getUserName(), orderInfo.getOrderSubject(), payment, orderInfo.getAmount()+"");
        mHerosPayDescription.setText(s);

        // The summary set just above always names Alipay, but this call rewrites it from payCheck,
        // so the screen opens matching whatever method is already selected.
        refreshPayUI();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == mHerosPayCloseIm.getId()) {
            onResult(PayListener.PAY_CANCEL, "支付取消");
        }
        if (vid == mHerosPayStatusAlipay.getId()) {
            // Choosing a method only changes payCheck and the display; no payment starts until the
            // confirm button is tapped.
            payCheck = 2;
            refreshPayUI();
        }
        if (vid == mHerosPayStatusWechat.getId()) {
            payCheck = 1;
            refreshPayUI();
        }
        if (vid == mHerosPayActivityConfirmBtn.getId()) {
            // The payed flag blocks double submission: the first tap calls continuePay and marks
            // the order as payed, and every later tap reports code 3 with a "payment in progress"
            // message instead.
            if (isPayed()) {
                onResult(3, "订单支付中，请稍后再试");
            } else {
                continuePay();
                setPayed(true);
            }
        }
    }

    private void refreshPayUI() {
        // Only values 2 and 1 change the icons; any other payCheck leaves both images as they are,
        // while the summary below still names Alipay.
        if (payCheck == 2) {
            mHerosPayStatusAlipay.setImageDrawable(checked);
            mHerosPayStatusWechat.setImageDrawable(uncheck);
        }
        if (payCheck == 1) {
            mHerosPayStatusAlipay.setImageDrawable(uncheck);
            mHerosPayStatusWechat.setImageDrawable(checked);
        }
        // Example: with payCheck 1, account u1, subject gems and amount 6, the summary reads
        // roughly "account u1, item gems, method WeChat Pay, paid ¥6".
        String payment = "支付宝";
        if (payCheck == 1) {
            payment = "微信支付";
        }
        String s = String.format("充值账号：%s，商品：%s,支付方式：%s，实付金额¥%s元",
                UserCenter.getInstance().getUserName(), orderInfo.getOrderSubject(), payment, orderInfo.getAmount()+"");
        mHerosPayDescription.setText(s);
    }

}
