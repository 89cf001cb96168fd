/*
 * Single callback, LoginOut, which returns an Activity instead of taking one.
 */
package com.sdk.tysdk.interfaces;

import android.app.Activity;

public interface UserLoginOutFinishCallBack
{
    Activity LoginOut();
}
