// Stand-in for the SwiftPass WeChat plug-in (com.switfpass spelling): a billing stand-in, no payment happens; it hands on to the com.swiftfintech one.
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        com.swiftfintech.pay.activity.PayPlugin.unifiedH5Pay(activity, msg);
    }
}
