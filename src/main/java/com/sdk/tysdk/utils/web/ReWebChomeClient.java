/*
 * WebChromeClient for ProgressWebView that passes page load progress to an optional ProgressBar,
 * page titles to an OnTitleGet, and file-picker requests to a WebOpenFIleHandler. Any of the three
 * may be null, and that part is then skipped.
 */
package com.sdk.tysdk.utils.web;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sdk.tysdk.handle.WebOpenFIleHandler;

/** Page title, load progress and file chooser for ProgressWebView. */
public class ReWebChomeClient extends WebChromeClient
{
    public interface OnTitleGet
    {
        void get(String title);
    }

    private final OnTitleGet onTitleGet;
    private final WebOpenFIleHandler openFileHandler;
    private ProgressBar progressBar;

    public ReWebChomeClient(OnTitleGet onTitleGet, WebOpenFIleHandler openFileHandler)
    {
        this.onTitleGet = onTitleGet;
        this.openFileHandler = openFileHandler;
    }

    public void setProgressBar(ProgressBar progressBar)
    {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        if (progressBar != null)
        {
            progressBar.setProgress(newProgress);
            // The bar hides at 100 and shows again when the next load reports less.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        if (onTitleGet != null)
        {
            onTitleGet.get(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
    {
        // Returning false without a handler tells the WebView this client will not deliver files,
        // so the page's picker gets no result.
        return openFileHandler != null && openFileHandler.openFileChooser(filePathCallback, fileChooserParams);
    }
}
