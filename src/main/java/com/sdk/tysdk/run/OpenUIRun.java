package com.sdk.tysdk.run;

import android.app.Activity;
import android.content.Intent;

import com.sdk.tysdk.ui.TYActivity;

/* 打开用户中心 */
public class OpenUIRun implements Runnable {
    private final Activity activity;

    public OpenUIRun(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, TYActivity.class).putExtra("type", "center"));
    }
}
