// Stand-in for the Alipay app payment SDK: a billing stand-in, every pay() answers status 6001 (not paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (activity == null || orderInfo == null || orderInfo.isEmpty()) {
            return "resultStatus={4000};result={};memo={订单信息错误}";
        }
        String order = "";
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("out_trade_no=")) {
                order = pair.substring(13);
            }
        }
        return "resultStatus={6001};result={};memo={订单" + order + "未支付}";
    }
}
