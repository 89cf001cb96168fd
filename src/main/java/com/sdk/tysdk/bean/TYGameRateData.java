/*
 * Pay settings: the rate, the allowed pay-way codes and per-method switches.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class TYGameRateData
{
    public double rate;
    public List<String> payway;
    public List<String> tyb_payway;
    public int scene;
    public double bonus_points;
    public int goappalipay;
    public int goappwechat;

    public double getRate()
    {
        return rate;
    }

    public List<String> getPayway()
    {
        return payway;
    }

    public int getScene()
    {
        return scene;
    }

    public double getBonus_points()
    {
        return bonus_points;
    }

    /**
     * A null payway list counts as allowing nothing; the check is an exact, case-sensitive match.
     */
    private boolean has(String code)
    {
        return payway != null && payway.contains(code);
    }

    public boolean canZFB()
    {
        // Each can method tests one code; tyb_payway is not consulted.
        return has("alipay");
    }

    public boolean canAlipayH5()
    {
        return has("alipayh5");
    }

    public boolean canWX()
    {
        return has("officialweixin");
    }

    public boolean canZYFWEIXIN()
    {
        return has("z_pay_wei_xin");
    }

    public boolean canNOW()
    {
        return has("nowweixin");
    }

    public boolean canWFT()
    {
        return has("weixin");
    }

    public boolean canYB()
    {
        return has("gamepay");
    }

    public boolean canGoAppAlipay()
    {
        // Only the value 1 enables it; 0, 2 or any other value disables it.
        return goappalipay == 1;
    }

    public boolean canGoAppWechat()
    {
        return goappwechat == 1;
    }
}
