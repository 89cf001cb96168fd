// Stand-in for the iPayNow plug-in's logger (the plug-in is not served by any registry).
package com.ipaynow.plugin.log;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        Log.e("ipaynow", String.valueOf(msg));
    }
}
