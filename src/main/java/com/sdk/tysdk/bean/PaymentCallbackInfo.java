/*
 * Pay result message with its amount.
 */
package com.sdk.tysdk.bean;

public class PaymentCallbackInfo
{
    public String msg;
    public double money;

    public PaymentCallbackInfo(String msg, double money)
    {
        this.msg = msg;
        this.money = money;
    }
}
