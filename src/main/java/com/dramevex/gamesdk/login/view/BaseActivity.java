/*
 * Base for the SDK's full-screen pages. onCreate builds the loading dialog and sets the layout
 * when getLayoutId is non-zero. It then calls initView, initData and initEvent in that order, so a
 * subclass can bind listeners only to views it has already found. showLoadingDialog and
 * dismissLoadingDialog wrap the shared dialog, and chageColor paints a view's shape background
 * with the theme color.
 */
package com.dramevex.gamesdk.login.view;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.view.LoadingDialog;

/**
 * @Description activity基类
 */
public abstract class BaseActivity extends Activity {

    /**
     * Read once when the activity object is built; chageColor reads the theme color again on each
     * call instead of using this field.
     */
    protected int mThemeColor = InitData.getInstance().getThemeColor();
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = new LoadingDialog(this);
        // A zero id skips setContentView, and findViewById in the subclass's initView then has no
        // layout to search.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        //初始化视图
        initView();
        initData();
        initEvent();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    protected abstract int getLayoutId();

    public void showLoadingDialog() {
        try {
            // The dialog cannot be closed by back or an outside tap, and dismiss before show
            // restarts it if it is already visible. Any exception from these calls is printed and
            // swallowed.
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.dismiss();
            mLoadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoadingDialog() {
        try {
            mLoadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void chageColor(View view) {
        int color = InitData.getInstance().getThemeColor();
        // The cast needs a view whose background is a shape drawable; any other background type
        // throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setColor(color);
    }
}
