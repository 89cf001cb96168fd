/*
 * Hands callers the SDK API as the TYSDKManager singleton.
 */
package com.sdk.tysdk;

import com.sdk.tysdk.interfaces.ITYApi;

public class TYFactory
{
    public static ITYApi getTYApi()
    {
        return TYSDKManager.getInstance();
    }
}
