/*
 * Single no-argument callback, onSuccess, that carries no result data.
 */
package com.sdk.tysdk.interfaces;

public interface InitSDKListener
{
    void onSuccess();
}
