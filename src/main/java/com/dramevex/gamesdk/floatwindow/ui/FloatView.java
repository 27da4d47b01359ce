/*
 * Keeps one round customer-care button at the start edge of an activity's content, through a
 * lazily made singleton. showFloatView does nothing unless InitData allows the float. Otherwise it
 * removes any earlier button, then adds a new theme-colored TextView that opens CustomCareDialog
 * on tap. onResume adds the button to the resumed activity once it has been shown before.
 */
package com.dramevex.gamesdk.floatwindow.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.login.dialog.CustomCareDialog;

/**
 * 悬浮窗: a small button over the activity that opens the customer-care page. Must be used on the
 * main thread.
 */
public class FloatView {
    private static FloatView sFloatView;
    private Activity mActivity;
    private View mFloatView;
    /**
     * Set once shown, kept over closeFloatView, so onResume shows the button again.
     */
    private boolean isShow;

    public static FloatView getInstance() {
        if (sFloatView == null) {
            sFloatView = new FloatView();
        }
        return sFloatView;
    }

    public void showFloatView(final Activity activity) {
        if (!InitData.getInstance().isShowFloat()) {
            return;
        }
        // Removes the button from whichever activity held it before, so only one button exists
        // across activities.
        closeFloatView(mActivity);
        mActivity = activity;
        // 48 dp in pixels; for example, density 2.0 gives 96 px, used for both width and height so
        // the oval draws as a circle.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        TextView button = new TextView(activity);
        button.setText("客服");
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(InitData.getInstance().getThemeColor());
        button.setBackground(background);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CustomCareDialog(activity).show();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
        activity.addContentView(button, params);
        mFloatView = button;
        isShow = true;
    }

    /**
     * Detaches the current button from its parent if it is attached, then forgets it; with no
     * button, it only leaves mFloatView null.
     */
    public void closeFloatView(Activity activity) {
        if (mFloatView != null && mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        mFloatView = null;
    }

    public void onResume(Activity activity) {
        if (isShow) {
            showFloatView(activity);
        }
    }

    public void release() {
        mActivity = null;
    }
}
