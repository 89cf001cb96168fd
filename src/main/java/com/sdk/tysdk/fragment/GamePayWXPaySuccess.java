package com.sdk.tysdk.fragment;

import com.sdk.tysdk.utils.AppUtils;

/* Reports the WeChat payment as done once the pay page has had its time (GamePayFragment's WXPay). */
class GamePayWXPaySuccess implements Runnable {
    final GamePayFragment fragment;

    GamePayWXPaySuccess(final GamePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AppUtils.onPayReqSuc(this.fragment.getActivity(), "支付成功", this.fragment.mParam.money);
    }
}
