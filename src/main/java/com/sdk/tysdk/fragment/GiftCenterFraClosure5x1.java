package com.sdk.tysdk.fragment;

import android.view.View;

import com.sdk.tysdk.bean.GiftListBean;

class GiftCenterFraClosure5x1 implements View.OnClickListener {
    final GiftCenterFra$5 outer;
    final GiftListBean.DatalistBean datalistBean;

    GiftCenterFraClosure5x1(GiftCenterFra$5 outer, GiftListBean.DatalistBean datalistBean) {
        this.outer = outer;
        this.datalistBean = datalistBean;
    }

    @Override
    public void onClick(final View view) {
        this.outer.this$0.onJump(WebViewFragment.newInstance("http://sdk.example/service/run.html", this.datalistBean.getTitle(), this.outer.this$0.onFragJumpListener), WebViewFragment.TAG, "");
    }
}
