/*
 * Holds a token_id and a pay_info string, both with getters.
 */
package com.sdk.tysdk.bean;

public class WFTInfoData
{
    public String token_id;
    public String pay_info;

    public String getToken_id()
    {
        return token_id;
    }

    public String getPay_info()
    {
        return pay_info;
    }
}
