/*
 * Reads and writes the SDK's flags and saved account in one private SharedPreferences file. Each
 * method opens the file again by name. Writes use apply, which saves to disk in the background
 * after the in-memory values have changed, so a read right after sees the new value. Flags that
 * were never written read as false.
 */
package com.sdk.tysdk.db.shareprefreneces;

import android.content.Context;
import android.content.SharedPreferences;

/** SDK settings in SharedPreferences "tysdk". */
public class PreferencesUtils
{
    private static SharedPreferences sp(Context context)
    {
        return context.getSharedPreferences("tysdk", Context.MODE_PRIVATE);
    }

    public static void saveInitedStatus(boolean inited, Context context)
    {
        sp(context).edit().putBoolean("inited", inited).apply();
    }

    public static boolean getInitStatus(Context context)
    {
        return sp(context).getBoolean("inited", false);
    }

    public static boolean getisShowQuikLogin(Context context)
    {
        return sp(context).getBoolean("quick_login", false);
    }

    public static void setisShowQuikLogin(boolean show, Context context)
    {
        sp(context).edit().putBoolean("quick_login", show).apply();
    }

    public static void saveAccount(Context context, String username, String password)
    {
        // The username and password are written together in one edit.
        sp(context).edit().putString("username", username).putString("password", password).apply();
    }

    /** {username, password}, or null when none is saved. */
    public static String[] getAccount(Context context)
    {
        SharedPreferences sp = sp(context);
        String username = sp.getString("username", null);
        // A missing username means nothing is saved; if only the password is missing it becomes
        // "", giving {"u", ""}.
        return username == null ? null : new String[]{username, sp.getString("password", "")};
    }
}
