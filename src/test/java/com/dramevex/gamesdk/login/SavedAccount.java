/*
 * Prepares a game activity as if an earlier run had accepted the agreement and saved one account.
 * It resets process state and the logged-in user. It then saves has_login_history and a history
 * entry holding the server account's name, token and uid, and initializes the SDK. Unity callbacks
 * collect in unity, which got() searches without removing anything. Tests then call login() or
 * DrameVexLogin and drive the rest.
 */
package com.dramevex.gamesdk.login;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import com.calverix.zrxy.MainActivity;
import com.dramevex.gamesdk.FreshProcess;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game as Unity runs it: agreement given on an earlier run, one account of the stand-in saved. */
public class SavedAccount {
    public final List<String> unity = new CopyOnWriteArrayList<>();
    public final BackendServer.Account account;
    public final ActivityController<MainActivity> controller;
    public final MainActivity game;

    public SavedAccount(BackendServer server, String phone) throws Exception {
        FreshProcess.reset();
        // Clears the user held by UserCenter so login starts with nobody logged in.
        UserCenter.getInstance().clearUserInfo();
        account = server.account(phone);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
        SPUtils.put(game, "has_login_history", true);
        JSONObject saved = new JSONObject().put("account_name", account.username)
                .put("token", account.authToken).put("uid", account.uid);
        // Saved in the layout LoginModel reads back: an array of account objects under
        // HISTORY_USER_ACCOUNT.
        LoginModel.saveHisAccount(game, new JSONObject().put(LoginModel.HISTORY_USER_ACCOUNT, new JSONArray().put(saved)).toString());
        game.InitDrameVexSdk(false, "GameRoot", "OnSdk", unity::add);
    }

    /** DrameVexLogin: the silent-login dialog sends /v1/user/autoLogin once its 3 s are over. */
    public void login() {
        game.DrameVexLogin();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    public boolean got(String func) {
        // Quoting the name keeps "sdk_login" from matching "sdk_login_result". Matched events stay
        // in the list, so repeated calls keep returning true.
        return unity.stream().anyMatch(s -> s.contains("\"" + func + "\""));
    }
}
