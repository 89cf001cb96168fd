/*
 * Single argument-free onClick callback, separate from Android's View click listener.
 */
package com.sdk.tysdk.interfaces;

public interface OnFloatViewClickListener
{
    void onClick();
}
