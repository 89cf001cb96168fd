// Stand-in for the Alipay security module's SharedPreferences access (used by ConfigStore).
package com.alipay.security.mobile.module.c;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class e {
    public static String a(Context context, String file, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void a(Context context, String file, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }
}
