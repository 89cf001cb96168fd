/*
 * Answer that wraps one spayconfig block of four strings.
 */
package com.sdk.tysdk.bean;

public class SpaySmallBean
{
    public SpayconfigBean spayconfig;

    public SpayconfigBean getSpayconfig()
    {
        return spayconfig;
    }

    /**
     * The getters return the fields unchanged, so any value the answer left out reads as null.
     */
    public static class SpayconfigBean
    {
        public String token_id;
        public String wx_app_id;
        public String wx_mini_id;
        public String wx_mini_type;

        public String getToken_id()
        {
            return token_id;
        }

        public String getWx_app_id()
        {
            return wx_app_id;
        }

        public String getWx_mini_id()
        {
            return wx_mini_id;
        }

        public String getWx_mini_type()
        {
            return wx_mini_type;
        }
    }
}
