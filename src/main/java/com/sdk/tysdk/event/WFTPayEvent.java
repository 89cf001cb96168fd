/*
 * Carries the amount of a pay event.
 */
package com.sdk.tysdk.event;

public class WFTPayEvent
{
    public double money;

    public WFTPayEvent(double money)
    {
        this.money = money;
    }
}
