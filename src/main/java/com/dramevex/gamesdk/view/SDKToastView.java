/*
 * A FrameLayout that inflates one of three layouts, chosen by the type passed to its constructor,
 * and exposes setters for the text and, for the image type, a tinted icon. Every constructor hands
 * off to init, which stores the type and binds mTextView and, where the layout has them,
 * mImageView and the switch widgets. SDKToast attaches an instance as a Toast's custom view and
 * updates it through setText and setImageView.
 */
package com.dramevex.gamesdk.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.utils.ResourceUtils;

public class SDKToastView extends FrameLayout {

    private TextView mTextView;
    private ImageView mImageView;
    private Context mContext;
    /**
     * Decides which layout init inflates and whether setImageView does anything.
     */
    private int type;
    private LinearLayout mLinearLayout;
    public static final int PURE_TEXT = 0;
    public static final int TEXT_AND_IMAGE = 1;
    public static final int LOGINED_WELCONE = 2;
    private TextView switchTv;

    public SDKToastView(Context context, AttributeSet attrs, int type) {
        super(context, attrs);
        init(context, type);
    }

    public SDKToastView(Context context, AttributeSet attrs, int defStyleAttr, int type) {
        super(context, attrs, defStyleAttr);
        init(context, type);
    }

    public SDKToastView(Context context, int type) {
        super(context);
        init(context, type);
    }

    private void init(Context context, int type) {
        this.type = type;
        mContext = context;
        // Any type other than TEXT_AND_IMAGE or LOGINED_WELCONE, including PURE_TEXT and unknown
        // values, falls through to the pure-text layout in the else branch.
        if (type == TEXT_AND_IMAGE) {
            addView(View.inflate(mContext, ResourceUtils.getLayoutRes(mContext,
                    "heros_top_tosat_layout"), null));
            // Widgets are found through this view after addView, since the inflated layout was
            // given no parent.
            mTextView = findViewById(ResourceUtils.getWidgetRes(
                    mContext, "heros_top_toast_tv"));
            mImageView = findViewById(ResourceUtils.getWidgetRes(
                    mContext, "heros_top_toast_im"));
        } else if(type == LOGINED_WELCONE){
            // In this branch, widgets are looked up on the inflated view itself before it is
            // added, so the lookups do not depend on addView.
            View view = View.inflate(mContext, ResourceUtils.getLayoutRes(mContext,
                    "heros_logined_toast_layout"), null);
            // A click anywhere on the layout only logs; the switch text below has its own
            // listener.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("is in click1111");
                }
            });
            mTextView = view.findViewById(ResourceUtils.getWidgetRes(
                    mContext, "hero_logined_weclome_tv"));
            mLinearLayout = view.findViewById(ResourceUtils.getWidgetRes(
                    mContext,"heros_logined_switch_ll"));
            mImageView = view.findViewById(ResourceUtils.getWidgetRes(
                    mContext, "heros_logined_user_icon_im"));
            mImageView.setColorFilter(InitData.getInstance().getThemeColor());
            ImageView imageView = view.findViewById(ResourceUtils.getWidgetRes(
                    mContext, "heros_logined_switch_iv"));
            imageView.setColorFilter(InitData.getInstance().getThemeColor());
            switchTv = view.findViewById(ResourceUtils.getWidgetRes(
                    mContext, "heros_logined_switch_tv"));
            switchTv.setTextColor(InitData.getInstance().getThemeColor());
            // Clicking the switch text calls UserManager logout, the same action as the switch in
            // SDKToastDialog.
            switchTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserManager.getInstance().onLogout();
                    Logger.i("is in click");
                }
            });
            addView(view);
        }else {
            addView(View.inflate(mContext, ResourceUtils.getLayoutRes(mContext,
                    "herosdk_pure_text_tosat_layout"), null));
            mTextView = findViewById(ResourceUtils.getWidgetRes(
                    mContext, "heros_pure_text_toast"));
        }
    }

    /**
     * Requires the view's background to be a GradientDrawable; any other background type throws
     * ClassCastException at the cast.
     */
    protected void chageColor(View view) {
        int color = InitData.getInstance().getThemeColor();
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        gradientDrawable.setColor(color);
    }

    public void setText(String text) {

        mTextView.setText(text);
    }

    /**
     * TextView.setTextSize(float) interprets the size in scaled pixels (sp).
     */
    public void setTextSize(int size) {
        //需要传入什么量纲
        mTextView.setTextSize(size);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(InitData.getInstance().getThemeColor());
    }

    public void setImageView(int resId) {
        // Only the image layout's icon is changed here. For the pure-text type mImageView is never
        // bound, and for the login type the icon keeps the tint set in init.
        if (type == TEXT_AND_IMAGE) {
            Drawable drawableCompat = mContext.getDrawable(resId);
            // SRC_IN keeps the drawable's shape and alpha but paints it entirely in the theme
            // color. Context.getDrawable requires API level 21.
            drawableCompat.setColorFilter(
                    InitData.getInstance().getThemeColor(),
                    PorterDuff.Mode.SRC_IN);
            mImageView.setImageDrawable(drawableCompat);
        }
    }

}
