package com.sdk.tysdk.utils;

import android.util.Log;

/** Log wrapper: d when isdebug, e when isdebug or pugLog. */
public class LG
{
    public static boolean isdebug;
    public static boolean pugLog;

    public static void d(String tag, String msg)
    {
        if (isdebug)
        {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg)
    {
        if (isdebug || pugLog)
        {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
