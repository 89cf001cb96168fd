/*
 * Flat pay record with private fields set one by one through setters; any field that is never set
 * stays null. It repeats WFTBean's amount and order number and adds the token_id and pay_info
 * values that WFTInfoData holds.
 */
package com.sdk.tysdk.bean;

public class WFTData
{
    private String payamount;
    private String order_no;
    private String token_id;
    private String pay_info;

    public String getPayamount()
    {
        return payamount;
    }

    public void setPayamount(String payamount)
    {
        this.payamount = payamount;
    }

    public String getOrder_no()
    {
        return order_no;
    }

    public void setOrder_no(String order_no)
    {
        this.order_no = order_no;
    }

    public String getToken_id()
    {
        return token_id;
    }

    public void setToken_id(String token_id)
    {
        this.token_id = token_id;
    }

    public String getPay_info()
    {
        return pay_info;
    }

    public void setPay_info(String pay_info)
    {
        this.pay_info = pay_info;
    }
}
