/*
 * Carries the coupon that ChooseDiscountFragment's list selected.
 */
package com.sdk.tysdk.event;

import com.sdk.tysdk.bean.MyCouponListBean;

public class MyCouponEvent
{
    public MyCouponListBean.DataBean dataBean;

    public MyCouponEvent(MyCouponListBean.DataBean dataBean)
    {
        this.dataBean = dataBean;
    }
}
