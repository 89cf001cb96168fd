/*
 * Error that also carries a URL, built empty with code 0 and no message.
 */
package com.sdk.tysdk.bean;

public class OnetError extends ErrorMsg
{
    private String url;

    public OnetError()
    {
        super(0, null);
    }

    public int getCode()
    {
        return code;
    }

    /**
     * The setters change the public fields inherited from ErrorMsg.
     */
    public void setCode(int code)
    {
        this.code = code;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    @Override
    public String toString()
    {
        // Code 500 with msg "x" and no url gives "OnetError{code=500, msg=x, url=null}".
        return "OnetError{code=" + code + ", msg=" + msg + ", url=" + url + "}";
    }
}
