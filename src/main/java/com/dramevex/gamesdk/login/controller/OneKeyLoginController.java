/*
 * Keeps a context and LoginCallback given at construction; login separately accepts a context and
 * callback of its own.
 */
package com.dramevex.gamesdk.login.controller;

import android.content.Context;

import com.dramevex.gamesdk.login.callback.LoginCallback;

public class OneKeyLoginController {

    private Context context;
    private LoginCallback loginCallback;

    public OneKeyLoginController(Context context, LoginCallback callback){
        this.context = context;
        this.loginCallback = callback;
    }

    public void login(Context context,LoginCallback callback) {
    }
}
