/*
 * When run, starts TYActivity from the given activity with extra "type" set to "pay" and the
 * TYPayParam under "param". The putExtra call requires TYPayParam to be Serializable or
 * Parcelable.
 */
package com.sdk.tysdk.run;

import android.app.Activity;
import android.content.Intent;

import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.ui.TYActivity;

/* 打开收银台 */
public class GamePayRun implements Runnable {
    private final Activity activity;
    private final TYPayParam param;

    public GamePayRun(Activity activity, TYPayParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, TYActivity.class).putExtra("type", "pay").putExtra("param", param));
    }
}
