/*
 * Shows the user and privacy agreements as web pages inside a dialog, built through the BaseDialog
 * hooks. Tapping a tab loads that page, recolors both tabs and scrolls the content to the top. The
 * OK and disagree buttons dismiss the dialog and then report the choice through AgreeCallBack. Any
 * link followed from inside a page is handed to another app, while the dialog keeps its current
 * page.
 */
package com.dramevex.gamesdk.login.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.utils.ResourceUtils;

/**
 * Description：用户使用协议
 */
public class AgreementDialog extends BaseDialog {

    private Button btn_disagree;
    private Button btn_ok;
    private TextView tv_user;
    private TextView tv_privacy;
    private WebView wv_content;
    private ScrollView scrollView;
    private RelativeLayout relativeLayout;
    private ImageView iv_title;
    private View title_view;
    /**
     * Both URLs are built once, when the class is first loaded, so they keep the app id that
     * InitData held at that moment.
     */
    private static String USER_AGREEMENT_PATH = "https://agreement.gamesdk.example/" + InitData.getInstance().getAppId() + "/user.html";
    private static String PRIVACY_AGREEMENT_PATH = "https://agreement.gamesdk.example/" + InitData.getInstance().getAppId() + "/privacy.html";
    /**
     * Only changeScroll reads or writes this value. It flips between USER_AGREEMENT and
     * PRIVACY_AGREEMENT on every tab tap.
     */
    private int agreement = 0;
    /**
     * These indices select which tab changeTitleStatus highlights.
     */
    private final int USER_AGREEMENT = 0;
    private final int PRIVACY_AGREEMENT = 1;
    private Context context;

    private String privacyStr;
    private String userStr;
    private AgreeCallBack mAgreeCallBack;

    public AgreementDialog(Context context) {
        super(context);
        // The context is kept for resource lookups by name and for starting the external viewer in
        // jumpUrl.
        this.context = context;
    }

    public AgreementDialog(Context context, AgreeCallBack callBack) {
        super(context);
        this.context = context;
        // The callback may be null; OK and disagree then only dismiss the dialog.
        this.mAgreeCallBack = callBack;
    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_agreement_dialog;
    }

    @Override
    protected void initView() {
        // Widgets are resolved by resource name through ResourceUtils. The WebView is the one
        // exception and uses the generated R id.
        relativeLayout = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(context, "heros_rl_agree_title"));
        tv_user = (TextView) findViewById(ResourceUtils.getWidgetRes(context, "herosdk_agreement_user_tv"));
        tv_privacy = (TextView) findViewById(ResourceUtils.getWidgetRes(context, "heros_tv_agreement_privacy"));
        wv_content = findViewById(R.id.heros_tv_user);
        scrollView = (ScrollView) findViewById(ResourceUtils.getWidgetRes(context, "heros_agreement_content_sv"));
        btn_ok = (Button) findViewById(ResourceUtils.getWidgetRes(context, "heros_bt_agreement_ok"));
        btn_disagree = (Button) findViewById(ResourceUtils.getWidgetRes(context, "heros_bt_agreement_disagree"));
        title_view = findViewById(ResourceUtils.getWidgetRes(context, "agreement_container_title_view"));
    }

    @Override
    protected void setThemeColor() {
        changeBGColor(title_view);
        changeBGColor(btn_ok);
        changeBGColor(btn_disagree);
        // The user page is loaded first, so its tab starts in the theme color. The privacy tab
        // keeps its layout color until changeTitleStatus runs.
        tv_user.setTextColor(mThemeColor);

    }

    @Override
    protected void initEvent() {
        tv_user.setOnClickListener(clickListener);
        tv_privacy.setOnClickListener(clickListener);
        btn_ok.setOnClickListener(clickListener);
        btn_disagree.setOnClickListener(clickListener);
        // This runs after initView, because BaseDialog calls initEvent last, so wv_content is
        // already bound here.
        initContentWeb();
    }

    private void initContentWeb() {
        //进行相关设置
        WebSettings settings = this.wv_content.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        //文字大小设置
        settings.setTextZoom(70);
        //加载文件
        this.wv_content.loadUrl(USER_AGREEMENT_PATH);
        // Returning true stops the WebView from navigating itself. A link tapped in the agreement
        // page opens through jumpUrl, and the dialog stays on the agreement.
        this.wv_content.setWebViewClient(new WebViewClient(
        ) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                jumpUrl(url);
                return true;
            }
        });

    }

    /**
     * Opens the URL with whatever app handles ACTION_VIEW. If no app can handle it, the tap does
     * nothing.
     */
    private void jumpUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Views are matched by id. The dialog is dismissed before the callback is told the
            // user's choice.
            if (view.getId() == btn_ok.getId()) {
                dismiss();
                if (mAgreeCallBack != null) {
                    mAgreeCallBack.onAgree();
                }
            } else if (view.getId() == tv_user.getId()) {
                wv_content.loadUrl(USER_AGREEMENT_PATH);
                changeTitleStatus(USER_AGREEMENT);
                changeScroll();
            } else if (view.getId() == tv_privacy.getId()) {
                wv_content.loadUrl(PRIVACY_AGREEMENT_PATH);
                changeTitleStatus(PRIVACY_AGREEMENT);
                changeScroll();
            } else if (view.getId() == btn_disagree.getId()) {
                dismiss();
                if (mAgreeCallBack != null) {
                    mAgreeCallBack.onDisAgree();
                }
            }
        }
    };

    /**
     * Both branches scroll the content back to the top and then swap the stored index. For
     * example, 0 becomes 1 on the first tab tap, whichever tab it was.
     */
    private void changeScroll() {
        if (agreement == PRIVACY_AGREEMENT) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            agreement = USER_AGREEMENT;
        } else if (agreement == USER_AGREEMENT) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            agreement = PRIVACY_AGREEMENT;
        }

    }

    private void setText(String text) {
        int sdkVersion = Build.VERSION.SDK_INT;
    }

    /**
     * Any index other than USER_AGREEMENT is treated as the privacy tab. The chosen tab gets the
     * theme color and the other gets grey.
     */
    private void changeTitleStatus(int index) {
        if (index == USER_AGREEMENT) {
            tv_user.setTextColor(mThemeColor);
            tv_privacy.setTextColor(Color.parseColor("#ff878787"));
        } else {
            tv_user.setTextColor(Color.parseColor("#ff878787"));
            tv_privacy.setTextColor(mThemeColor);
        }

    }

    /**
     * Receives the user's answer after the dialog has already been dismissed.
     */
    public interface AgreeCallBack {
        void onAgree();

        void onDisAgree();
    }
}
