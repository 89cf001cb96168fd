/*
 * Delivery modes for Subscribe; MAIN is its only value and its default.
 */
package com.sdk.tysdk.TYEvent;

public enum ThreadMode
{
    MAIN
}
