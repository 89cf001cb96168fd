/*
 * Account summary figures and game details, all kept as received.
 */
package com.sdk.tysdk.bean;

public class NewZJInfo
{
    public int hasnewnotice;
    public int redindex;
    public String tyb_num;
    public String balance;
    public String nickname;
    public String avatar;
    public String game_icon;
    public String game_name;
    public String coupon_num;
    public String integral;
}
