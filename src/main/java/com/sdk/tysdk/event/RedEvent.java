/*
 * Carries whether there is something new to flag.
 */
package com.sdk.tysdk.event;

public class RedEvent
{
    public boolean hasNew;

    public RedEvent(boolean hasNew)
    {
        this.hasNew = hasNew;
    }
}
