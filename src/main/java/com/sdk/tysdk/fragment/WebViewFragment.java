/*
 * Shows an SDK web page in a ProgressWebView; a TYPayParam in the arguments switches it into
 * payment mode. onCreateView reads the arguments, builds the view and calls InitData, which
 * configures the WebView, attaches the TYWebViewJS bridge and loads the URL with SDK headers. A
 * custom WebViewClient hands app schemes (weixin, alipay, intent and other non-http links) to
 * Android activities and loads http links itself, pushing each onto urls, while the title callback
 * pushes page titles onto titles. The back button and webBack pop both stacks in step with the
 * WebView history, and the bridge reports back through onCallBack, jump and onWebBack.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.ClosAllEvent;
import com.sdk.tysdk.event.WebViewFuncEvent;
import com.sdk.tysdk.handle.WebOpenFIleHandler;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.ui.ProgressWebView;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.web.ReWebChomeClient;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({"ValidFragment"})
public class WebViewFragment extends NewBaseF implements OnJSCallBack {
    public static final String TAG = "WebViewFragment";
    // Start URL from the arguments, with the pay URL appended in payment mode; cleared to empty in
    // onDestroy.
    private String url;
    // Set once the WeChat app has been launched from a weixin:// link
    boolean weixinStarted;
    // Optional function button in the header; onCallBack shows it, labels it and wires it to a
    // page JS function, or hides it again.
    private View mFunc;
    private ImageView mFunc_icon;
    private TextView mFunc_text;
    // Non-null means payment mode: InitData then enables app cache and DOM storage instead of
    // disabling the cache.
    private TYPayParam mParam;
    public ProgressWebView mWebView;
    private TYWebViewJS mWebViewJS;
    private String title;
    // Stack of page titles from the title callback; its top is shown in mLeftTitle and popped on
    // each tracked back step.
    ArrayList<String> titles = new ArrayList<>();
    // Stack of links loaded through shouldOverrideUrlLoading; the start URL is never pushed, so an
    // empty stack means no tracked navigation beyond the first page.
    ArrayList<String> urls = new ArrayList<>();
    // Guards the redirect script in shouldOverrideUrlLoading so it is loaded at most once per
    // fragment instance.
    boolean firstVisitWXH5PayUrl = true;

    // Appends the current time in milliseconds, so tags created at different moments differ.
    public static String tag() {
        return TAG + System.currentTimeMillis();
    }

    TextView mLeftTitle;

    // Builds a plain web page fragment; mParam stays null, so caching is off.
    public static WebViewFragment newInstance(String url, String title, OnFragJumpListener onFragJumpListener) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        WebViewFragment webViewFragment = new WebViewFragment(onFragJumpListener);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    // Builds a payment page fragment; the serialized param both extends the URL and turns on
    // caching.
    public static WebViewFragment newInstance(String url, String title, TYPayParam param, OnFragJumpListener onFragJumpListener) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putSerializable("param", param);
        WebViewFragment webViewFragment = new WebViewFragment(onFragJumpListener);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    @Override
    void onScreenOrientationChange(boolean isLandscape) {
    }

    // Instances must get their arguments through newInstance, because onCreateView reads
    // getArguments without a null check.
    public WebViewFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Bundle arguments = getArguments();
        this.title = arguments.getString("title", "");
        url = arguments.getString("url", "");
        this.mParam = (TYPayParam) arguments.getSerializable("param");
        if (this.mParam != null) {
            url += this.mParam.getPayUrl();
        }
        Log.w("TYYSDK", "urlurl : " + url);
        View view = layoutInflater.inflate(Ry.layout.tysdkn_webview_f, null, false);
        initView(view);
        InitData();
        // A clickable root consumes touches so they do not reach views underneath the fragment.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.w("MineFragment", "onHiddenChanged : " + hidden + "             url : " + url);
        // Both stacks are cleared on every hide and show; when shown again, InitData reloads the
        // start URL with fresh header values, so tracking restarts from the first page.
        this.titles.clear();
        this.urls.clear();
        if (!hidden) {
            InitData();
        }
    }

    private void initView(View view) {
        view.findViewById(Ry.id.tysdk_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: if the WebView has history and urls has entries, go back one
                // step and pop both stacks; if it has history but no tracked links, post
                // ClosAllEvent; with no history, close through onBack.
                if (mWebView.canGoBack()) {
                    if (urls.size() > 0) {
                        mWebView.goBack();
                        urls.remove(urls.size() - 1);
                        if (titles.size() > 0) {
                            titles.remove(titles.size() - 1);
                            if (titles.size() > 0) {
                                // After popping, the new top title is shown; if no title remains
                                // the header keeps its current text.
                                mLeftTitle.setText(titles.get(titles.size() - 1));
                            }
                        }
                        return;
                    }
                    TYEvent.getDefault().post(new ClosAllEvent());
                    return;
                }
                onBack();
            }
        });
        this.mFunc_icon = (ImageView) view.findViewById(Ry.id.tysdkn_webview_icon);
        this.mFunc_text = (TextView) view.findViewById(Ry.id.tysdkn_webview_func_text);
        this.mFunc = view.findViewById(Ry.id.tysdkn_webview_func);
        this.mLeftTitle = (TextView) view.findViewById(Ry.id.tysdk_center_user_views_title);
        this.mWebView = (ProgressWebView) view.findViewById(Ry.id.tysdk_userinfo_progressweb);
        view.findViewById(Ry.id.tysdkn_webview_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null) {
                    // Calls the page's webviewmuneclick function, so the loaded page has to define
                    // it.
                    mWebView.loadUrl("javascript: webviewmuneclick()");
                }
            }
        });
        this.mLeftTitle.setText(this.title);
    }

    // Returns true only when it actually stepped back, using the same stack bookkeeping as the
    // back button; false, including on any exception, leaves the back press to the caller.
    public boolean webBack() {
        if (this.mWebView == null) {
            return false;
        }
        try {
            if (!this.mWebView.canGoBack()) {
                return false;
            }
            if (this.urls.size() <= 0) {
                return false;
            }
            this.mWebView.goBack();
            this.urls.remove(this.urls.size() - 1);
            if (this.titles.size() > 0) {
                this.titles.remove(this.titles.size() - 1);
                if (this.titles.size() <= 0) {
                    return true;
                }
                this.mLeftTitle.setText(this.titles.get(this.titles.size() - 1));
                return true;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void InitData() {
        // Every header value is a string, with booleans sent as "1" or "0"; these headers go with
        // the start URL and with later links on the same host.
        final Map headers = new HashMap();
        headers.put("isautologin", (PreferencesUtils.getisShowQuikLogin(getActivity()) ? 1 : 0) + "");
        headers.put("sdkversion", "v4.1.1");
        headers.put("token", TYAppService.token + "");
        headers.put("appid", TYAppService.appid + "");
        headers.put("agentid", TYAppService.agentid + "");
        headers.put("clientId", TYAppService.clientId + "");
        headers.put("clientKey", TYAppService.clientKey + "");
        // "1" when a switch-user callback is registered on TYSDKManager, otherwise "0".
        headers.put("switchuser", (TYSDKManager.sSwitchUserCallBack == null ? 0 : 1) + "");
        headers.put("istest", "0");
        headers.put("island", (AppUtils.isLand(getActivity()) ? 1 : 0) + "");
        headers.put("Referer", "http://merchant.example");
        this.mWebView.setContext(getActivity());
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.getSettings().setLoadsImagesAutomatically(true);
        if (this.mParam != null) {
            // Payment mode gets a 20 MiB app cache (20 × 1024 × 1024 bytes), DOM storage and
            // normal cache use; other pages never read the cache.
            this.mWebView.getSettings().setAppCacheMaxSize(20971520L);
            this.mWebView.getSettings().setAppCacheEnabled(true);
            this.mWebView.getSettings().setDomStorageEnabled(true);
            this.mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            this.mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        this.mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The fragment passes itself as the OnJSCallBack, so bridge events arrive in onCallBack,
        // jump and onWebBack.
        this.mWebViewJS = new TYWebViewJS(this.mWebView, getActivity(), this.mParam, this);
        // the SDK's headers and its bridge are for the host the page was opened on
        final String host = Uri.parse(url).getHost();
        this.mWebViewJS.host = host;
        // Pages reach the bridge as the JavaScript object Tyysdkapp.
        this.mWebView.addJavascriptInterface(this.mWebViewJS, "Tyysdkapp");
        this.mWebView.setOnTitleGet(new ReWebChomeClient.OnTitleGet() {
            @Override
            public void get(String pageTitle) {
                // Each reported title is shown and pushed, keeping titles in step with the urls
                // pushed for the same navigations.
                mLeftTitle.setText("" + pageTitle);
                titles.add("" + pageTitle);
            }
        });
        this.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            @SuppressLint({"NewApi"})
            public boolean shouldOverrideUrlLoading(WebView webView, String link) {
                // Only the first weixin link starts an activity; later ones are swallowed, and a
                // failed launch shows a message instead. Either way true stops the WebView from
                // loading the scheme.
                if (link.startsWith("weixin://")) {
                    try {
                        if (!weixinStarted) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                            weixinStarted = true;
                            return true;
                        }
                    } catch (Exception e) {
                        show("该手机没有安装微信");
                    }
                    return true;
                } else if (link.startsWith("alipays://") || link.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                        return true;
                    } catch (Exception e) {
                        return true;
                    }
                }
                if (link.startsWith("intent://")) {
                    try {
                        // Component and selector are cleared so the intent resolves only by its
                        // action, data and the added BROWSABLE category. A URISyntaxException
                        // falls through to the generic non-http branch below.
                        Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivityForResult(intent, -1);
                        return true;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        return true;
                    }
                }
                // Any other non-http scheme, such as tel: or mailto:, is offered to Android; true
                // is returned whether or not an activity starts.
                if (!link.startsWith("http") && !link.startsWith("https")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (Exception e) {
                    }
                    return true;
                }
                // WeChat H5 pay links are not pushed to urls. Outside the three listed Android
                // releases they load with only a Referer header and no SDK headers.
                if (link.contains("wx.tenpay.com")) {
                    if (!"4.4.3".equals(Build.VERSION.RELEASE) && !"4.4.4".equals(Build.VERSION.RELEASE) && !"6.0.1".equals(Build.VERSION.RELEASE)) {
                        Map refererHeaders = new HashMap(1);
                        refererHeaders.put("Referer", "http://merchant.example");
                        webView.loadUrl(link, refererHeaders);
                        return true;
                    }
                    // On these releases the pay page is opened once through a redirect script under the base URL
                    if (firstVisitWXH5PayUrl) {
                        // The HTML is just a script that sets window.location.href to the pay
                        // link, so that navigation starts from a page whose origin is the base
                        // URL.
                        webView.loadDataWithBaseURL("http://merchant.example", "<script>window.location.href=\"" + link + "\";</script>", "text/html", "utf-8", null);
                        firstVisitWXH5PayUrl = false;
                    }
                    // False lets the WebView load the link itself; on later visits on these
                    // releases this is all that happens.
                    return false;
                }
                // Full SDK headers, token included, go only to the start URL's host: with a start
                // host of a.com, a link to b.com is loaded with an empty header map. The link is
                // then pushed for back tracking.
                webView.loadUrl(link, TextUtils.equals(Uri.parse(link).getHost(), host) ? headers : new HashMap());
                urls.add(link);
                return true;
            }
        });
        String userAgentString = this.mWebView.getSettings().getUserAgentString();
        // Marker strings appended to the user agent let pages detect that they run inside this
        // SDK.
        this.mWebView.getSettings().setUserAgentString(userAgentString + ";tianyuyou_logininfo;tysdk:v4.1.1");
        this.mWebView.loadUrl(url, headers);
        LG.e("oprnUrl", url);
        Log.w("mWebView", " url : " + url);
        // Uploads from file inputs are handled by WebOpenFIleHandler with this activity.
        this.mWebView.setWebViewOpenFile(new WebOpenFIleHandler(getActivity()));
    }

    @Override
    public void onCallBack(final JSCallBackBean callBackBean) {
        // Only type 1, the function button event, is handled; other types are ignored.
        switch (callBackBean.type) {
            case 1:
                final WebViewFuncEvent webViewFuncEvent = callBackBean.mEvent;
                if (webViewFuncEvent.isShow) {
                    final String func = webViewFuncEvent.func;
                    final String text = webViewFuncEvent.text;
                    final String iconUrl = webViewFuncEvent.icon_url;
                    // The bridge may call in off the UI thread, so view changes are posted to it
                    // and skipped once the fragment is detached.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mFunc.setVisibility(View.VISIBLE);
                                mFunc_text.setText("" + text);
                                if (!TextUtils.isEmpty(iconUrl)) {
                                    HttpUtils.onNetAcition(mFunc_icon, iconUrl, 2);
                                }
                            }
                        });
                    }
                    // A click runs the named page function with the text as a quoted argument:
                    // func "share" and text "Go" give "javascript: share('Go')". An empty func
                    // does nothing.
                    this.mFunc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(func)) {
                                mWebView.loadUrl("javascript: " + func + "('" + text + "')");
                            }
                        }
                    });
                    return;
                } else if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // INVISIBLE keeps the button's layout space; the listener and text are
                            // cleared so a hidden button does nothing.
                            mFunc.setVisibility(View.INVISIBLE);
                            mFunc.setOnClickListener(null);
                            mFunc_text.setText("");
                        }
                    });
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void jump(String action, String param) {
        Log.w(TAG, "action : " + action + "          actionparam :   " + param);
        // Bridge navigation requests go to NewBaseF.onJump with a null first argument.
        onJump(null, action, param);
    }

    @Override
    public void onWebBack() {
        // A page-side back request closes the fragment itself, not one step of web history.
        onBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mWebViewJS != null) {
            // The bridge is flagged destroyed and JavaScript disabled before teardown; the WebView
            // itself is destroyed later, after the zoom-controls timeout, on a Handler bound to
            // the calling thread's looper.
            this.mWebViewJS.destroyed = true;
        }
        if (this.mWebView != null) {
            this.mWebView.getSettings().setJavaScriptEnabled(false);
        }
        url = "";
        if (this.mWebView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.destroy();
                }
            }, ViewConfiguration.getZoomControlsTimeout());
        }
    }
}
