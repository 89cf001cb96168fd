package com.sdk.tysdk.interfaces;

/** status 1 = init OK, 2 = an update is required. */
public interface InitSDKNetListener
{
    void onStatusChanged(int status);
}
