/*
 * Wrapper for a list of coupon entries shaped like MyCouponListBean.DataBean.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class DiscountInformationBean
{
    public List<MyCouponListBean.DataBean> data;
}
