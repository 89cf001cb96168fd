/*
 * Initialisation answer: account flags, URLs, texts and index entries. needUpdata is true only
 * when update equals exactly 1.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class NewInitSdkBean
{
    public String realname;
    public int hasidcard;
    public int update;
    public String packageurl;
    public String payurl;
    public String jifenjieshao;
    public String vipjieshao;
    public String noalipay_text;
    public String nowechat_text;
    public List<IndexconfigBean> indexconfig;

    public boolean needUpdata()
    {
        return update == 1;
    }

    public String getPayUrl(String orderNo, String amount, String config)
    {
        // Plain concatenation with no encoding; payurl P with order "A1", amount "6" and config
        // "c" gives "P?order_no=A1&amount=6&config=c".
        return payurl + "?order_no=" + orderNo + "&amount=" + amount + "&config=" + config;
    }

    public static class IndexconfigBean
    {
        public String title;
        public String httpurl;
    }
}
