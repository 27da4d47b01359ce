/*
 * Shows the time left before an account deletion completes, using UnRegisterCounter to update
 * counterView. When the counter reports it has finished, the dialog dismisses itself and shows a
 * toast saying the deletion is complete. The negative button opens HerosUnregisterRevokeDialog and
 * closes this one. The positive button and the close icon only dismiss.
 */
package com.dramevex.gamesdk.login.view.v4;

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

    private ImageView iv_close;
    private Button negative;
    private Button positive;
    private TextView counterView;

    /**
     * Comes from the constructor's leftTime argument and is handed unchanged to the counter.
     */
    private long mLeftTime = 0;

    public HerosUnregisterStatusDialog(Context context, long leftTime) {
        super(context);
        mContext = context;
        mLeftTime = leftTime;
    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_unregister_status_dialog_v4;
    }

    @Override
    protected void initView() {
        iv_close = findViewById(R.id.heros_unregister_close_im_v4);
        negative = findViewById(R.id.herosdk_unregister_negative_button_v4);
        positive = findViewById(R.id.herosdk_unregister_positive_button_v4);
        counterView = findViewById(R.id.herosdk_unregister_count_v4);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        negative.setOnClickListener(listener);
        positive.setOnClickListener(listener);
        iv_close.setOnClickListener(listener);

        // The countdown starts from initEvent, with mLeftTime and 1000 passed as given. The finish
        // callback dismisses the dialog before showing the toast through mContext.
        UnRegisterCounter.startCount(counterView, mLeftTime, 1000, new UnRegisterCounter.CounterCallback() {
            @Override
            public void onFinish(String result) {
                dismiss();
                SDKToast.showMiddle(mContext, "注销确认期结束，此账号已完成注销");
            }
        });
    }

    @Override
    protected void setThemeColor() {

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == negative.getId()){
                // The revoke dialog is built on the same mContext and shown before this dialog is
                // dismissed.
                new HerosUnregisterRevokeDialog(mContext).show();
                dismiss();
            }else if(view.getId() == positive.getId()){
                dismiss();
            }else if(view.getId() == iv_close.getId()){
                dismiss();
            }
        }
    };
}
