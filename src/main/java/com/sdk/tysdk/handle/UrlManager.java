/*
 * Builds each platform endpoint address by joining the shared BASE, a slash and a fixed path name,
 * with one static method per endpoint. BASE is read on every call, so each result reflects its
 * value at that moment and nothing is cached. The methods are protected, so only this package and
 * subclasses can reach them.
 */
package com.sdk.tysdk.handle;

/** Platform endpoints: BASE (set from the asset config at init) + "/" + the method name. */
public class UrlManager
{
    /**
     * Public and not final, so any class may reassign it. Until it is set, every method returns
     * only the path, such as "/logout". A trailing slash on BASE yields a double slash: BASE "h/"
     * gives "h//logout".
     */
    public static String BASE = "";

    protected static String getpayaccount()
    {
        return BASE + "/getpayaccount";
    }

    protected static String getRate()
    {
        return BASE + "/getRate";
    }

    protected static String getRepTYBpay()
    {
        return BASE + "/getRepTYBpay";
    }

    protected static String bindNewPWD()
    {
        return BASE + "/bindNewPWD";
    }

    protected static String uploadFile_64()
    {
        // Path names are used exactly as written, mixed case and underscores included. Renaming a
        // method leaves its path unchanged; editing the literal changes the endpoint.
        return BASE + "/uploadFile_64";
    }

    protected static String getUserInfoSet()
    {
        return BASE + "/getUserInfoSet";
    }

    protected static String getAppLogin()
    {
        return BASE + "/getAppLogin";
    }

    protected static String getUserInfoUrl()
    {
        return BASE + "/getUserInfoUrl";
    }

    protected static String getMSGCodeUrl()
    {
        return BASE + "/getMSGCodeUrl";
    }

    protected static String getMSGClearUrl()
    {
        return BASE + "/getMSGClearUrl";
    }

    protected static String getUserTelRgistAndLogin()
    {
        return BASE + "/getUserTelRgistAndLogin";
    }

    protected static String logout()
    {
        return BASE + "/logout";
    }

    protected static String SdkInit()
    {
        return BASE + "/SdkInit";
    }

    protected static String getpaygame()
    {
        return BASE + "/getpaygame";
    }

    protected static String uploadmemberinfo()
    {
        return BASE + "/uploadmemberinfo";
    }

    protected static String checkorder()
    {
        return BASE + "/checkorder";
    }

    protected static String weiduan_pay()
    {
        return BASE + "/weiduan_pay";
    }

    protected static String getAddidurl()
    {
        return BASE + "/getAddidurl";
    }

    protected static String getSetdefaultId()
    {
        return BASE + "/getSetdefaultId";
    }

    protected static String getBindPhoneUrl()
    {
        return BASE + "/getBindPhoneUrl";
    }

    protected static String getBindPhoneCode()
    {
        return BASE + "/getBindPhoneCode";
    }

    protected static String getChangePwdUrl()
    {
        return BASE + "/getChangePwdUrl";
    }

    protected static String getGameGiftUrl()
    {
        return BASE + "/getGameGiftUrl";
    }

    protected static String getGiftUrl()
    {
        return BASE + "/getGiftUrl";
    }

    protected static String getMyListGiftUrl()
    {
        return BASE + "/getMyListGiftUrl";
    }

    protected static String getNewsList()
    {
        return BASE + "/getNewsList";
    }

    protected static String newsSetting()
    {
        return BASE + "/newsSetting";
    }

    /**
     * Each call builds a new String. A later change to BASE affects only later calls, not
     * addresses a caller has already kept.
     */
    protected static String getpromotion()
    {
        return BASE + "/getpromotion";
    }

    protected static String getCouponUrl()
    {
        return BASE + "/getCouponUrl";
    }

    protected static String getMyCouponUrl()
    {
        return BASE + "/getMyCouponUrl";
    }

    protected static String onKeylogin()
    {
        return BASE + "/onKeylogin";
    }

    protected static String getRoleTradelist()
    {
        return BASE + "/getRoleTradelist";
    }

    protected static String getGameNoticeUrl()
    {
        return BASE + "/getGameNoticeUrl";
    }

    protected static String getPublicNoticeUrl()
    {
        return BASE + "/getPublicNoticeUrl";
    }

    protected static String getNewMsgNoticeUrl()
    {
        return BASE + "/getNewMsgNoticeUrl";
    }

    /**
     * A new endpoint should follow the same pattern, BASE plus "/" and the path, so it moves with
     * BASE like the rest.
     */
    protected static String getusergamemoney()
    {
        return BASE + "/getusergamemoney";
    }
}
