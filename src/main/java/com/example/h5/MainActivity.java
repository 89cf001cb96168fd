/*
 * Hosts a full-screen X5 WebView that runs an H5 game and links it to a login and payment SDK.
 * onCreate reads assets/config_p.json, fills TYParam from its "sdk_p" object, adds the app id to
 * the game URL, then initialises the SDK; a successful init starts login. Login adds the user
 * token and member id to the URL, sets a cookie and loads the page. Page scripts reach native code
 * through the registered JS interfaces and the static handler, which feeds pipe-separated strings
 * into doPay or uploadInfo. Those two run statically and rely on the static activity and mem_id
 * that onCreate and login fill in.
 */
package com.example.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.InitSDKListener;
import com.sdk.tysdk.interfaces.NeedLogoutCallBack;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.interfaces.UserLoginOutFinishCallBack;
import com.sdk.tysdk.utils.JsonUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.constan.UserUploadType;
import com.tygrm.sdk.net.TYR_KA;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity{
    public X5WebView mWebView;
    private String mConfigText;
    private JSONObject mJsonObject;
    private int height;
    private int width;
     /**
      * The "sdk_p" object from the config asset; it supplies TY_APPID, TY_CLIENTID, TY_CLIENTKEY,
      * AppId and "a".
      */
     private JSONObject mSdk_p;
    String config_file_name = "config_p.json";
    /**
     * Ends in "game_id=", so onCreate can add TY_APPID directly; login later adds the user_token
     * and mem_id parameters.
     */
    String url = "https://m.gamesite.example/index/h5game_jump.html?game_id=";
    private TYParam mTyParam = new TYParam();
    /**
     * Expects at least 11 pipe-separated fields:
     * order_no|serverid|userid|roleid|rolename|rolelevel|zoneid|zonename|attach|money|productname.
     * For example "o1|s1|u1|r1|n|5|z1|zn|x|6.0|Gems" charges 6.0 for "Gems" with attach "x".
     * Shorter input or a null object is ignored.
     */
    private static void doPay(Object payInfo) {
        Log.e("TYLOG","pay begin"+payInfo);
        if (payInfo == null) {
            return;
        }
        // The pipe is escaped because split takes a regex, and a bare "|" would split between
        // every character.
        String[] array = payInfo.toString().split("\\|");
        if (array.length < 11) {
            return;
        }

        TYPayParam payParam = new TYPayParam();
        String order_no = array[0];
        String serverid =  array[1];
        String userid      =  array[2];
        String roleid    =  array[3];
        String rolename    =  array[4];
        String rolelevel    =  array[5];
        String zoneid    =  array[6];
        String zonename    =  array[7];
        String money    =  array[9];
        String attach    =  array[8];
        String productname    =  array[10];
        payParam.roleid = roleid;
        // A money field that is not numeric throws NumberFormatException here, before the SDK is
        // called.
        payParam.money = Double.valueOf(money);
        payParam.serverid = serverid;
        payParam.productname = productname;      //设置该订单的游戏商品名称
        payParam.productdesc = productname;
        payParam.attach = attach;
        payParam.remark = attach;
        //调用支付接口
        TYFactory.getTYApi().Pay(activity, payParam, new OnPaymentListener() {
            @Override
            public void paymentError(PaymentErrorMsg errorMsg) {
                String msg = errorMsg.msg;
                int paycode = errorMsg.code;
                double price = errorMsg.money;

            }

            @Override
            public void paymentSuccess(PaymentCallbackInfo payMsg) {
                String msg  = payMsg.msg;         //支付充值信息
                double price = payMsg.money;           //充值金额
            }
        });
    }
    /**
     * Static so that uploadInfo can send it as cp_id; it stays null until login succeeds.
     */
    private  static  String mem_id ;
    /**
     * Dispatches on msg.what: 1 sends msg.obj to doPay, 2 sends it to uploadInfo, and any other
     * value is ignored.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    doPay(msg.obj);
                    break;
                case 2:
                    uploadInfo(msg.obj);
                    break;
            }
        }
    };

    private void doH5Pager(String url) {
    }

    private static Activity activity;

    String mUser_token = "";//用户登录token


    /**
     * The SDK must be initialised before Login is called, so login only starts from the init
     * success callback.
     */
    private void doInit() {
        TYFactory.getTYApi().initSDK(this, mTyParam, false, new InitSDKListener() {
            @Override
            public void onSuccess() {
                doLogin();
            }
        });
    }

    private void doLogin() {
        TYFactory.getTYApi().Login(this, new OnLoginListener() {
            @Override
            public void loginError(ErrorMsg errorMsg) {
                int code = errorMsg.code;
                String err  = errorMsg.msg;
            }

            @Override
            public void loginSuccess(LoginSucParam param, RealNameInfo real) {
                TYFactory.getTYApi().showFloatView(MainActivity.this);
                mUser_token =  param.user_token;
                mem_id =  param.mem_id;
                // Splitting on "&user_token=" drops parameters added by an earlier login, so a
                // repeat login replaces them rather than piling them up. For example
                // "...game_id=123" becomes "...game_id=123&user_token=T&mem_id=M".
                url = url.split("&user_token=")[0] + "&user_token="+mUser_token+"&mem_id="+mem_id;
                // The cookie is set before loadUrl so the very first page request already carries
                // the token.
                synCookies(MainActivity.this,url);
                Log.w("TYYSDK","url loaded");
                mWebView.loadUrl(url);

            }
        }, new NeedLogoutCallBack() {
            @Override
            public void onLoginOut() {
                TYFactory.getTYApi().exit(MainActivity.this);

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.w("TYYSDK", "onKeyDown");
        // Only the first back press starts SDK logout, and auto-repeat events are skipped;
        // returning true stops the default back action from closing the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            Log.w("TYYSDK", "LoginOut");
            TYFactory.getTYApi().LogOut(activity, new UserLoginOutFinishCallBack() {
                @Override
                public Activity LoginOut() {
                    return MainActivity.this;
                }
            });

            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The order matters: window flags come before setContentView, old cookies are cleared before
     * any load, and the static activity and the WebView must be set before doInit can lead to a
     * page load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //hide title bar

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        height = getWindowManager().getDefaultDisplay().getHeight();
        width = getWindowManager().getDefaultDisplay().getWidth();

        setContentView(R.layout.main_webview);
        removeCookie(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) closeAndroidPDialog();
        activity = this;
        mWebView = findViewById(R.id.webview);
        // Two bridges are exposed to page scripts: JSInterface as "android" here, and TYJS as
        // "tyy_web_game" in setWebView.
        mWebView.addJavascriptInterface(new JSInterface(this), "android");
        setWebView(mWebView);
        mConfigText = readAssetsJson(this,config_file_name);
        // A parse failure is only logged, which leaves mJsonObject unset.
        try {
              mJsonObject = new JSONObject(mConfigText);
          } catch (JSONException e) {
              e.printStackTrace();
          }
          mSdk_p = mJsonObject.optJSONObject("sdk_p");
          mTyParam.TY_APPID = mSdk_p.optString("TY_APPID");
          mTyParam.TY_CLIENTID = mSdk_p.optString("TY_CLIENTID");
          mTyParam.TY_CLIENTKEY = mSdk_p.optString("TY_CLIENTKEY");
          appid = mSdk_p.optString("AppId");
          TYR_KA.K = mSdk_p.optString("a");
          url = url  +  mTyParam.TY_APPID;
          doInit();
          getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
      }

    private String appid;


    /**
     * Uses reflection to set ActivityThread's mHiddenApiWarningShown to true on the current thread
     * object. Android P and later then treat the hidden-API warning dialog as already shown. Any
     * reflection failure is only logged.
     */
    @SuppressLint("PrivateApi")
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.app.ActivityThread");
            Method declaredMethod = aClass.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies JavaScript, DOM storage, wide-viewport, zoom without on-screen controls, default
     * cache, file access and auto image settings to the given view.
     */
    private void initWebView(X5WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        //缩放操作
        webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件

        //其他细节操作
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //使用默认缓存策略
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setNeedInitialFocus(true); //当webview调用requestFocus时为webview设置节点
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.supportMultipleWindows();
    }


    /**
     * Returns "" for a null context, an empty name or any IOException. Otherwise it sizes one
     * buffer from available() and decodes it as UTF-8.
     */
    public static String readAssetsJson(Context context, String fileName) {
        if (context == null) return "";
        if (TextUtils.isEmpty(fileName)) return "";
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            return new String(buffer, "utf-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
    }

    //清除cookie
    private void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);

        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * The SDK float view is removed on pause and stop and shown again on resume, so it only
     * appears while the game is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.w("TYYSDK", "onPause");
        TYFactory.getTYApi().removeFloatView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.w("TYYSDK", "onResume");
        TYFactory.getTYApi().showFloatView(this);
    }

    @Override
    protected void onStart() {
        Log.w("TYYSDK", "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TYFactory.getTYApi().removeFloatView(this);
    }

    /**
     * Adds "tyy_web_game" to the user agent and turns off caching. Autoplay without a tap is
     * allowed on API 17 and up, and mixed HTTP/HTTPS content is blocked on API 21 and up.
     */
    void setWebView(final X5WebView webView) {
        webView.setSaveEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "tyy_web_game");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient());
        // Remote debugging of page content is switched on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // Returning true for every URL means navigations started by the page are not loaded; only
        // loadUrl calls from native code change the page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.w("TYYSDK","shouldOverrideUrlLoading : "+url);
                return true;
            }
        });//接口暴露给js
        webView.addJavascriptInterface(new TYJS(this,webView), "tyy_web_game");
    }

    /**
     * INVISIBLE hides the page but keeps its space in the layout, unlike GONE.
     */
    public void setViewGone(){
        mWebView.setVisibility(View.INVISIBLE);
    }

    /**
     * 同步一下cookie
     */
    public void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        }else{
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "tianyuyou_logininfo" + "=" + mUser_token);
    }

    /**
     * Looks up the order through NetHandler; a failure shows a toast, and a success reads a
     * PayBean from the JSON string returned.
     */
    public void checkorder(String orderid){
        NetHandler.checkorder(orderid, new NetCallBack() {
            @Override
            public <T> void onInitFail(T fail) {
                Toast.makeText(MainActivity.this,"失败支付",Toast.LENGTH_LONG).show();
            }

            @Override
            public <T> void onInitSuccess(T success) {
                String result = (String) success;
                PayBean bean = JsonUtil.parseJsonToBean(result,PayBean.class);

                TYPayParam payParam = new TYPayParam();
                payParam.order_no = bean.order_id;   //平台订单号
                String realAmount = bean.real_amount;     //实际支付
                payParam.money = Double.parseDouble(bean.amount);   //支付金额
                payParam.real_amount =  realAmount;   //实际支付金额
                // The rate is the actual paid amount divided by the listed amount, for example
                // real_amount "8.0" and amount "10.0" give 0.8.
                payParam.rate = (float) (Double.parseDouble(realAmount) / Double.parseDouble(bean.amount)); //比例
            }
        });
    }

    /**
     * Expects at least 9 pipe-separated fields:
     * type|rolelevel|vip|balance|rolename|zoneid|zonename|roleid|partyname. For example
     * "1|30|2|500|Hero|9|Zone9|r77|Guild" reports level 30 in zone 9. Shorter input or a null
     * object is ignored.
     */
    public static void uploadInfo(Object roleInfo) {
        Log.e("TYLOG","upload begin"+roleInfo);
        if (roleInfo == null) {
            return;
        }
        String[] array = roleInfo.toString().split("\\|");
        if (array.length < 9) {
            return;
        }
        // A first field that is not an integer throws NumberFormatException before anything is
        // sent.
        int type = Integer.parseInt(array[0]);
        String rolelevel = array[1];
        String vip = array[2];
        String balance = array[3];
        String rolename = array[4];
        String zoneid = array[5];
        String zonename = array[6];
        String roleid = array[7];
        String partyname = array[8];
        Log.w("TYYSDK","rolelevel : "+rolelevel);
        TYRUploadInfo mTYRUploadInfo = new TYRUploadInfo();
        // The upload type is always set to UPGRADE, whatever the first field says.
        mTYRUploadInfo.setType(UserUploadType.UPGRADE);
        mTYRUploadInfo.setRoleid(roleid);
        mTYRUploadInfo.setRolename(rolename);
        mTYRUploadInfo.setRolelevel(rolelevel);
        mTYRUploadInfo.setZoneid(zoneid);
        mTYRUploadInfo.setZonename(zonename);
        mTYRUploadInfo.setBalance(balance);
        mTYRUploadInfo.setVip(vip);
        mTYRUploadInfo.setPartyname(partyname);
        mTYRUploadInfo.setAttach(roleInfo.toString());

        HashMap<String,String> map = new HashMap<>();
        map.put("roleid",roleid);
        map.put("rolename",rolename);
        map.put("rolelevel",rolelevel);
        map.put("zoneid",zoneid);
        map.put("zonename",zonename);
        map.put("vip",vip);
        map.put("balance",balance);
        map.put("partyname",partyname);
        // Both time fields get the current time in milliseconds as a decimal string.
        map.put("rolectime",System.currentTimeMillis()+"");
        map.put("rolelevelimtime",System.currentTimeMillis()+"");
        map.put("balance",balance);
        // cp_id comes from the static mem_id, so it is null until a login has succeeded.
        map.put("cp_id",mem_id);
        TYFactory.getTYApi().setInfo(activity, map);
    }
}
