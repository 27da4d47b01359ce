/*
 * Builds a reusable tips dialog with a title, a message, a close icon and up to three buttons.
 * Each setter writes to a view looked up in initView and returns the dialog, so calls can be
 * chained. A setter called before initView has run would meet null fields. A button's listener
 * setter also makes it visible, while its text setter does not.
 */
package com.dramevex.gamesdk.login.view.v6;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.login.dialog.BaseDialog;

public class HerosSdkTipsDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_content;
    private Button negative;
    private Button positive;
    private Button neutral;
    private ImageView iv_close;

    public HerosSdkTipsDialog(Context context) {
        super(context);
    }


    @Override
    protected void setThemeColor() {

    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_tips_dialog_v6;
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.herosdk_tips_title_v6);
        iv_close = (ImageView) findViewById(R.id.heros_tips_close_im_v6);
        tv_content = (TextView) findViewById(R.id.herosdk_tips_content_v6);
        negative = (Button) findViewById(R.id.herosdk_tips_negative_button_v6);
        positive = (Button) findViewById(R.id.herosdk_tips_positive_button_v6);
        neutral = (Button) findViewById(R.id.herosdk_tips_neutral_button_v6);


    }

    /**
     * Uses GONE, so the icon also gives up its layout space; no click handler is attached to it in
     * this class.
     */
    public HerosSdkTipsDialog hideClose() {
        iv_close.setVisibility(View.GONE);
        return this;
    }


    public HerosSdkTipsDialog setTitle(String title) {
        tv_title.setText(title);
        return this;
    }

    public HerosSdkTipsDialog setContent(String content) {
        tv_content.setText(content);
        return this;
    }

    /**
     * Showing the button is tied to attaching a listener; setting only its text leaves the
     * visibility the layout gives it.
     */
    public HerosSdkTipsDialog setNegativeListener(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
        negative.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Independent of the listener, so text and listener can be set in either order.
     */
    public HerosSdkTipsDialog setNegativeText(String text) {
        negative.setText(text);
        return this;
    }

    public HerosSdkTipsDialog setPositiveListener(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
        positive.setVisibility(View.VISIBLE);
        return this;
    }

    public HerosSdkTipsDialog setPositiveText(String text) {
        positive.setText(text);
        return this;
    }

    public HerosSdkTipsDialog setNeutralListener(View.OnClickListener listener) {
        neutral.setOnClickListener(listener);
        neutral.setVisibility(View.VISIBLE);
        return this;
    }

    public HerosSdkTipsDialog setNeutralText(String text) {
        neutral.setText(text);
        return this;
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
