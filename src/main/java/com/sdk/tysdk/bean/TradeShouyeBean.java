/*
 * Trade list entries, each with a title, price and role name.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class TradeShouyeBean
{
    public List<DataBean> data;

    public static class DataBean
    {
        public String title;
        public String price;
        public String role_name;
    }
}
