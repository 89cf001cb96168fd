/*
 * Holds the user token and mem_id, set once in the constructor.
 */
package com.sdk.tysdk.bean;

public class LoginSucParam
{
    public String user_token;
    public String mem_id;

    public LoginSucParam(String user_token, String mem_id)
    {
        this.user_token = user_token;
        this.mem_id = mem_id;
    }
}
