/*
 * Pay failure with its message, code and amount.
 */
package com.sdk.tysdk.bean;

public class PaymentErrorMsg
{
    public String msg;
    public int code;
    public double money;

    public PaymentErrorMsg(String msg, int code, double money)
    {
        this.msg = msg;
        this.code = code;
        this.money = money;
    }
}
