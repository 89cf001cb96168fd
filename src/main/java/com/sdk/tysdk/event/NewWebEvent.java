/*
 * Carries a URL and its title for a web page.
 */
package com.sdk.tysdk.event;

public class NewWebEvent
{
    public String url;
    public String title;

    public NewWebEvent(String url, String title)
    {
        this.url = url;
        this.title = title;
    }
}
