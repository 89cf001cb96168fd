/*
 * Order details for a payment, serialisable, with a builder for a URL query fragment.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TYPayParam implements Serializable
{
    public String roleid;
    public String serverid;
    public String productname;
    public String productdesc;
    public String attach;
    public String remark;
    public Double money;
    public String order_no;
    public String real_amount;
    public float rate;

    /** Query string for the H5 cashier: "&key=value" pairs. */
    public String getPayUrl()
    {
        // Every pair starts with "&", so the result is appended after an existing query. remark,
        // productdesc, real_amount and rate are left out.
        return pair("order_no", order_no) + pair("money", money) + pair("productname", productname)
                + pair("roleid", roleid) + pair("serverid", serverid) + pair("attach", attach);
    }

    private static String pair(String key, Object value)
    {
        try
        {
            // Null becomes an empty value ("attach="); a money of 6.0 becomes "6.0", and a space
            // is encoded as "+".
            return "&" + key + "=" + URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is always supported in Java, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
