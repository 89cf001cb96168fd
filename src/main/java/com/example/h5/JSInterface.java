/*
 * Exposes three methods to page script: pay and uploadInfo pass their string unchanged to
 * MainActivity's static handler as message 1 or 2, and checkorder moves to the UI thread before
 * calling the activity's checkorder.
 */
package com.example.h5;

import android.os.Message;
import android.webkit.JavascriptInterface;

// The game page's bridge "android": pay and role strings go to MainActivity.handler, order checks to MainActivity.
public class JSInterface {
    final MainActivity activity;

    public JSInterface(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void pay(String payInfo) {
        // The string travels in the message's obj field, with what set to 1.
        Message.obtain(MainActivity.handler, 1, payInfo).sendToTarget();
    }

    @JavascriptInterface
    public void uploadInfo(String roleInfo) {
        Message.obtain(MainActivity.handler, 2, roleInfo).sendToTarget();
    }

    @JavascriptInterface
    public void checkorder(final String orderid) {
        // Bridge methods are called off the UI thread, so the activity call is posted here.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.checkorder(orderid);
            }
        });
    }
}
