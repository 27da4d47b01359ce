/*
 * Builds a tips dialog for a recharge limit notice: the constructor keeps the message text, and
 * initView puts the fixed title, that text and one neutral button that dismisses the dialog onto
 * the parent's layout, with the close control hidden.
 */
package com.dramevex.gamesdk.pay.view.v6;

import android.content.Context;
import android.view.View;

import com.dramevex.gamesdk.login.view.v6.HerosSdkTipsDialog;

public class HerosChargeLimitDialog extends HerosSdkTipsDialog {

    private static String defaultTip = "根据国家新闻出版署与《关于防止未成年人沉迷网络游戏的通知》的相关要求，您的本次单笔充值额度超限或月度充值额度已超出限定额度。";

    private String content;
    private String title = "防沉迷提示";
    private Context context;

    public HerosChargeLimitDialog(Context context,String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(title).hideClose().setContent(content).setNeutralListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HerosChargeLimitDialog.this.dismiss();
            }
        }).setNeutralText("我知道了");
    }
}
