// Stand-in for the Alipay security module's system-config store (used by ConfigStore): the JVM system properties.
package com.alipay.security.mobile.module.c;

public class b {
    public static String a(String name) {
        return System.getProperty(name);
    }
}
