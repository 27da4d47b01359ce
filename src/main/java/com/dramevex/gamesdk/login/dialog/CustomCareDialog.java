/*
 * A dialog whose layout and back icon are found by name at runtime. Tapping the back icon
 * dismisses it. It fills only the view and event hooks of BaseDialog and leaves the theme and data
 * hooks empty.
 */
package com.dramevex.gamesdk.login.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dramevex.gamesdk.utils.ResourceUtils;

public class CustomCareDialog extends BaseDialog {

    private Context context;

    private ImageView backIv;

    public CustomCareDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getDialogResId() {
        // The layout is looked up by name. If the lookup yields 0, BaseDialog sets no content
        // view.
        return ResourceUtils.getLayoutRes(context, "heros_float_customcare_layout");
    }

    @Override
    protected void initView() {
        backIv = findViewById(ResourceUtils.getWidgetRes(context,"float_customcare_back"));
    }

    @Override
    protected void setThemeColor() {
        
    }

    @Override
    protected void initEvent() {
        // The listener can be attached here because BaseDialog has already called initView, which
        // bound backIv.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomCareDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
