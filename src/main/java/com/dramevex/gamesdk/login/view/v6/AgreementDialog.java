/*
 * Shows the user agreement and the privacy policy as HTML in one scrolling view, with two tab
 * labels to switch between them and agree, disagree and close controls. initData reads both
 * documents from assets once and displays the user agreement. Each tab tap swaps in the cached
 * text, moves the underline to that tab and scrolls back to the top. Agree and disagree dismiss
 * the dialog and then call the matching AgreeCallBack method when one was supplied; the close icon
 * dismisses without any callback.
 */
package com.dramevex.gamesdk.login.view.v6;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.login.dialog.BaseDialog;
import com.dramevex.gamesdk.utils.IOUtils;
import com.dramevex.gamesdk.utils.ResourceUtils;

import java.io.IOException;

public class AgreementDialog extends BaseDialog {

    /**
     * Tab identifiers shared by changeTitleStatus and the agreement field.
     */
    private final int USER_AGREEMENT = 0;
    private final int PRIVACY_AGREEMENT = 1;
    private ImageView iv_close;
    private ImageView iv_title;
    private RelativeLayout relativeLayout;
    private View title_view;
    private TextView tv_user;
    private TextView tv_privacy;
    private TextView tv_content;
    private String userStr;
    private String privacyStr;
    private Button btn_ok;
    private Button btn_disagree;
    private ScrollView scrollView;

    private Context context;
    /**
     * Starts at 0, equal to USER_AGREEMENT, and changeScroll flips it on each tab tap.
     */
    private int agreement;

    private static final String USER_AGREEMENT_PATH = "assets/user_agreement.txt";
    private static final String PRIVACY_AGREEMENT_PATH = "assets/privacy_agreement.txt";

    /**
     * Null when the one-argument constructor is used, in which case agree and disagree only
     * dismiss.
     */
    private AgreeCallBack mAgreeCallBack;

    public AgreementDialog(Context context,AgreeCallBack callback) {
        super(context);
        this.context = context;
        this.mAgreeCallBack = callback;
    }
    public AgreementDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_agreement_dialog_v6;
    }

    @Override
    protected void initView() {
        iv_close = findViewById(ResourceUtils.getWidgetRes(context,"heros_agree_close_im_v6"));
        tv_user = findViewById(ResourceUtils.getWidgetRes(context,"herosdk_agreement_user_tv_v6"));
        tv_privacy = findViewById(ResourceUtils.getWidgetRes(context,"heros_tv_agreement_privacy_v6"));
        tv_content = findViewById(R.id.heros_tv_user_v6);
        scrollView = findViewById(ResourceUtils.getWidgetRes(context,"heros_agreement_content_sv_v6"));
        btn_ok = findViewById(ResourceUtils.getWidgetRes(context,"heros_bt_agreement_ok_v6"));
        btn_disagree = findViewById(ResourceUtils.getWidgetRes(context,"heros_bt_agreement_disagree_v6"));

        changeTitleStatus(USER_AGREEMENT);
    }

    @Override
    protected void initData() {
        // Both reads share one try. If the user agreement read throws, the privacy read is
        // skipped, and if either throws, setText is not reached here.
        try {
            userStr = IOUtils.readAssetsText(context, USER_AGREEMENT_PATH);
            privacyStr = IOUtils.readAssetsText(context, PRIVACY_AGREEMENT_PATH);
            setText(userStr);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initEvent() {
        iv_close.setOnClickListener(clickListener);
        tv_user.setOnClickListener(clickListener);
        tv_privacy.setOnClickListener(clickListener);
        btn_ok.setOnClickListener(clickListener);
        btn_disagree.setOnClickListener(clickListener);
    }

    @Override
    protected void setThemeColor() {

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btn_ok.getId()) {
                // The dialog is dismissed before the callback runs, both here and for disagree.
                dismiss();
                if (mAgreeCallBack != null) {
                    mAgreeCallBack.onAgree();
                }
            } else if (v.getId() == tv_user.getId()) {
                // Tab taps reuse the strings cached by initData instead of reading the assets
                // again.
                setText(userStr);
                changeTitleStatus(USER_AGREEMENT);
                changeScroll();

            } else if (v.getId() == tv_privacy.getId()) {
                setText(privacyStr);
                changeTitleStatus(PRIVACY_AGREEMENT);
                changeScroll();
            } else if (v.getId() == btn_disagree.getId()) {
                dismiss();
                if (mAgreeCallBack != null) {
                    mAgreeCallBack.onDisAgree();
                }
            } else if (v.getId() == iv_close.getId()) {
                dismiss();
            }
        }
    };

    private void jumpUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");//action:android.intent.action.VIEW
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches scroll to the top. The branch only picks the next value of agreement, which
     * alternates on every call whichever tab was tapped.
     */
    private void changeScroll() {
        if (agreement == PRIVACY_AGREEMENT){
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            agreement = USER_AGREEMENT;
        } else  if (agreement == USER_AGREEMENT){
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            agreement = PRIVACY_AGREEMENT;
        }
    }

    /**
     * The flags overload of Html.fromHtml exists from API 24 (N), so older devices use the
     * one-argument form. Either way the text is parsed as HTML, which collapses plain newlines, so
     * line breaks need tags such as <br>.
     */
    private void setText(String html){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            tv_content.setText(Html.fromHtml(html));
        }else{
            tv_content.setText(Html.fromHtml(html,Html.FROM_HTML_MODE_COMPACT));
        }
    }

    /**
     * setFlags replaces the paint's whole flag set, so the selected label gets only the underline
     * flag and the other gets none. Setting the captions again makes both views redraw with the
     * new flags.
     */
    private void changeTitleStatus(int position){
        if (position == USER_AGREEMENT){
            tv_user.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_privacy.getPaint().setFlags(0);
        } else {
            tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_user.getPaint().setFlags(0);
        }
        tv_user.setText("用户协议");
        tv_privacy.setText("隐私协议");
    }

    private void initContent(){

    }

    /**
     * Implemented by the caller to learn whether the user accepted or declined; closing with the
     * icon triggers neither method.
     */
    public interface AgreeCallBack {
        void onAgree();
        void onDisAgree();
    }
}
