/*
 * Real-name record holding a name and an identity number.
 */
package com.sdk.tysdk.bean;

public class RealNameInfo
{
    public String name;
    public String identity;

    public RealNameInfo(String name, String identity)
    {
        this.name = name;
        this.identity = identity;
    }
}
