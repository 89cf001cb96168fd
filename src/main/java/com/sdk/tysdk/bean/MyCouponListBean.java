/*
 * Coupon list answer. DataBean is Serializable so that ChooseDiscountFragment can pass the current
 * coupon through a Bundle.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;
import java.util.List;

public class MyCouponListBean
{
    public List<DataBean> data;

    public List<DataBean> getData()
    {
        return data;
    }

    public static class DataBean implements Serializable
    {
        public int id;
        public String title;
        public double value;
        /**
         * Minimum amount as text; ChooseDiscountFragment parses it as a float.
         */
        public String condition;
        /**
         * ChooseDiscountFragment uses the type to decide which pay page may use the coupon.
         */
        public int type;

        public int getId()
        {
            return id;
        }

        public String getTitle()
        {
            return title;
        }

        public double getValue()
        {
            return value;
        }

        public String getCondition()
        {
            return condition;
        }

        public int getType()
        {
            return type;
        }
    }
}
