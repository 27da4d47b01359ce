/*
 * Gives the SDK's dialogs one shared custom theme, makes them non-cancelable and gives them a
 * transparent window background. In onCreate it calls the subclass hooks in a fixed order:
 * initView, setThemeColor, initData, initEvent. Later hooks can therefore use the views found in
 * initView.
 */
package com.dramevex.gamesdk.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.data.InitData;

public abstract class BaseDialog extends Dialog {

    /**
     * The theme color is read once per dialog instance, when the dialog is constructed.
     */
    protected int mThemeColor = InitData.getInstance().getThemeColor();
    public BaseDialog(Context context) {
        super(context, R.style.Theme_SdkCustomBaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // A layout id of 0 means no content view is set.
        if (getDialogResId() != 0) {
            setContentView(getDialogResId());
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView();
        setThemeColor();
        initData();
        initEvent();

    }

    /**
     * The view's background must be a GradientDrawable, or the cast throws ClassCastException. The
     * drawable is recolored in place.
     */
    protected void changeBGColor(View view) {
        final GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setColor(mThemeColor);
    }

    protected abstract void initView();

    protected abstract void setThemeColor();

    protected abstract void initEvent();

    protected abstract void initData();

    protected abstract int getDialogResId();
}
