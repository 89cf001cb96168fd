package com.sdk.tysdk.fragment;

import com.sdk.tysdk.utils.AppUtils;

class GamePayFragmentClosure12x1 implements Runnable {
    final GamePayFragment$12 outer;

    GamePayFragmentClosure12x1(final GamePayFragment$12 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        AppUtils.onPayReqSuc(this.outer.this$0.getActivity(), "支付成功", GamePayFragment.access$700(this.outer.this$0).money);
    }
}
