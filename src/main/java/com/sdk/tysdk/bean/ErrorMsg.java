/*
 * Error with a numeric code and a message, both public.
 */
package com.sdk.tysdk.bean;

public class ErrorMsg
{
    public int code;
    public String msg;

    public ErrorMsg(int code, String msg)
    {
        this.code = code;
        this.msg = msg;
    }
}
