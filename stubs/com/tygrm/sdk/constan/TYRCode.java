// Stand-in for the maker's companion SDK (com.tygrm.sdk, not served): shared pay scene and amount.
package com.tygrm.sdk.constan;

public class TYRCode {
    public static int scene;
    public static float money;
}
