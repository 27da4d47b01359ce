/*
 * Builds a blocking notice from the given title and content. After super.initView it hides the
 * close icon and shows a single neutral button labelled to quit the game, which ends the process
 * with System.exit(0).
 */
package com.dramevex.gamesdk.login.view.v6;

import android.content.Context;
import android.view.View;

public class HerosAntiTipDialog extends HerosSdkTipsDialog {

    private String title;
    private String content;

    public HerosAntiTipDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(title)
        .hideClose()
        .setContent(content)
        .setNeutralListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
                dismiss();
            }
        }).setNeutralText("退出游戏");
    }

}
