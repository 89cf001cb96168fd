/*
 * Holds a title and its content text.
 */
package com.sdk.tysdk.bean;

public class GameAdbean
{
    public String title;
    public String content;
}
