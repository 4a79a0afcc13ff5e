package com.garvenor.android.vlcremote_us;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application; keeps the application context for code that runs without one at hand.
 */
public class VLCRemoteApplication extends Application {
    /**
     * Null until onCreate runs; set once per process.
     */
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so keeping it holds no activity.
        appContext = getApplicationContext();
    }
}
