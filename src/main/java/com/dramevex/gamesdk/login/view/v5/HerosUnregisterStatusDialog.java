/*
 * Shows an account that is in its deregistration waiting period, with a countdown that starts from
 * the leftTime given to the constructor. initEvent wires one shared click listener and starts
 * UnRegisterCounter on counterView with a 1000 tick interval. When the counter finishes, the
 * dialog closes and a toast says deregistration is complete. The negative button switches to
 * HerosUnregisterRevokeDialog, while the positive button and the close icon only dismiss.
 */
package com.dramevex.gamesdk.login.view.v5;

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

    private Context mContext;
    /**
     * Passed unchanged to UnRegisterCounter.startCount as its starting value.
     */
    private long mLeftTime;
    private ImageView               iv_close;
    private Button                  negative, positive;
    private TextView                counterView;

    public HerosUnregisterStatusDialog(Context context, long leftTime) {
        super(context);
        this.mContext = context;
        this.mLeftTime = leftTime;
    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_unregister_status_dialog_v5;
    }

    @Override
    protected void setThemeColor() {

    }

    @Override
    protected void initView() {
        iv_close    = (ImageView) findViewById(R.id.heros_unregister_close_im_v5);
        negative    = (Button) findViewById(R.id.herosdk_unregister_negative_button_v5);
        positive    = (Button) findViewById(R.id.herosdk_unregister_positive_button_v5);
        counterView = (TextView) findViewById(R.id.herosdk_unregister_count_v5);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        negative.setOnClickListener(listener);
        positive.setOnClickListener(listener);
        iv_close.setOnClickListener(listener);

        // The countdown writes into counterView, so it relies on initView having already bound
        // that view.
        UnRegisterCounter.startCount(counterView, mLeftTime, 1000, new UnRegisterCounter.CounterCallback() {
            @Override
            public void onFinish(String result) {
                dismiss();
                SDKToast.showMiddle(mContext, "注销确认期结束，此账号已完成注销");
            }
        });
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == negative.getId())
            {
                //取消注销
                HerosUnregisterRevokeDialog dialog = new HerosUnregisterRevokeDialog(mContext);
                dialog.show();
                dismiss();
            }
            else if (v.getId() == positive.getId())
            {
                dismiss();
            }
            else if (v.getId() == iv_close.getId())
            {
                dismiss();
            }
        }
    };

}
