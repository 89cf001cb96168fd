// Stand-in for the Alipay security module's string checks (used by ConfigStore).
package com.alipay.security.mobile.module.a;

public class a_2 {
    public static boolean a(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean b(String s) {
        return !a(s);
    }
}
