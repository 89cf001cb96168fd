/*
 * News entries, each holding an id, title, content and read flag.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class NewsListBean
{
    public List<DataBean> data;

    public static class DataBean
    {
        public int id;
        public String title;
        public String content;
        public int isread;
    }
}
