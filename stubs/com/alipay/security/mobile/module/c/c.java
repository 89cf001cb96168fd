// Stand-in for the Alipay security module's storage check (used by ConfigStore).
package com.alipay.security.mobile.module.c;

import android.os.Environment;

public class c {
    public static boolean a() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
