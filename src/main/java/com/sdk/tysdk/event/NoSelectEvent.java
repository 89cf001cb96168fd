/*
 * Posted by ChooseDiscountFragment when no coupon is chosen.
 */
package com.sdk.tysdk.event;

public class NoSelectEvent
{
}
