/*
 * Robolectric tests that drive the SDK's web page fragment inside TYActivity, the "Tyysdkapp"
 * JavaScript bridge it registers, the H5 cashier's pay calls, the handling of app-scheme links,
 * the game's X5 view settings and ConfigStore's encrypted storage. The static helpers are used in
 * this order: openPasswordPage reaches a WebViewFragment through the user centre, page() finds the
 * visible one after draining the main looper, bridge() fetches the bridge object from its web
 * view, and js() calls that object from a separate thread and then drains the looper so that
 * posted UI work can be asserted. The tests share state with TestSupport: the logged-in demo
 * account, TYAppService.token and the test server whose accounts and orders are checked after
 * payments. The cashier test also swaps UrlManager.BASE and sets it back to the server's URL.
 */
package com.example.h5;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alipay.apmobilesecuritysdk.f.ConfigStore;
import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.WXGFBean;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.handle.UrlManager;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.Ry;
import com.tencent.smtt.sdk.QbSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** The SDK web pages, their JS bridge "Tyysdkapp", the X5 game view and ConfigStore. */
public class WebPagesTest extends TestSupport {
    /** The visible SDK web page of the activity, or null. */
    static WebViewFragment page(TYActivity a) {
        // Idling first commits pending fragment transactions, so the list reflects the last jump
        // or back.
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment page = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The loop keeps the last visible WebViewFragment in the manager's list and gives null
            // when none is visible.
            page = f instanceof WebViewFragment && f.isVisible() ? (WebViewFragment) f : page;
        }
        return page;
    }

    /** Logs in, opens the user centre and its "修改密码" web page. */
    static TYActivity openPasswordPage() {
        TYActivity centre = openUserCentre(loginAsDemo());
        find(centre.getWindow().getDecorView(), TextView.class, "我的").performClick();
        // The idle lets the tab switch finish before the password row is looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        centre.findViewById(Ry.id.tysdkn_rl_alert_login_password).performClick();
        return centre;
    }

    static String text(Activity a, int id) {
        // getText returns a CharSequence, so it is turned into a String before it is compared with
        // the expected titles.
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    static TYWebViewJS bridge(WebViewFragment page) {
        // The cast fails the test if something other than a TYWebViewJS was registered under that
        // name; the result is null when nothing was registered.
        return (TYWebViewJS) shadowOf(page.mWebView).getJavascriptInterface("Tyysdkapp");
    }

    /** A call from the page's script, on the web view's bridge thread. */
    static void js(Runnable call) throws Exception {
        // The call runs off the main thread, as a real web view's script calls do, so the bridge
        // has to post its UI changes to the main looper, where the idle after join runs them.
        Thread t = new Thread(call, "JavaBridge");
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the first load, its token header and user agent, the titles reported by the engine,
     * the file chooser round trip, the dropping of headers for other hosts, then back navigation
     * and closing.
     */
    @Test
    public void sdkPageShowsTitlesChoosesFilesWalksBackThenCloses() throws Exception {
        TYActivity centre = openPasswordPage();
        WebView web = page(centre).mWebView;
        ShadowWebView sw = shadowOf(web);
        String first = sw.getLastLoadedUrl(), next = "https://sdk3.example/setting/step2.html";
        assertEquals("https://sdk3.example/setting/changeuserpasshtml.html", first);
        // The token travels only as a request header; the next two checks show it is kept out of
        // the user agent.
        assertEquals(TYAppService.token, sw.getLastAdditionalHttpHeaders().get("token"));
        assertTrue(web.getSettings().getUserAgentString().endsWith(";tysdk:v4.1.1"));
        assertFalse(web.getSettings().getUserAgentString().contains(TYAppService.token));
        assertEquals("修改密码", text(centre, Ry.id.tysdk_center_user_views_title));

        // the engine commits the page and reports its title, then the user follows a link
        sw.pushEntryToHistory(first);
        // The title bar follows onReceivedTitle rather than the title the fragment was opened
        // with.
        sw.getWebChromeClient().onReceivedTitle(web, "账号安全");
        // Returning true means the client loads the link itself, which is why the token header is
        // checked again on the new load.
        assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(web, next));
        assertEquals(TYAppService.token, sw.getLastAdditionalHttpHeaders().get("token"));
        sw.pushEntryToHistory(next);
        sw.getWebChromeClient().onReceivedTitle(web, "新密码");
        assertEquals(next, sw.getLastLoadedUrl());
        assertEquals("新密码", text(centre, Ry.id.tysdk_center_user_views_title));

        // <input type=file>: the chooser starts and the picked file goes back to the page
        final List<Uri[]> picked = new ArrayList<>();
        final Intent chooser = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // The callback is picked::add, so whatever Uri array the fragment delivers is recorded;
        // returning true claims the chooser request.
        assertTrue(sw.getWebChromeClient().onShowFileChooser(web, picked::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return null; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return chooser; }
        }));
        Intent started = shadowOf(centre).getNextStartedActivityForResult().intent;
        // assertSame shows the fragment started the intent from createIntent unchanged, and
        // started it for a result.
        assertSame(chooser, started);
        Uri file = Uri.parse("content://media/external/images/1");
        // RESULT_OK with the Uri as data must reach the stored callback as a one-element array.
        shadowOf(centre).receiveResult(started, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked.get(0)[0]);

        // a link to another host gets none of the SDK's headers
        String away = "https://elsewhere.example/a.html";
        assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(web, away));
        assertEquals(away, sw.getLastLoadedUrl());
        // The empty header map shows the token is sent only to the SDK's host.
        assertTrue(sw.getLastAdditionalHttpHeaders().isEmpty());

        // Back goes to the first history entry, and the bar shows the title received for that
        // entry, "账号安全".
        centre.onBackPressed();
        assertEquals("账号安全", text(centre, Ry.id.tysdk_center_user_views_title));
        // The title bar's back button removes the web page, but the user centre activity stays
        // open.
        centre.findViewById(Ry.id.tysdk_back_ll).performClick();
        assertNull(page(centre));
        assertFalse(centre.isFinishing());
    }

    @Test
    public void pageScriptDrivesTheFunctionButtonJumpsAndCloses() throws Exception {
        TYActivity centre = openPasswordPage();
        WebViewFragment first = page(centre);
        final TYWebViewJS bridge = bridge(first);
        View func = centre.findViewById(Ry.id.tysdkn_webview_func);

        // The JSON turns the function button on and names the script function to call and the text
        // to show.
        js(() -> bridge.setFunc("{\"isShow\":1,\"func\":\"share\",\"text\":\"分享\"}"));
        assertEquals(View.VISIBLE, func.getVisibility());
        assertEquals("分享", text(centre, Ry.id.tysdkn_webview_func_text));
        func.performClick();
        // Clicking the button runs the named function with its text as the argument, through a
        // javascript: URL.
        assertEquals("javascript: share('分享')", shadowOf(first.mWebView).getLastLoadedUrl());
        shadowOf(first.mWebView).pushEntryToHistory("https://sdk3.example/setting/changeuserpasshtml.html"); // a script leaves the page where it is
        js(() -> bridge.setFunc("{\"isShow\":0}"));
        // isShow 0 hides the button as INVISIBLE, not GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, func.getVisibility());
        // a page of another host can't call the bridge
        shadowOf(first.mWebView).pushEntryToHistory("https://elsewhere.example/a.html");
        js(() -> bridge.setFunc("{\"isShow\":1,\"func\":\"share\",\"text\":\"分享\"}"));
        // With another host as the current entry, the same call that showed the button before is
        // ignored.
        assertEquals(View.INVISIBLE, func.getVisibility());
        // The SDK page is made current again so that the jump below is accepted.
        shadowOf(first.mWebView).pushEntryToHistory("https://sdk3.example/setting/changeuserpasshtml.html");

        String news = "https://sdk3.example/news/1.html";
        // A jump with WebViewFragment.TAG opens a second web page on top, loading the given url.
        js(() -> bridge.jump(WebViewFragment.TAG, "{\"url\":\"" + news + "\",\"title\":\"活动\"}"));
        WebViewFragment second = page(centre);
        assertNotEquals(first, second);
        assertEquals(news, shadowOf(second.mWebView).getLastLoadedUrl());
        // back from the second page's bridge pops that page, and back from the first page's bridge
        // then closes the last web page.
        js(bridge(second)::back);
        assertEquals(first, page(centre));
        js(bridge::back);
        assertNull(page(centre));

        // the closed page's bridge does nothing any more
        js(() -> bridge.jump(WebViewFragment.TAG, "{\"url\":\"" + news + "\"}"));
        assertNull(page(centre));
    }

    @Test
    public void h5CashierPaysAnExistingOrderWithCoins() throws Exception {
        MainActivity game = loginAsDemo();
        final List<Object> heard = new ArrayList<>();
        TYPayParam param = new TYPayParam();
        // The chained assignment gives all four fields the value "r1".
        param.roleid = param.serverid = param.attach = param.remark = "r1";
        param.productname = param.productdesc = "宝石";
        param.money = 6.0;
        // The listener records either the error message or the paid amount, so every outcome adds
        // one entry to heard.
        TYFactory.getTYApi().Pay(game, param, new OnPaymentListener() {
            public void paymentError(PaymentErrorMsg m) { heard.add(m.msg); }
            public void paymentSuccess(PaymentCallbackInfo i) { heard.add(i.money); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        TYActivity cashier = started(game, TYActivity.class);
        // an order the user left unpaid
        final String[] order = new String[1];
        // Creates an unpaid order on the test server for the same role and amount; onFail stores
        // the error text, so waitFor also ends on failure and the later lookup in server.orders
        // then fails.
        NetHandler.WXPay("r1", 6.0, "6", "", "", "", "r1", "", 0, new NewNetCallBack<WXGFBean>() {
            public void onSuccess(WXGFBean b) { order[0] = b.order_no; }
            public void onFail(OnetError e) { order[0] = e.getMsg(); }
        });
        waitFor(() -> order[0] != null);
        // Coin balance before paying, for the deduction check at the end.
        BigDecimal coins = server.account("demo").tyb;
        param.order_no = order[0];

        // The order travels inside param; the URL that gets loaded appends order_no and money
        // after the existing from=sdk query.
        cashier.onJump(WebViewFragment.newInstance(TYAppService.sNewInitSdkBean.payurl + "?from=sdk", "订单支付", param, cashier), WebViewFragment.TAG, "");
        WebViewFragment h5 = page(cashier);
        // 6.0 is how Java writes the double money field, so the query carries money=6.0, not
        // money=6.
        assertTrue(shadowOf(h5.mWebView).getLastLoadedUrl().startsWith(TYAppService.sNewInitSdkBean.payurl + "?from=sdk&order_no=" + order[0] + "&money=6.0"));
        final TYWebViewJS bridge = bridge(h5);

        js(() -> bridge.pay("alipay"));
        // The payment result arrives asynchronously, hence the wait before each check of heard.
        waitFor(() -> !heard.isEmpty());
        assertEquals("支付失败", heard.remove(0));
        UrlManager.BASE = answering(UNREADABLE_PAY); // an answer that doesn't parse
        js(() -> bridge.pay("weixin"));
        waitFor(() -> !heard.isEmpty());
        assertEquals("支付失败", heard.remove(0));
        UrlManager.BASE = server.url();
        // Neither failed channel marked the order as paid.
        assertFalse(server.orders.get(order[0]).paid);

        // gamepay pays from the coin balance: the listener hears 6.0, the order is paid, 6 coins
        // are taken and the cashier activity finishes.
        js(() -> bridge.pay("gamepay"));
        waitFor(() -> !heard.isEmpty());
        assertEquals(6.0, heard.get(0));
        assertTrue(server.orders.get(order[0]).paid);
        // BigDecimal.equals also compares scale, so for a balance of 100 the server must report
        // exactly 94, with the same scale as the balance minus 6, and not 94.00.
        assertEquals(coins.subtract(new BigDecimal("6")), server.account("demo").tyb);
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void appLinksStartTheirApps() {
        TYActivity centre = openPasswordPage();
        WebView web = page(centre).mWebView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        String wx = "weixin://wap/pay?prepayid=1", ali = "alipays://platformapi/startapp?appId=2";
        // A weixin: URL starts an activity with the URL as its data, and true keeps the web view
        // from loading it.
        assertTrue(client.shouldOverrideUrlLoading(web, wx));
        assertEquals(wx, shadowOf(centre).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, wx)); // WeChat is launched once
        // The second identical weixin link starts nothing.
        assertNull(shadowOf(centre).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, ali));
        assertEquals(ali, shadowOf(centre).getNextStartedActivity().getDataString());
        // An intent: URL is parsed into an Intent, which keeps its data and package, loses its
        // component and gains the BROWSABLE category before it is started.
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://pay/#Intent;scheme=upwrp;package=com.unionpay;component=com.unionpay/.Pay;end"));
        Intent started = shadowOf(centre).getNextStartedActivity();
        assertEquals("upwrp://pay/", started.getDataString());
        assertEquals("com.unionpay", started.getPackage());
        assertNull(started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        // an app that isn't installed: the page stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://pay/#Intent;scheme=nope;package=com.none;end"));
        assertNull(shadowOf(centre).getNextStartedActivity());
    }

    @Test
    public void x5InitAndTheGamePage() {
        MainActivity game = loginAsDemo();
        X5WebView x5 = game.mWebView;
        // WebApp started X5 (its pre-init reports once per process); the system WebView stands in for the X5 core
        assertTrue(QbSdk.getIsInitX5Environment());
        // false, because the system WebView runs in place of the X5 core.
        assertFalse(x5.getIsX5Core());
        assertTrue(x5.getSettings().getJavaScriptEnabled());
        assertTrue(x5.getSettings().getDomStorageEnabled());
        // MIXED_CONTENT_NEVER_ALLOW keeps an https game page from loading http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, x5.getSettings().getMixedContentMode());
        assertTrue(x5.getSettings().getUserAgentString().endsWith("tyy_web_game"));
        // getView gives the underlying android WebView, whose shadow holds the registered
        // interfaces and the last URL.
        ShadowWebView sw = shadowOf((WebView) x5.getView());
        assertTrue(sw.getJavascriptInterface("android") instanceof JSInterface);
        assertTrue(sw.getJavascriptInterface("tyy_web_game") instanceof TYJS);
        // The game URL ends with the game id, the session token and the small member id, in that
        // order.
        assertTrue(sw.getLastLoadedUrl().endsWith("game_id=1001&user_token=" + TYAppService.token + "&mem_id=" + TYAppService.small_mem_id));
    }

    @Test
    public void configStoreRoundTripsEncryptedValues() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The Context form stores the value in the SharedPreferences file named "apsec"; the raw
        // entry differs from the plain value, so it is stored encrypted.
        ConfigStore.putStoredValue(ctx, "apsec", "device", "d-42");
        assertEquals("d-42", ConfigStore.getStoredValue(ctx, "apsec", "device"));
        assertNotEquals("d-42", ctx.getSharedPreferences("apsec", Context.MODE_PRIVATE).getString("device", null));

        // Without a Context, the store is a JVM system property holding a JSON object, and a
        // second put adds its key beside the first.
        ConfigStore.putStoredValue("apsec.sys", "device", "d-42");
        ConfigStore.putStoredValue("apsec.sys", "user", "u-7");
        assertEquals("d-42", ConfigStore.getStoredValue("apsec.sys", "device"));
        assertEquals("u-7", ConfigStore.getStoredValue("apsec.sys", "user"));
        assertNotEquals("d-42", new JSONObject(System.getProperty("apsec.sys")).getString("device"));

        // a blank name or key stores nothing and reads null
        ConfigStore.putStoredValue(ctx, "apsec", " ", "x");
        // Blank means null or only whitespace: a blank key or a blank store name stores nothing,
        // so the prefs file keeps one entry and the JSON object keeps two keys.
        ConfigStore.putStoredValue(" ", "device", "x");
        ConfigStore.putStoredValue("apsec.sys", "", "x");
        assertEquals(1, ctx.getSharedPreferences("apsec", Context.MODE_PRIVATE).getAll().size());
        assertEquals(2, new JSONObject(System.getProperty("apsec.sys")).length());
        assertNull(ConfigStore.getStoredValue(ctx, "apsec", ""));
        assertNull(ConfigStore.getStoredValue("", "device"));
    }
}
