/*
 * Login result: member id, token, username and sub-accounts. Both classes are Serializable, so a
 * Loginbean with sub-accounts can be written whole, as TYUserInfo does.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;
import java.util.List;

public class Loginbean implements Serializable
{
    public String mem_id;
    public String token;
    public String username;
    /**
     * AddIDFragment reads this list and appends new sub-accounts to it.
     */
    public List<SubaccountBean> subaccount;

    public String getMem_id()
    {
        return mem_id;
    }

    public String getToken()
    {
        return token;
    }

    public List<SubaccountBean> getSubaccount()
    {
        return subaccount;
    }

    /**
     * One sub-account: its mem_id and nickname.
     */
    public static class SubaccountBean implements Serializable
    {
        public String mem_id;
        public String nickname;

        public String getMem_id()
        {
            return mem_id;
        }
    }
}
