/*
 * Shows how long remains before an account's deregistration completes and offers to withdraw it.
 * initEvent wires the buttons and starts UnRegisterCounter on the count view, using the remaining
 * time given to the constructor. The negative button opens HerosUnregisterRevokeDialog and closes
 * this one; the positive button and the close icon only dismiss.
 */
package com.dramevex.gamesdk.login.view.v3;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.login.dialog.BaseDialog;
import com.dramevex.gamesdk.login.view.UnRegisterCounter;
import com.dramevex.gamesdk.view.SDKToast;

public class HerosUnregisterStatusDialog extends BaseDialog {

    private ImageView iv_close;
    private Button negative;
    private Button positive;
    private TextView counterView;
    private Context mContext;
    /**
     * Given by the caller and passed unchanged to UnRegisterCounter as the starting count.
     */
    private long mLeftTime;

    public HerosUnregisterStatusDialog(Context context, long leftTime) {
        super(context);
        this.mContext = context;
        mLeftTime = leftTime;
    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_unregister_status_dialog_v3;
    }

    @Override
    protected void initView() {
        iv_close = (ImageView) findViewById(R.id.heros_unregister_close_im_v3);
        negative = (Button) findViewById(R.id.herosdk_unregister_negative_button_v3);
        positive = (Button) findViewById(R.id.herosdk_unregister_positive_button_v3);
        counterView = (TextView) findViewById(R.id.herosdk_unregister_count_v3);
    }

    @Override
    protected void setThemeColor() {

    }

    @Override
    protected void initEvent() {
        negative.setOnClickListener(listener);
        positive.setOnClickListener(listener);
        iv_close.setOnClickListener(listener);
        // Ticks every 1000 ms from mLeftTime. When the count ends, the dialog closes and the user
        // is told the account is now deregistered. result is ignored.
        UnRegisterCounter.startCount(counterView, mLeftTime, 1000L, new UnRegisterCounter.CounterCallback() {
            @Override
            public void onFinish(String result) {
                // Dismissing comes first, so the completion toast is shown with the dialog already
                // gone.
                dismiss();
                SDKToast.showMiddle(mContext, "注销确认期结束，此账号已完成注销");
            }
        });
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == negative.getId()) {
                // The revoke dialog is shown before this one is dismissed, using the same context
                // this dialog was given.
                HerosUnregisterRevokeDialog dialog = new HerosUnregisterRevokeDialog(mContext);
                dialog.show();
                dismiss();
            } else if (view.getId() == positive.getId()) {
                dismiss();
            } else if (view.getId() == iv_close.getId()) {
                dismiss();
            }
        }
    };

    @Override
    protected void initData() {

    }
}
