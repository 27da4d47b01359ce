/*
 * Decides what follows a successful login. With the real-name switch off, nothing happens, and a
 * logged-out state only shows a toast. An unverified user is sent to the real-name screen on the
 * UI thread, and a verified user gets the heartbeat service started.
 */
package com.dramevex.gamesdk.login;

import android.content.Context;

import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.thinksdk.ThinkHelper;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.view.SDKToast;

public class RealnameTask {

    public static final int OPEN = 1;
    public static final int CLOSE = 0;

    public static void openTipDialog(final Context context) {
        if (LoginModel.getRealnameSwitch() == CLOSE) {
            return;
        }
        if (!UserCenter.getInstance().isLogined()) {
            SDKToast.showMiddle(context, "请重新登录");
            return;
        }
        // The heartbeat starts only on the verified branch; the real-name branch does not start it
        // here.
        if (!UserCenter.getInstance().isRealName()) {
            ActionUtil.mainUIRun(new Runnable() {
                @Override
                public void run() {
                    startRealName(context);
                }
            });
        } else {
            UserManager.getInstance().startHeartbeat();
        }
    }


    private static void startRealName(Context context) {
        ThinkHelper.startRealname(UserCenter.getInstance().getUid(), UserCenter.getInstance().getUserName());
        UserManager.getInstance().getViewAdapter().startRealname(context);
    }

    private static void showRealTip() {

    }


}
