package com.sdk.tysdk.fragment;

import android.text.Html;
import android.util.Log;

import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.List;

class PayTyFragment$17 implements NewNetCallBack<MyCouponListBean> {
    final PayTyFragment fragment;

    PayTyFragment$17(PayTyFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onFail(OnetError onetError) {
        Log.e("TAG", onetError.toString());
    }

    @Override
    public void onSuccess(MyCouponListBean myCouponListBean) {
        if (myCouponListBean == null || myCouponListBean.getData().size() <= 0) {
            PayTyFragment.access$2300(this.fragment).setText(Html.fromHtml("有<font color='#F4340E'> 0 </font>张优惠券可用"));
            PayTyFragment.access$2400(this.fragment).setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
            PayTyFragment.access$2500(this.fragment).setClickable(false);
            return;
        }
        PayTyFragment.access$2102(this.fragment, myCouponListBean);
        Log.e("TAG", PayTyFragment.access$2100(this.fragment).toString());
        List<MyCouponListBean.DataBean> data = PayTyFragment.access$2100(this.fragment).getData();
        PayTyFragment.access$2202(this.fragment, 0);
        ArrayList arrayList = new ArrayList();
        for (MyCouponListBean.DataBean dataBean : data) {
            if (Float.parseFloat(dataBean.getCondition()) <= Float.parseFloat(this.fragment.pay_price) && dataBean.getType() == 5) {
                arrayList.add(dataBean);
                PayTyFragment.access$2208(this.fragment);
            }
        }
        PayTyFragment.access$2200(this.fragment);
        PayTyFragment.access$1500(this.fragment).setText("没有可用优惠券");
    }
}
