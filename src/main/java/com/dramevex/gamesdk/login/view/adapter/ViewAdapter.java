/*
 * Declares what each login theme must supply: starting the login, activation and real-name
 * screens, and building the agreement, tip and unregister dialogs as BaseDialog.
 */
package com.dramevex.gamesdk.login.view.adapter;

import android.app.Activity;
import android.content.Context;

import com.dramevex.gamesdk.login.callback.AgreementCallBack;
import com.dramevex.gamesdk.login.dialog.BaseDialog;

public interface ViewAdapter {
    void startLogin(Activity activity);
    void startAcvation(Activity activity);
    void startRealname(Context context);

    BaseDialog getAgreementDialog(Context context, AgreementCallBack callBack);
    BaseDialog getAintiTip(Context context, String title, String content);
     /**
      * time goes unchanged to the theme's status dialog.
      */
     BaseDialog getUnRegisterStatusDialog(Context context,long time);
     BaseDialog getUnRegisterRevokeDialog(Context context);
}
