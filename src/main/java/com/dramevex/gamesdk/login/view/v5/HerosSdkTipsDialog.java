/*
 * A reusable prompt dialog with a title, a body text, a close icon and up to three buttons,
 * configured through chained setters that each return the same dialog. initView binds all six
 * views from the v5 tips layout. Every setter writes straight to one of those views, so a setter
 * called before initView has run would hit a null field. Attaching a listener is the only thing
 * here that makes a button visible; the text setters change the label alone.
 */
package com.dramevex.gamesdk.login.view.v5;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.login.dialog.BaseDialog;

public class HerosSdkTipsDialog extends BaseDialog implements View.OnClickListener {

    private ImageView               iv_close;
    private TextView                tv_title, tv_content;
    private Button                  negative, positive, neutral;

    public HerosSdkTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_tips_dialog_v5;
    }

    @Override
    protected void setThemeColor() {

    }

    @Override
    protected void initView() {
        tv_title    = (TextView) findViewById(R.id.herosdk_tips_title_v5);
        iv_close    = (ImageView) findViewById(R.id.heros_tips_close_im_v5);
        tv_content  = (TextView) findViewById(R.id.herosdk_tips_content_v5);
        negative    = (Button) findViewById(R.id.herosdk_tips_negative_button_v5);
        positive    = (Button) findViewById(R.id.herosdk_tips_positive_button_v5);
        neutral     = (Button) findViewById(R.id.herosdk_tips_neutral_button_v5);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Uses GONE rather than INVISIBLE, so the icon also gives up its layout space.
     */
    public HerosSdkTipsDialog hideClose()
    {
        iv_close.setVisibility(View.GONE);
        return this;
    }

    public HerosSdkTipsDialog setTitle(String title) {
        tv_title.setText(title);
        return this;
    }

    public HerosSdkTipsDialog setContent(String content)
    {
        tv_content.setText(content);
        return this;
    }

    /**
     * Registers the listener and reveals the button in one step; the positive and neutral setters
     * below follow the same pattern.
     */
    public HerosSdkTipsDialog setNegativeListener(View.OnClickListener listener)
    {
        negative.setOnClickListener(listener);
        negative.setVisibility(View.VISIBLE);
        return this;
    }

    public HerosSdkTipsDialog setNegativeText(String text)
    {
        negative.setText(text);
        return this;
    }

    public HerosSdkTipsDialog setPositiveListener(View.OnClickListener listener)
    {
        positive.setOnClickListener(listener);
        positive.setVisibility(View.VISIBLE);
        return this;
    }

    public HerosSdkTipsDialog setPositiveText(String text)
    {
        positive.setText(text);
        return this;
    }

    public HerosSdkTipsDialog setNeutralListener(View.OnClickListener listener)
    {
        neutral.setOnClickListener(listener);
        neutral.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Only the label changes, so a neutral button given text but no listener keeps whatever
     * visibility the layout gave it.
     */
    public HerosSdkTipsDialog setNeutralText(String text)
    {
        neutral.setText(text);
        return this;
    }



}
