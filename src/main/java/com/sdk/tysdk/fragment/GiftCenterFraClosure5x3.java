package com.sdk.tysdk.fragment;

import android.view.View;

import com.sdk.tysdk.bean.GiftListBean;

class GiftCenterFraClosure5x3 implements View.OnClickListener {
    final GiftCenterFra$5 outer;
    final GiftListBean.DatalistBean datalistBean;

    GiftCenterFraClosure5x3(GiftCenterFra$5 outer, GiftListBean.DatalistBean datalistBean) {
        this.outer = outer;
        this.datalistBean = datalistBean;
    }

    @Override
    public void onClick(final View view) {
        final String string = "http://sdk.example/gift/details.html?gift_id=" + this.datalistBean.getGift_id();
        this.outer.this$0.onJump(WebViewFragment.newInstance(string, this.datalistBean.getTitle(), this.outer.this$0.onFragJumpListener), WebViewFragment.TAG, "");
    }
}
