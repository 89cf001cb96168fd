/*
 * Two generic callbacks; T is chosen at each call, not by implementers.
 */
package com.sdk.tysdk.interfaces;

public interface NetCallBack
{
    <T> void onInitSuccess(T success);

    <T> void onInitFail(T fail);
}
