package com.meldetec.bubbleshooter;

import android.app.Application;
import android.content.Context;

import com.meldetec.bubbleshooter.data.ProgressStore;
import com.meldetec.bubbleshooter.util.AppUtils;

/**
 * Holds the application context for the static helpers and the one store of level results.
 */
public class MyApplication extends Application {

    private static Context appContext;
    private static ProgressStore progressStore;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity starts. The static getters return null
        // only before it.
        appContext = getApplicationContext();
        AppUtils.appContext = appContext;
        // One store is created per process, and every screen shares it.
        progressStore = new ProgressStore(appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static ProgressStore getProgressStore() {
        return progressStore;
    }
}
