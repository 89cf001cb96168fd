/*
 * Profile of the signed-in user together with the Loginbean it came from. The class is
 * Serializable and Loginbean is too, so the whole object can be written as one. nickname and
 * loginbean are its only fields with setters; the rest are filled directly. AddIDFragment reads
 * the sub-account list through getLoginbean.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public class TYUserInfo implements Serializable
{
    public String username;
    public String nickname;
    public String avatar;
    public String phone;
    public String identity;
    public String name;
    public int memberlevel;
    public int gamecirclemessage;
    public int tastmessage;
    public Loginbean loginbean;

    public String getUsername()
    {
        return username;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getIdentity()
    {
        return identity;
    }

    public String getName()
    {
        return name;
    }

    public int getMemberlevel()
    {
        return memberlevel;
    }

    public int getGamecirclemessage()
    {
        return gamecirclemessage;
    }

    public int getTastmessage()
    {
        return tastmessage;
    }

    public Loginbean getLoginbean()
    {
        return loginbean;
    }

    public void setLoginbean(Loginbean loginbean)
    {
        this.loginbean = loginbean;
    }
}
