/*
 * Drives the user session on the game's side: the privacy agreement gate, the choice between
 * silent login and the login screen, the post-login checks (pending account deletion, activation,
 * real-name), the heartbeat service binding and logout. A lazily created singleton keeps most
 * state in static fields, so agreement, pending-login and current-user data are shared
 * process-wide. initMainActivity must run first, because the heartbeat, logout and UserManager's
 * own success path use mainActivity. The three-argument login stores the game's callback, which
 * the later success and failure paths report to.
 */
package com.dramevex.gamesdk.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.callback.AgreementCallBack;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.callback.LogoutCallback;
import com.dramevex.gamesdk.login.controller.AntiTipController;
import com.dramevex.gamesdk.login.controller.SilentLoginController;
import com.dramevex.gamesdk.login.dialog.BaseDialog;
import com.dramevex.gamesdk.login.dialog.SlientLoginDialog;
import com.dramevex.gamesdk.login.heartbeat.HeartBeatService;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.login.view.adapter.ViewAdapter;
import com.dramevex.gamesdk.login.view.adapter.ViewHelper;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.thinksdk.ThinkHelper;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManager implements LoginCallback, LogoutCallback {
    private static UserManager sUserManager;
    private Activity mainActivity;
    private LoginCallback mLoginCallback;
    private LogoutCallback mLogoutCallback;
    private static LoginData currentData;
    /**
     * Set by sServiceConnection when the heartbeat service connects, and cleared on disconnect or
     * unbind; stopHeartbeat unbinds only while it is true.
     */
    private static boolean isBindHeartbeat;
    private static BaseDialog agreementDialog;
    private static Context agreementContext;
    /**
     * True from the moment the agreement dialog is opened until the user answers it; login is
     * deferred while this flag and a visible dialog both hold.
     */
    private static boolean isShowingAgreement;
    /**
     * Marks a login request that arrived while the agreement was showing; onAgree replays it with
     * loginActivity and loginCallback.
     */
    private static boolean isRequestedLogin;
    private static Activity loginActivity;
    private static LoginCallback loginCallback;
    private ViewAdapter viewAdapter = ViewHelper.getViewAdapter();

    private static ServiceConnection sServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isBindHeartbeat = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBindHeartbeat = false;
        }
    };

    public static UserManager getInstance() {
        if (null == sUserManager) {
            sUserManager = new UserManager();
        }
        return sUserManager;
    }

    public void initPhoneNumberAuth(){

    }

    public void initMainActivity(Activity activity, AgreementCallBack agreementCallBack) {
        mainActivity = activity;
        checkAgreement(activity, agreementCallBack);
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public void checkAgreement(final Context context, final AgreementCallBack callBack) {
        // has_login_history is written only when the agreement is accepted. So a first run shows
        // the dialog, and otherwise onAgree fires at once.
        boolean hasLoginHistory = SPUtils.getBoolean(context, "has_login_history");
        if (!hasLoginHistory) {
            isShowingAgreement = true;
            showAgreement(context, callBack);
        } else {
            callBack.onAgree();
        }
    }

    private void showAgreement(final Context context, final AgreementCallBack callBack) {
        if (agreementDialog == null || agreementContext != context) {
            // The dialog is reused while the context stays the same, so a recreated screen gets
            // its own. Its listener keeps the callBack and context of the call that built it.
            agreementContext = context;
            agreementDialog = viewAdapter.getAgreementDialog(context, new AgreementCallBack() {
                @Override
                public void onAgree() {
                    // The order matters. The game hears onAgree first, then the flag is saved so
                    // later starts skip the dialog, and only then does a deferred login replay.
                    // isShowingAgreement must already be false by then, or login would defer
                    // itself again.
                    callBack.onAgree();
                    SPUtils.put(context, "has_login_history", true);
                    isShowingAgreement = false;
                    if (isRequestedLogin) {
                        login(loginActivity, loginCallback);
                    }
                }

                @Override
                public void onDisAgree() {
                    isShowingAgreement = false;
                    callBack.onDisAgree();
                    // Declining ends the whole process after the game's onDisAgree has run.
                    System.exit(0);
                }
            });
        }
        if (!agreementDialog.isShowing()) {
            agreementDialog.show();
        }
    }

    public void login(Activity activity, LoginCallback callback) {
        // While the agreement dialog is on screen, the request is only recorded, with the last
        // caller winning, and onAgree replays it.
        if (isShowingAgreement && isDialogShowing()) {
            isRequestedLogin = true;
            loginActivity = activity;
            loginCallback = callback;
            return;
        }
        // Repeated taps within ActionUtil's fast-click window are dropped without calling the
        // callback.
        if (ActionUtil.isFastClick()) {
            return;
        }
        // A stored history account selects the silent-login dialog; otherwise the full login
        // screen opens.
        boolean hasHisAccount = LoginModel.isHasHistoryAccount(activity);
        login(activity, callback, hasHisAccount);
    }

    private static boolean isDialogShowing() {
        return null != agreementDialog && agreementDialog.isShowing();
    }


    public void login(final Activity activity, final LoginCallback callback, boolean hasHisAccount) {
        // Stored before any branch, so both the silent path and the screen path report to this
        // callback through getLoginCallback.
        mLoginCallback = callback;
        ThinkHelper.startLogin();
        if (hasHisAccount) {
            try {
                JSONArray jsonArray = LoginModel.readHisAccount(activity);
                // Only the first saved account is offered, and its account_name labels the dialog,
                // e.g. "player1" becomes "player1登录中". An empty array or a missing entry throws
                // JSONException, which falls back to the login screen.
                JSONObject firstAccount = jsonArray.getJSONObject(0);
                String name = firstAccount.optString("account_name");
                SlientLoginDialog.SilentLoginOption option = new SlientLoginDialog.SilentLoginOption() {
                    @Override
                    public void onSwitchAccount() {
                        ActionUtil.mainUIRun(new Runnable() {
                            @Override
                            public void run() {
                                ThinkHelper.startLoginActivity();
                                viewAdapter.startLogin(activity);
                            }
                        });
                    }

                    @Override
                    public void onSilentLogin() {
                        silentLogin(activity, callback);
                    }
                };
                SlientLoginDialog dialog = new SlientLoginDialog(activity, name + "登录中", option);
                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
                ThinkHelper.startLoginActivity();
                viewAdapter.startLogin(activity);
            }
        } else {
            ThinkHelper.startLoginActivity();
            viewAdapter.startLogin(activity);
        }
    }

    public LoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    public void setLoginCallback(LogoutCallback logoutCallback) {
        mLogoutCallback = logoutCallback;
    }

    @Override
    public void onTokenInValid() {
        if (mLogoutCallback != null) {
            mLogoutCallback.onLogout();
        }
    }

    private void silentLogin(final Activity activity, LoginCallback callback) {
        // The controller reports to this inner callback. It runs the same post-login branching as
        // onSuccess below, but opens dialogs and screens on the given activity instead of
        // mainActivity.
        SilentLoginController controller = new SilentLoginController(activity, new LoginCallback() {
            @Override
            public void onSuccess(final LoginData loginData) {
                ThinkHelper.silentLogin(true);
                currentData = loginData;
                // For an account awaiting deletion, only the unregister status dialog is shown,
                // and the game's callback hears no success on this path.
                if (UserCenter.getInstance().getUnRegisterTimeLeft() > 0) {
                    ActionUtil.mainUIRun(new Runnable() {
                        @Override
                        public void run() {
                            viewAdapter.getUnRegisterStatusDialog(activity, UserCenter.getInstance().getUnRegisterTimeLeft()).show();
                        }
                    });
                } else {
                    // An account that needs an activation code goes to the activation screen
                    // instead of reporting success here.
                    if (UserCenter.getInstance().isNeedActiviation()) {
                        checkActivation(activity);
                    } else {
                        // The game is told first; the real-name check then either opens the
                        // real-name screen or starts the heartbeat.
                        getLoginCallback().onSuccess(loginData);
                        checkRealName();
                    }
                }
            }

            @Override
            public void onFaild(int code, String msg) {
                ThinkHelper.silentLogin(false);
                // A failed silent login falls back to the manual login screen. The game's callback
                // is not called, and the failure is only uploaded as a runtime event.
                viewAdapter.startLogin(activity);
                EventHandler.uploadRuntime("静默登录失败" + code + msg);
            }
        });
        controller.silentLogin();
    }


    @Override
    public void onSuccess(LoginData loginData) {
        currentData = loginData;
        if (UserCenter.getInstance().getUnRegisterTimeLeft() > 0) {
            ActionUtil.mainUIRun(new Runnable() {
                @Override
                public void run() {
                    viewAdapter.getUnRegisterStatusDialog(mainActivity, UserCenter.getInstance().getUnRegisterTimeLeft()).show();
                }
            });
        } else {
            if (UserCenter.getInstance().isNeedActiviation()) {
                checkActivation(mainActivity);
            } else {
                getLoginCallback().onSuccess(loginData);
                checkRealName();
            }
        }
    }

    @Override
    public void onFaild(final int code, final String error) {
        // The failure is forwarded unchanged on the UI thread, so the game's callback can touch
        // views.
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                getLoginCallback().onFaild(code, error);
            }
        });
    }

    @Override
    public void onLogout() {
        // offlineNotify must run first, because it reads the uid, session id and auth token from
        // UserCenter to build its report, and clearUserInfo below erases them. Removing the
        // history account drops this user from later silent-login offers.
        offlineNotify();
        if (!CharUtils.isEmpty(UserCenter.getInstance().getUserName())) {
            LoginModel.removeHisAccount(mainActivity, UserCenter.getInstance().getUserName());
        }
        UserCenter.getInstance().clearUserInfo();
        if (mLogoutCallback != null) {
            mLogoutCallback.onLogout();
        }
    }

    public void clearUserInfo() {
        if (!CharUtils.isEmpty(UserCenter.getInstance().getUserName())) {
            LoginModel.removeHisAccount(mainActivity, UserCenter.getInstance().getUserName());
        }
        UserCenter.getInstance().clearUserInfo();
    }

    public void startHeartbeat() {
        // stopHeartbeat's unbind is queued on the UI thread and the bind follows 1000 ms later, so
        // an existing binding is released before the new bind.
        stopHeartbeat();
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                Intent service = new Intent(mainActivity, HeartBeatService.class);
                mainActivity.bindService(service, sServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }, 1000);
    }

    public void checkRealName() {
        RealnameTask.openTipDialog(mainActivity);
    }

    public void checkActivation(final Activity activity) {
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                ThinkHelper.startActivation();
                viewAdapter.startAcvation(activity);
                Log.i("phenix", "Start activity");
            }
        });
    }

    public void stopHeartbeat() {
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unbinding a connection that isn't bound throws IllegalArgumentException,
                    // hence the flag check. stopService then also stops the service if it was
                    // started rather than only bound.
                    if (isBindHeartbeat) {
                        mainActivity.unbindService(sServiceConnection);
                        isBindHeartbeat = false;
                    }
                    final Intent service = new Intent(mainActivity, HeartBeatService.class);
                    mainActivity.stopService(service);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void offlineNotify() {
        stopHeartbeat();
        // The server is told of the logout only for real-name-verified users, the same users
        // RealnameTask starts a heartbeat for.
        if (UserCenter.getInstance().isRealName()) {
            Map<String, Object> params = new HashMap<>();
            params.put("uid", UserCenter.getInstance().getUid());
            params.put("sessionId", UserCenter.getInstance().getUserData().getSiId());
            Response response = new Response() {
                @Override
                public void onSuccess(int code, String msg, String data) {
                    Logger.dev().w("user offine notify success");
                    try {
                        // A reply that arrives but is not a success body is still uploaded as an
                        // offline-report failure, with its code, message and raw data.
                        if (!BeanUtils.getBaseData(data).isSuccess()) {
                            EventHandler.uploadLink(UrlHome.getOffLine(), "用户下线上报失败" + code + msg + data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        EventHandler.uploadLink(UrlHome.getOffLine(), "用户下线上报失败" + code + msg + data + CharUtils.getErrorInfoFromException(e));
                    }
                }

                @Override
                public void onFailure(int code, String error) {
                    Logger.dev().w("user offine notify success failed");
                    EventHandler.uploadLink(UrlHome.getOffLine(), "用户下线上报失败" + code + error);
                }
            };
            // The params and token are read now, before onLogout clears UserCenter.
            CommonHttp.httpRequest(mainActivity, UrlHome.getOffLine(), params, response, UserCenter.getInstance().getAuthToken());
        }
    }

    public void underAgeOffine() {
        // Anti-addiction forced logout: a full onLogout runs on the UI thread, then the tip shows
        // on mainActivity. The whitelist variant below differs only in the tip shown.
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                UserManager.this.onLogout();
                AntiTipController.showAintiTip(mainActivity);
            }
        });
    }

    public void whiteListLimitOffine() {
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                UserManager.this.onLogout();
                AntiTipController.showWhiteListTip(mainActivity);
            }
        });
    }


    public static LoginData getCurrentData() {
        return currentData;
    }

    public ViewAdapter getViewAdapter() {
        if (viewAdapter == null) {
            viewAdapter = ViewHelper.getViewAdapter();
        }
        return viewAdapter;
    }
}
