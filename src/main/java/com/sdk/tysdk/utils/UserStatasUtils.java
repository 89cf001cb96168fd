package com.sdk.tysdk.utils;

import android.app.Activity;

import com.sdk.tysdk.db.ACache;
import com.sdk.tysdk.ui.TYAppService;

public class UserStatasUtils
{
    /** Forgets the logged-in user, in memory and in the cache; the token stays for NetHandler.Logout (AppUtils.recycle drops it). */
    public static void logout(Activity activity)
    {
        TYAppService.tyuserinfo = null;
        TYAppService.mem_id = null;
        TYAppService.small_mem_id = null;
        ACache cache = ACache.get(activity);
        cache.remove("token");
        cache.remove("tyuserinfo");
    }
}
