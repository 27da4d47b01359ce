/*
 * Shows an account awaiting deregistration with a live countdown of the time left. initEvent
 * starts UnRegisterCounter on counterView with the time given to the constructor and a 1000L step.
 * When the countdown finishes, the dialog closes and a toast says deregistration is complete. The
 * negative button opens HerosUnregisterRevokeDialog and closes this one, while the positive button
 * and the close icon only close it.
 */
package com.dramevex.gamesdk.login.view.v2;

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
    private TextView counterView;
    private Context mContext;
    private long mLeftTime;
    private Button negative;
    private Button positive;
    private ImageView iv_close;

    public HerosUnregisterStatusDialog(Context context,long leftTime){
        super(context);
        mContext = context;
        mLeftTime = leftTime;
    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_unregister_status_dialog_v2;
    }

    @Override
    protected void initView() {
        iv_close = (ImageView) findViewById(R.id.heros_unregister_close_im_v2);
        negative = (Button) findViewById(R.id.herosdk_unregister_negative_button_v2);
        positive = (Button) findViewById(R.id.herosdk_unregister_positive_button_v2);
        counterView = (TextView) findViewById(R.id.herosdk_unregister_count_v2);
    }

    @Override
    protected void initEvent() {
        negative.setOnClickListener(listener);
        positive.setOnClickListener(listener);
        iv_close.setOnClickListener(listener);
        //开启注销申请期限倒计时
        UnRegisterCounter.startCount(counterView, mLeftTime, 1000L, new UnRegisterCounter.CounterCallback() {
            @Override
            public void onFinish(String result) {
                //注销确认期结束，关闭弹框
                dismiss();
                SDKToast.showMiddle(mContext,"注销确认期结束，此账号已完成注销");
            }
        });
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == negative.getId()){
                // The revoke dialog is shown before this one is dismissed, so there is no gap
                // between the two dialogs.
                new HerosUnregisterRevokeDialog(mContext).show();
                dismiss();
            }else if(v.getId() == positive.getId()){
                dismiss();
            }else if (v.getId() == iv_close.getId()){
                dismiss();
            }

        }
    };

    @Override
    protected void setThemeColor() { }

    @Override
    protected void initData() { }
}
