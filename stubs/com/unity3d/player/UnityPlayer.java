package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for Unity's player (the host engine, which can't be had here): a plain view that the
 * activity shows, and UnitySendMessage, which only logs what the game would be sent.
 */
public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i(TAG, "UnitySendMessage " + obj + "." + method + "(" + msg + ")");
    }
}
