package com.sdk.tysdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.WFTData;
import com.sdk.tysdk.bean.WXGFBean;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.WebViewFuncEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.PayResult;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;

import org.json.JSONException;
import org.json.JSONObject;

/* SDK 网页的 JS 接口 "Tyysdkapp"; 带 TYPayParam 时为 H5 收银台支付已有订单 */
public class TYWebViewJS {
    public boolean destroyed;
    // 本接口所属 SDK 页面的主机; 其他主机的页面调用无效
    public String host;
    private final ProgressWebView mWebView;
    private final Activity mActivity;
    private final TYPayParam mParam;
    private final OnJSCallBack mCallBack;

    public TYWebViewJS(ProgressWebView webView, Activity activity, TYPayParam param, OnJSCallBack callBack) {
        mWebView = webView;
        mActivity = activity;
        mParam = param;
        mCallBack = callBack;
    }

    private void ui(final Runnable r) {
        if (!destroyed) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals(Uri.parse(String.valueOf(mWebView.getUrl())).getHost(), host)) {
                        r.run();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void jump(final String action, final String param) {
        ui(new Runnable() {
            @Override
            public void run() {
                mCallBack.jump(action, param);
            }
        });
    }

    @JavascriptInterface
    public void back() {
        ui(new Runnable() {
            @Override
            public void run() {
                mCallBack.onWebBack();
            }
        });
    }

    @JavascriptInterface
    public void setFunc(String json) {
        final JSCallBackBean bean = new JSCallBackBean();
        bean.type = 1;
        bean.mEvent = new WebViewFuncEvent();
        try {
            JSONObject o = new JSONObject(json);
            bean.mEvent.isShow = o.optBoolean("isShow") || o.optInt("isShow") == 1;
            bean.mEvent.func = o.optString("func");
            bean.mEvent.text = o.optString("text");
            bean.mEvent.icon_url = o.optString("icon_url");
        } catch (JSONException e) {
            return;
        }
        ui(new Runnable() {
            @Override
            public void run() {
                mCallBack.onCallBack(bean);
            }
        });
    }

    @JavascriptInterface
    public void pay(final String payway) {
        ui(new Runnable() {
            @Override
            public void run() {
                doPay(payway);
            }
        });
    }

    private void doPay(String payway) {
        if (mParam == null) {
            return;
        }
        NetCallBack cb = new NetCallBack() {
            @Override
            public <T> void onInitSuccess(T t) {
                if (t instanceof WFTData) {
                    WFTData data = (WFTData) t;
                    RequestMsg msg = new RequestMsg();
                    msg.setMoney(Double.valueOf(data.getPayamount()));
                    msg.setTokenId(data.getToken_id());
                    msg.setOutTradeNo(data.getOrder_no());
                    msg.setTradeType(MainApplication.PAY_WX_WAP);
                    PayPlugin.unifiedH5Pay(mActivity, msg);
                } else {
                    result(t != null, t != null ? "支付成功" : "支付失败");
                }
            }

            @Override
            public <T> void onInitFail(T t) {
                result(false, t != null ? ((ErrorMsg) t).msg : "支付失败");
            }
        };
        if ("gamepay".equals(payway)) {
            NetHandler.wd_TYBPay(mParam.order_no, cb);
        } else if ("alipay".equals(payway)) {
            NetHandler.wd_Alipay(mActivity, mParam.order_no, aliHandler, cb);
        } else if ("officialweixin".equals(payway)) {
            NetHandler.wd_WXPay(mParam.order_no, new NewNetCallBack<WXGFBean>() {
                @Override
                public void onSuccess(WXGFBean bean) {
                    // 跳转微信完成支付, 结果由服务器确认
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.officialweixinconfig)));
                    TYEvent.getDefault().post(new FinishSDkEvent());
                }

                @Override
                public void onFail(OnetError e) {
                    result(false, e != null ? e.getMsg() : "支付失败");
                }
            });
        } else if ("weixin".equals(payway)) {
            NetHandler.wd_WFTpay(mActivity, mParam.order_no, String.valueOf(mParam.money), cb);
        } else {
            AppUtils.show(mActivity, "未知支付方式");
        }
    }

    private void result(boolean ok, String msg) {
        if (ok) {
            AppUtils.onPayReqSuc(mActivity, msg, mParam.money);
            TYEvent.getDefault().post(new FinishSDkEvent());
        } else {
            AppUtils.show(mActivity, msg);
            AppUtils.onPayReqFail(mActivity, msg, mParam.money);
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler aliHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String status = new PayResult((String) msg.obj).getResultStatus();
            result(TextUtils.equals(status, "9000"), TextUtils.equals(status, "9000") ? "支付成功" : "支付失败");
        }
    };
}
