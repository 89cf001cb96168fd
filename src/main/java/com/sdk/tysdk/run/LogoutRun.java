package com.sdk.tysdk.run;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/* 退出确认 */
public class LogoutRun implements Runnable {
    private final Activity activity;
    private final View.OnClickListener exitListener;

    public LogoutRun(Activity activity, View.OnClickListener exitListener) {
        this.activity = activity;
        this.exitListener = exitListener;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitListener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
