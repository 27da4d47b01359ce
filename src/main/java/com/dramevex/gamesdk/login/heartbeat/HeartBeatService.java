/*
 * Sends a periodic online-time heartbeat for a real-name-verified user while a client is bound to
 * this service. Binding starts a worker thread that loops: sleep intervalTime seconds, then post
 * uid and onlineTime with the user's auth token. The server reply steers the loop: success resets
 * the pause to 60 seconds, and a parse error or invalid token stretches it to 180. An invalid
 * token also stops the service. The loop ends once isRunning turns false through unbind, destroy,
 * closeService or setRunning.
 */
package com.dramevex.gamesdk.login.heartbeat;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.data.constant.ResultCode;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.utils.CharUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class HeartBeatService extends Service implements Runnable {

    /**
     * Loop guard read by the worker thread; set true in onCreate and cleared by onUnbind,
     * onDestroy, setRunning(false) and closeService.
     */
    private boolean isRunning;

    private HeartBeatBinder mHeartBeatBinder = new HeartBeatBinder();
    private Thread mThread;

    /**
     * Seconds between heartbeats. It is static, so setInterval and the reply handlers change it
     * for every instance, and it is also sent as onlineTime.
     */
    private static int intervalTime = 60;

    private int coolDownInterval = 60;

    @Override
    public IBinder onBind(Intent intent) {

        mThread = new Thread(this);
        mThread.start();

        return mHeartBeatBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clearing the flag makes the pending send return early and lets the loop exit after its
        // current sleep.
        isRunning = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;

    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    public class HeartBeatBinder extends Binder {
        public HeartBeatService getService() {
            return HeartBeatService.this;
        }
    }

    public static void setInterval(int interval) {
        intervalTime = interval;
    }

    @Override
    public void run() {
        // Sleep comes before send, so the first heartbeat goes out one full interval after
        // binding, e.g. 60 seconds by default.
        while (isRunning) {
            try {
                TimeUnit.SECONDS.sleep(intervalTime);
                send();

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void send() {
        // 每次检测run变量的值是否有变化
        if (!isRunning) {
            return;
        }
        // Only real-name users get heartbeats; for others no request is made and the loop simply
        // waits again.
        if (UserCenter.getInstance().isRealName()) {
            Map<String, Object> param = new HashMap<>();
            param.put("uid", UserCenter.getInstance().getUid());
            param.put("onlineTime", intervalTime);
            Response response = new Response() {
                @Override
                public void onSuccess(int statusCode, String msg, String originResult) {
                    Logger.dev().w("user offine notify success");
                    BaseData bean = null;
                    try {
                        bean = BeanUtils.getBaseData(originResult);
                        // Error codes are checked before isSuccess, so an anti-addiction offline
                        // code or an invalid token is acted on inside an HTTP-level success.
                        if (bean.getErrorCode() == ResultCode.CODE_ANTI_OFFLINE) {
                            UserManager.getInstance().underAgeOffine();

                        } else if (bean.getErrorCode() == ResultCode.REQUEST_TOKEN_INVALID) {
                            UserManager.getInstance().onTokenInValid();
                            // An invalid token lengthens the pause to 180 seconds and stops the
                            // service, which also ends the loop through isRunning.
                            coolDownBeat();
                            closeService();

                        } else if (!bean.isSuccess()) {
                            EventHandler.uploadLink(UrlHome.getHeartBeat(), ("用户在线心跳发送失败") + statusCode + msg + originResult);
                        } else {
                            warmUpBeat();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        EventHandler.uploadLink(UrlHome.getHeartBeat(), ("用户在线心跳发送失败") + statusCode + msg + originResult + CharUtils.getErrorInfoFromException(e));
                        // A reply that cannot be parsed is reported and slows the beat to 180
                        // seconds.
                        coolDownBeat();
                    }
                }

                @Override
                public void onFailure(int statusCode, String msg) {
                    Logger.dev().w("user offine notify success failed");
                    // A network failure is only reported; intervalTime stays as it was, so the
                    // next try follows the same pause.
                    EventHandler.uploadLink(UrlHome.getHeartBeat(), ("用户在线心跳发送失败") + statusCode + msg);
                }
            };
            CommonHttp.httpRequest(UserManager.getInstance().getMainActivity(), UrlHome.getHeartBeat(), param, response, UserCenter.getInstance().getAuthToken());
        }

    }

    private void coolDownBeat() {
        intervalTime = 180;
    }

    private void warmUpBeat() {
        intervalTime = 60;
    }

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }


    /**
     * Clears the loop flag first so the worker stops sending, then removes any foreground state
     * and stops the service.
     */
    public void closeService() {
        isRunning = false;
        stopForeground(true);
        stopSelf();
    }
}
