package com.sdk.tysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.sdk.tysdk.handle.WebOpenFIleHandler;
import com.sdk.tysdk.utils.web.ReWebChomeClient;

/* 顶部带加载进度条的 WebView */
public class ProgressWebView extends WebView {
    private final ProgressBar mProgressBar;
    private Activity mContext;
    private ReWebChomeClient.OnTitleGet mOnTitleGet;
    private WebOpenFIleHandler mOpenFile;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mProgressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, (int) (3 * context.getResources().getDisplayMetrics().density), 0, 0));
        setClient();
    }

    public void setContext(Activity context) {
        mContext = context;
    }

    public void setOnTitleGet(ReWebChomeClient.OnTitleGet onTitleGet) {
        mOnTitleGet = onTitleGet;
        setClient();
    }

    public void setWebViewOpenFile(WebOpenFIleHandler handler) {
        mOpenFile = handler;
        setClient();
    }

    // TYActivity 转交文件选择结果
    void onFileResult(int requestCode, int resultCode, Intent data) {
        if (mOpenFile != null) {
            mOpenFile.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setClient() {
        ReWebChomeClient client = new ReWebChomeClient(mOnTitleGet, mOpenFile);
        client.setProgressBar(mProgressBar);
        setWebChromeClient(client);
    }
}
