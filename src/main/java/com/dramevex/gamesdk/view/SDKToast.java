/*
 * Shows toasts with an optional custom SDKToastView, an optional gravity and, for the image
 * variant, window flags changed by reflection. A caller configures an instance with setToastView,
 * setToastGravity and setEnableTouch, then calls showToast. showToast reuses or builds an Android
 * Toast, applies the view, text and gravity, and shows it. Each static helper builds a fresh
 * instance, configures it, and calls showToast inside a Runnable passed to ActionUtil.mainUIRun.
 * resetToast drops the stored Toast and the custom settings, so the next showToast starts from a
 * plain Toast.
 */
package com.dramevex.gamesdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.ResourceUtils;

import java.lang.reflect.Field;

public class SDKToast {
    private Toast toast;
    private SDKToastView toastView;
    private String msg;
    /**
     * -1 means no gravity was chosen, so showToast leaves the Toast at its platform-default
     * position.
     */
    private int toastGravity = -1;
    public static final int PURE_TEXT = 0;
    public static final int TEXT_AND_IMAGE = 1;
    public static final int LOGINED_WELCONE = 2;
    /**
     * Read by enableTouch and cleared after each image showToast, so a true value applies to a
     * single show.
     */
    private boolean enableTouch;

    /**
     * 显示toast
     *
     */
    public void showToast(Context context, String msg, int msgTime) {

        // A new Toast is built when none is stored, or when the stored msg is non-null and is a
        // different String object from the argument (a reference comparison, not equals).
        // Otherwise the existing Toast is reused, and only its view, text and duration are
        // updated.
        if (toast == null || (this.msg != null && this.msg != msg)) {
            toast = Toast.makeText(context, msg, msgTime);
            if (toastView != null) {
                // With a custom view, the text goes to toastView; without one, it goes to the
                // Toast's own message through setText.
                toast.setView(toastView);
                toastView.setText(msg);
            }else {
                toast.setText(msg);
            }
        }else {
            if (toastView != null) {
                // Re-attaches toastView when the reused Toast holds some other view, for example
                // after setToastView created a new view since the last show.
                if (toast.getView() != toastView) {
                    toast.setView(toastView);
                }
            }
            if (toastView != null){
                toastView.setText(msg);
            }else {
                toast.setText(msg);
            }
            toast.setDuration(msgTime);
        }

        // Gravity is applied on every show with zero x and y offsets, whether the Toast is new or
        // reused.
        if (toastGravity != -1) {
            toast.setGravity(toastGravity, 0, 0);
        }
        toast.show();
    }

    /**
     * 显示toast
     *
     */
    public void showToast(Context context, String msg, int resId, int msgTime) {

        // This uses the same reuse rule as the text-only overload. Only a newly built Toast gets
        // the image through setImageView, so a reused Toast keeps the image from its earlier show.
        if (toast == null || (this.msg != null && this.msg != msg)) {
            toast = Toast.makeText(context, msg, msgTime);
            if (toastView != null) {
                toast.setView(toastView);
                toastView.setText(msg);
                toastView.setImageView(resId);
            }else {
                toast.setText(msg);
            }
        }else {
            if (toastView != null) {
                if (toast.getView() != toastView) {
                    toast.setView(toastView);
                }
            }
            if (toastView != null){
                toastView.setText(msg);
            }else {
                toast.setText(msg);
            }
            toast.setDuration(msgTime);
        }

        if (toastGravity != -1) {
            toast.setGravity(toastGravity, 0, 0);
        }
        // Runs before show() and does nothing unless setEnableTouch(true) was called. The flag is
        // set back to false right after show, so it affects one toast only.
        enableTouch(toast);
        toast.show();
        //关闭状态
        enableTouch = false;
    }


    /**
     * 通过反射修改toast窗口参数,使其不获取焦点
     */
    private void enableTouch(Toast toast) {
        if (!this.enableTouch){
            return;
        }
        try {
            Object mTN;
            // Reads the Toast's private mTN object and then its mParams. A missing field throws,
            // the exception is caught below, and the Toast is left unchanged.
            mTN = getField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null
                        && mParams instanceof WindowManager.LayoutParams) {
                    // The assignment replaces every existing window flag with exactly
                    // FLAG_NOT_FOCUSABLE and FLAG_KEEP_SCREEN_ON.
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    //设置toast不会获取焦点并且能够透出点击事件
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getDeclaredField finds only fields declared on the object's runtime class, not inherited
     * ones; the field is made accessible before it is read.
     */
    private static Object getField(Object object, String name)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = object.getClass().getDeclaredField(name);
        if (field != null) {
            field.setAccessible(true);
            return field.get(object);
        }
        return null;
    }

    /**
     * Cancels the current Toast. If the current Toast is not currently
     * showing, this method does nothing.
     */
    public void cancelCurrentToast() {
        // Only the stored Toast is cancelled. Toasts from reToast, and those owned by the static
        // helpers' own instances, are not reachable here.
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Shows a toast displaying a specific text.
     */
    public void reToast(Context context, String text) {
        // Builds a new, unstored Toast on each call, independent of this instance's view, gravity
        // and stored Toast.
        Toast toast = Toast
                .makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Shows a toast displaying a specific text.
     */
    public void reToast(Context context, int resId) {
        Toast toast = Toast
                .makeText(context, resId, Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * 设置view
     */
    public void setToastView(Context context, int toastViewType) {
        // toastViewType uses the same values 0, 1 and 2 as SDKToastView's PURE_TEXT,
        // TEXT_AND_IMAGE and LOGINED_WELCONE. An already stored Toast picks up the new view the
        // next time it is reused.
        toastView = new SDKToastView(context, toastViewType);
    }

    /**
     * 设置显示位置
     * Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, 0
     *
     */
    public void setToastGravity(int gravity) {
        toastGravity = gravity;
    }

    /**
     * 设置是否可点击,默认不会透出点击事件
     *
     */
    public void setEnableTouch(boolean enable) {
        this.enableTouch = enable;
    }

    /**
     * * 重置自定义toast配置
     *
     */
    public void resetToast() {
        // Clearing toast forces the next showToast to build a fresh Toast. enableTouch is not
        // reset here.
        toastView = null;
        toastGravity = -1;
        toast = null;
    }

    /**************************************
     **** 下面是针对SDK提供的一些快捷方法****
     ************************************
     */

    /**
     * 显示顶部
     *
     */
    public static void showTop(final Context context, final String msg) {
        // Every helper builds its own instance, so successive calls never reuse a Toast, and each
        // configuration is fixed before the Runnable is queued.
        SDKToast mSDKToast = new SDKToast();
        mSDKToast.setToastView(context, SDKToast.PURE_TEXT);
        mSDKToast.setToastGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                mSDKToast.showToast(context, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showMiddle(final Context context, final String msg) {
        SDKToast mSDKToast = new SDKToast();
        mSDKToast.setToastView(context, SDKToast.PURE_TEXT);
        mSDKToast.setToastGravity(Gravity.CENTER);
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                mSDKToast.showToast(context, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showMiddle(final Context context, final String msg, final int resid) {
        SDKToast mSDKToast = new SDKToast();
        mSDKToast.setToastView(context, SDKToast.TEXT_AND_IMAGE);
        mSDKToast.setToastGravity(Gravity.CENTER);
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                mSDKToast.showToast(context, msg,resid, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showTopRichText(final Context context, final String msg,
                                       final int resid) {
        SDKToast mSDKToast = new SDKToast();
        mSDKToast.setToastView(context, SDKToast.TEXT_AND_IMAGE);
        mSDKToast.setToastGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                mSDKToast.showToast(context, msg,resid, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showTopRichSuccess(Context context, String s) {
        // The drawable id is resolved by name at call time, and SDKToastView.setImageView tints
        // the image with the theme color.
        showTopRichText(context,s,ResourceUtils.getResDrawableId(context,"heros_toast_success"));
    }

    public static void showTopRichFail(Context context, String s) {
        showTopRichText(context,s,ResourceUtils.getResDrawableId(context,"heros_toast_failure"));
    }

    public static void showLogginedToast(final Context context, final String msg) {
        // The SDKToast configured here is not what appears on screen. The Runnable builds and
        // shows an SDKToastDialog carrying msg, and that dialog schedules its own dismissal.
        SDKToast toast = new SDKToast();
        toast.setToastView(context, SDKToast.LOGINED_WELCONE);
        toast.setToastGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
        toast.setEnableTouch(true);
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {

                SDKToastDialog sdkToastDialog =
                        new SDKToastDialog(context,msg);
                sdkToastDialog.show();
            }
        });
    }

    /**
     * Arguments come in the order image then message, unlike the three-argument showMiddle, which
     * takes the message first.
     */
    public static void showMid(final Context context, final int imageId,
                               final String msg) {
        SDKToast mSDKToast = new SDKToast();
        mSDKToast.setToastView(context, SDKToast.TEXT_AND_IMAGE);
        mSDKToast.setToastGravity(Gravity.CENTER);
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                mSDKToast.showToast(context, msg, imageId, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showMidError(Context context, String msg) {
        showMid(context,ResourceUtils.getResDrawableId(context,"herosdk_toast_error"),msg);
    }

    public static void showMid(Context context, String msg) {
        // Uses the drawable named fx_correct as the image.
        showMid(context, ResourceUtils.getResDrawableId(context, "fx_correct"),msg);
    }
}
