/*
 * Receives the user's coupon list for PayTyFragment and updates its coupon area. With no coupons
 * it shows zero and disables the change control. Otherwise it stores the list on the fragment and
 * counts the usable coupons into the fragment's max. A failure is only logged.
 */
package com.sdk.tysdk.fragment;

import android.text.Html;
import android.util.Log;

import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.List;

/* The coupons PayTyFragment can use for the chosen amount, from getMyCouponList. */
class PayTyCouponCallBack implements NewNetCallBack<MyCouponListBean> {
    final PayTyFragment fragment;

    PayTyCouponCallBack(PayTyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(OnetError onetError) {
        Log.e("TAG", onetError.toString());
    }

    @Override
    public void onSuccess(MyCouponListBean myCouponListBean) {
        // A null answer and empty data both take the zero-coupon path, which also makes
        // tysdkn_tv_change_discount unclickable.
        if (myCouponListBean == null || myCouponListBean.getData().size() <= 0) {
            this.fragment.tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> 0 </font>张优惠券可用"));
            this.fragment.tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
            this.fragment.tysdkn_tv_change_discount.setClickable(false);
            return;
        }
        this.fragment.couponList = myCouponListBean;
        Log.e("TAG", this.fragment.couponList.toString());
        List<MyCouponListBean.DataBean> data = this.fragment.couponList.getData();
        // max is reset before counting, so repeated answers do not add up. A coupon counts when
        // its type is 5 and its condition is at most pay_price: with pay_price "30", condition
        // "20" counts but "50" does not.
        this.fragment.max = 0;
        ArrayList<MyCouponListBean.DataBean> usableCoupons = new ArrayList<>();
        for (MyCouponListBean.DataBean dataBean : data) {
            if (Float.parseFloat(dataBean.getCondition()) <= Float.parseFloat(this.fragment.pay_price) && dataBean.getType() == 5) {
                usableCoupons.add(dataBean);
                this.fragment.max++;
            }
        }
        this.fragment.tysdkn_tv_selected_discount.setText("没有可用优惠券");
    }
}
