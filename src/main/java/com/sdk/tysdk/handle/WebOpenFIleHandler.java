/*
 * Connects a WebView file input to the system chooser. openFileChooser keeps the page's callback
 * and starts the chooser intent. The owning activity must forward its onActivityResult here, which
 * delivers the picked file, or null, and releases the callback.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/** Runs the web page's file chooser and hands the picked files back to it. */
public class WebOpenFIleHandler
{
    private static final int REQUEST_CODE = 0x7e01;
    private final Activity activity;
    private ValueCallback<Uri[]> callback;

    public WebOpenFIleHandler(Activity activity)
    {
        this.activity = activity;
    }

    public boolean openFileChooser(ValueCallback<Uri[]> cb, WebChromeClient.FileChooserParams params)
    {
        // An earlier callback still waiting gets null first, since the WebView expects a value on
        // every callback.
        if (callback != null)
        {
            callback.onReceiveValue(null);
        }
        callback = cb;
        try
        {
            activity.startActivityForResult(params.createIntent(), REQUEST_CODE);
            return true;
        }
        catch (ActivityNotFoundException e)
        {
            // Clearing the callback and returning false tells the WebView that no chooser was
            // shown.
            callback = null;
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_CODE && callback != null)
        {
            // Only the single Uri in getData is passed on; a cancel, no data or no Uri all give
            // null.
            callback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
            callback = null;
        }
    }
}
