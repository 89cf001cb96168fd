package com.sdk.tysdk.bean;

/** The parsed response envelope {code, msg, data}; data as raw JSON text. */
public class OnetBean
{
    public int code;
    public String msg;
    public String data;

    public OnetBean()
    {
    }

    public OnetBean(int code, String msg, String data)
    {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
