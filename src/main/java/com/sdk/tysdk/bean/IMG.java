/*
 * Holds a single image url.
 */
package com.sdk.tysdk.bean;

public class IMG
{
    public String url;
}
