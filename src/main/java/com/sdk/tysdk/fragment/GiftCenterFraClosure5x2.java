package com.sdk.tysdk.fragment;

import android.view.View;

import com.sdk.tysdk.bean.GiftListBean;

class GiftCenterFraClosure5x2 implements View.OnClickListener {
    final GiftCenterFra$5 outer;
    final GiftListBean.DatalistBean datalistBean;

    GiftCenterFraClosure5x2(GiftCenterFra$5 outer, GiftListBean.DatalistBean datalistBean) {
        this.outer = outer;
        this.datalistBean = datalistBean;
    }

    @Override
    public void onClick(final View view) {
        GiftCenterFra.access$900(this.outer.this$0, this.datalistBean);
    }
}
