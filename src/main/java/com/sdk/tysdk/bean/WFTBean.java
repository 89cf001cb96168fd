/*
 * Pay answer: the amount and order number, plus two configs of the same shape.
 */
package com.sdk.tysdk.bean;

public class WFTBean
{
    public String payamount;
    public String order_no;
    public WFTInfoData spayconfig;
    public WFTInfoData nowpayconfig;

    public String getPayamount()
    {
        return payamount;
    }

    public String getOrder_no()
    {
        return order_no;
    }

    public WFTInfoData getSpayconfig()
    {
        return spayconfig;
    }

    public WFTInfoData getNowpayconfig()
    {
        return nowpayconfig;
    }
}
