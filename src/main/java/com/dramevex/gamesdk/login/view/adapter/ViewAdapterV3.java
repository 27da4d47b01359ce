/*
 * Supplies the login UI for theme type 2. It uses the v3 login, activation and unregister classes,
 * the shared real-name activity, the shared AgreementDialog and the v6 HerosAntiTipDialog. It has
 * the same structure as the V2 adapter and differs only in which classes are imported. Each call
 * builds a fresh intent or dialog for the caller to show.
 */
package com.dramevex.gamesdk.login.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dramevex.gamesdk.login.callback.AgreementCallBack;
import com.dramevex.gamesdk.login.dialog.BaseDialog;
import com.dramevex.gamesdk.login.dialog.AgreementDialog;
import com.dramevex.gamesdk.login.view.v3.HerosActivationActivity;
import com.dramevex.gamesdk.login.view.v6.HerosAntiTipDialog;
import com.dramevex.gamesdk.login.view.v3.HerosLoginActivity;
import com.dramevex.gamesdk.login.view.HerosRealnameActivity;
import com.dramevex.gamesdk.login.view.v3.HerosUnregisterRevokeDialog;
import com.dramevex.gamesdk.login.view.v3.HerosUnregisterStatusDialog;

public class ViewAdapterV3 implements ViewAdapter{
    @Override
    public void startLogin(Activity activity) {
        // The v3 login screen is started on top of the given activity.
        activity.startActivity(new Intent(activity, HerosLoginActivity.class));
    }

    @Override
    public void startAcvation(Activity activity) {
        activity.startActivity(new Intent(activity, HerosActivationActivity.class));
    }

    @Override
    public void startRealname(Context context) {
        // The real-name screen is the common one in the base view package, not a v3 class.
        context.startActivity(new Intent(context, HerosRealnameActivity.class));
    }


    @Override
    public BaseDialog getAgreementDialog(Context context, AgreementCallBack callBack) {
        // Forwards agree and disagree from the dialog to the caller's AgreementCallBack, so
        // callBack must be non-null when the user answers.
        return new AgreementDialog(context, new AgreementDialog.AgreeCallBack() {
            @Override
            public void onAgree() {
                callBack.onAgree();
            }

            @Override
            public void onDisAgree() {
                callBack.onDisAgree();
            }
        });
    }

    @Override
    public BaseDialog getAintiTip(Context context, String title, String content) {
        return new HerosAntiTipDialog(context,title,content);
    }

    @Override
    public BaseDialog getUnRegisterStatusDialog(Context context,long time) {
        // time is passed unchanged to the v3 status dialog.
        return new HerosUnregisterStatusDialog(context,time);
    }

    @Override
    public BaseDialog getUnRegisterRevokeDialog(Context context) {
        return new HerosUnregisterRevokeDialog(context);
    }
}
