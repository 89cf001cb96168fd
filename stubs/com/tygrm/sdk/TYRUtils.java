// Stand-in for the maker's companion SDK (com.tygrm.sdk, not served): message-block times kept in SharedPreferences.
package com.tygrm.sdk;

import android.content.Context;

public class TYRUtils {
    private static final String PREFS = "tyr_sdk";

    public static long getIsBlockNewMsgTime(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void setIsBlockNewMsgTime(Context context, long time, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(key, time).apply();
    }
}
