/*
 * Gift list; each entry holds an id, title and code, with getters for id and title.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class GiftListBean
{
    public List<DatalistBean> datalist;

    public static class DatalistBean
    {
        public int gift_id;
        public String title;
        public String code;

        public int getGift_id()
        {
            return gift_id;
        }

        public String getTitle()
        {
            return title;
        }
    }
}
