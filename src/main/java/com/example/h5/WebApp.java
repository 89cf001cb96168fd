/*
 * Starts the X5 browser engine once for the whole process when the app is created, so later X5
 * WebViews can use it, and logs whether the engine loaded.
 */
package com.example.h5;

import android.app.Application;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

public class WebApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean loaded) {
                // x5内核初始化完成的回调，为true表示x5内核加载成功
                Log.d("app", " onViewInitFinished is " + loaded);
            }
            @Override
            public void onCoreInitFinished() {
            }
        };
        // The application context is used so the engine does not hold on to any single activity.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

}
