/*
 * Answer that wraps a single url.
 */
package com.sdk.tysdk.bean;

public class ZYFPayBean
{
    public ZpayconfigBean zpayconfig;

    public static class ZpayconfigBean
    {
        public String url;
    }
}
