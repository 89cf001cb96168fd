package com.example.h5;

// The same bridge under the name "tyy_web_game" that the page's user agent announces.
public class TYJS extends JSInterface {
    public TYJS(MainActivity activity, X5WebView webView) {
        super(activity);
    }
}
