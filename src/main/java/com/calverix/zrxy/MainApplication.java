/*
 * Initializes HeroSDK at process start, before any activity, passing this Application and 1.
 */
package com.calverix.zrxy;

import android.app.Application;

import com.dramevex.gamesdk.HeroSDK;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        HeroSDK.initApplication(this, 1);
    }
}
