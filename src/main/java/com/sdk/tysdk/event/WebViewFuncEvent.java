/*
 * Carries whether to show a function, plus its text and icon URL.
 */
package com.sdk.tysdk.event;

public class WebViewFuncEvent
{
    public boolean isShow;
    public String func;
    public String text;
    public String icon_url;
}
