/*
 * Empty marker event; subscribers match it by class alone.
 */
package com.sdk.tysdk.event;

public class ClosAllEvent
{
}
