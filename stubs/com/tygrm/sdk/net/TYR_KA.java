// Stand-in for the maker's companion SDK (com.tygrm.sdk, not served): its key setting.
package com.tygrm.sdk.net;

public class TYR_KA {
    public static String K;
}
