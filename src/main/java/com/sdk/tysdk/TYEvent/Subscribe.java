/*
 * Marks a method for TYEvent; runtime retention lets register find it by reflection.
 */
package com.sdk.tysdk.TYEvent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe
{
    /**
     * MAIN is the only value ThreadMode offers.
     */
    ThreadMode threadMode() default ThreadMode.MAIN;
}
