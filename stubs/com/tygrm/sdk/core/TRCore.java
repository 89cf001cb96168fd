// Stand-in for the maker's companion SDK (com.tygrm.sdk, not served): unread message counters.
package com.tygrm.sdk.core;

public class TRCore {
    public static int gamecirclemessage;
    public static int tastmessage;
}
