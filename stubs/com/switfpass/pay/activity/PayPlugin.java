// Stand-in for the SwiftPass WeChat plug-in (com.switfpass spelling): a billing stand-in, no payment happens; it says so in a Toast.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.widget.Toast;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    public static void unifiedH5Pay(final Activity activity, RequestMsg msg) {
        final String text = "微信支付(" + msg.getTradeType() + ")未完成: 订单 " + msg.getOrder()
                + (msg.getMoney() > 0 ? " 金额 " + msg.getMoney() + " 元" : "") + " 未支付";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
