// Stand-in for the iPayNow payment plug-in: a billing stand-in, no payment happens and every pay() answers "02" (not paid).
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {
    private static IpaynowPlugin instance;
    private Context context;
    private boolean checkEnvironment = true;
    private ReceivePayResult receiver;

    public static synchronized IpaynowPlugin getInstance() {
        if (instance == null) {
            instance = new IpaynowPlugin();
        }
        return instance;
    }

    public IpaynowPlugin init(Context context) {
        this.context = context;
        return this;
    }

    public IpaynowPlugin unCkeckEnvironment() {
        checkEnvironment = false;
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    /**
     * No payment runs here: each call only posts respCode "02" to the receiver on the main looper,
     * whereas the iPayNow plug-in first carries out the payment.
     */
    public void pay(String payInfo) {
        final ReceivePayResult target = receiver;
        final ResponseParams result = new ResponseParams();
        result.respCode = "02";
        result.respMsg = (payInfo == null || payInfo.isEmpty() ? "支付参数为空" : "用户未完成支付")
                + (checkEnvironment ? "" : "(未检查支付环境)");
        Looper looper = context != null ? context.getMainLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onIpaynowTransResult(result);
                }
            }
        });
    }
}
