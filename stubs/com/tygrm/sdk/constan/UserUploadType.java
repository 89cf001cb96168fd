// Stand-in for the maker's companion SDK (com.tygrm.sdk, not served): role report types.
package com.tygrm.sdk.constan;

public class UserUploadType {
    public static final int UPGRADE = 3;
}
