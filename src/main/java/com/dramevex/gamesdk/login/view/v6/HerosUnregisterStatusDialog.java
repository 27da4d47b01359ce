/*
 * Shows how long remains before a pending account deregistration completes. initEvent wires the
 * buttons and starts UnRegisterCounter on counterView with the remaining time and a 1000L step.
 * When the counter finishes, the dialog dismisses itself and reports that deregistration is
 * complete. The negative button opens HerosUnregisterRevokeDialog and closes this one.
 */
package com.dramevex.gamesdk.login.view.v6;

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
     * Passed unchanged to UnRegisterCounter.startCount as the starting amount.
     */
    private long mLeftTime;

    public HerosUnregisterStatusDialog(Context context, long leftTime) {
        super(context);
        mContext = context;
        mLeftTime = leftTime;
    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_unregister_status_dialog_v6;
    }

    @Override
    protected void initView() {
        iv_close = (ImageView) findViewById(R.id.heros_unregister_close_im_v6);
        negative = (Button) findViewById(R.id.herosdk_unregister_negative_button_v6);
        positive = (Button) findViewById(R.id.herosdk_unregister_positive_button_v6);

        counterView = (TextView) findViewById(R.id.herosdk_unregister_count_v6);

    }


    @Override
    protected void initEvent() {
        negative.setOnClickListener(listener);
        positive.setOnClickListener(listener);
        iv_close.setOnClickListener(listener);
        // The countdown starts here in initEvent, not in the constructor, and its finish callback
        // dismisses the dialog before showing the toast.
        UnRegisterCounter.startCount(counterView, mLeftTime, 1000L, new UnRegisterCounter.CounterCallback() {
            @Override
            public void onFinish(String result) {
                dismiss();
                SDKToast.showMiddle(mContext, "注销确认期结束，此账号已完成注销");
            }
        });
    }

    @Override
    protected void initData() {

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == negative.getId()) {
                //打开取消注销对话框
                HerosUnregisterRevokeDialog revokeDialog = new HerosUnregisterRevokeDialog(mContext);
                // The revoke dialog is created with the same context and shown before this one is
                // dismissed.
                revokeDialog.show();
                dismiss();
            } else if (v.getId() == positive.getId()) {
                // Positive and close both only dismiss, leaving the deregistration pending.
                dismiss();
            } else if (v.getId() == iv_close.getId()) {
                dismiss();
            }
        }
    };

    @Override
    protected void setThemeColor() {

    }
}
