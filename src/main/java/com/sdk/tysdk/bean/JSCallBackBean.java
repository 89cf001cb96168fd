/*
 * Pairs an int type with a WebViewFuncEvent.
 */
package com.sdk.tysdk.bean;

import com.sdk.tysdk.event.WebViewFuncEvent;

public class JSCallBackBean
{
    public int type;
    public WebViewFuncEvent mEvent;
}
