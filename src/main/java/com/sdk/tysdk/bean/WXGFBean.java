/*
 * WeChat pay answer: config string, order number and amount.
 */
package com.sdk.tysdk.bean;

public class WXGFBean
{
    public String officialweixinconfig;
    public String order_no;
    public double payamount;
}
