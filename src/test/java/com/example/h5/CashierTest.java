/*
 * Robolectric tests for paying a game order through the SDK cashier. Each test logs in account
 * payer5, which starts with 100 coins, and passes an order string to the page's "android"
 * JavaScript bridge. It then taps through TYActivity and checks both what the installed
 * OnPaymentListener heard and what PlatformServer recorded. The tests cover the prices shown,
 * coupons, coin balance checks, the external pay ways, unreadable pay answers, back navigation and
 * the checks made before the cashier opens. restore puts the game's rate, pay ways and the
 * IpaynowPlugin instance back after each test.
 */
package com.example.h5;

import static com.sdk.tysdk.utils.Ry.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.handle.UrlManager;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import standin.PlatformServer;

/** A game order paid from the H5 page in the SDK's cashier. */
public class CashierTest extends TestSupport {
    /**
     * The order is worth 60, which the price and balance assertions below build on.
     */
    static final String ORDER = order("r1", "s1", "att1", "60");
    final List<String> heard = new ArrayList<>();
    PlatformServer.Game game;
    PlatformServer.Account payer;

    static String order(String role, String server, String attach, String money) {
        // Fields are pipe-separated. server, role, attach and money fill the 2nd, 4th, 9th and
        // 10th fields.
        return "G1|" + server + "|u1|" + role + "|勇者|10|z1|一区|" + attach + "|" + money + "|钻石";
    }

    MainActivity login() {
        game = server.games.get("1001");
        payer = server.addAccount("payer5", "pw5");
        // The balance starts at 100 so that one 60 order fits and a second one does not.
        payer.tyb = new BigDecimal("100");
        MainActivity a = startApp();
        submitLogin("payer5", "pw5", "登录");
        // Login is done once the login dialog has closed and the user info is in TYAppService.
        waitFor(() -> !dialog().isShowing() && TYAppService.tyuserinfo != null);
        return a;
    }

    @After
    public void restore() throws Exception {
        if (game != null) {
            // The game object is shared across tests, so values one test changes are put back
            // here.
            game.rate = 1;
            game.payway.clear();
            game.payway.addAll(Arrays.asList("alipay", "officialweixin", "gamepay"));
        }
        // Clearing the plugin instance stops a replacement from one test answering payments in
        // another.
        ipaynow(null);
    }

    // the page calls the bridge; returns the cashier once getRate and the coupons have answered
    TYActivity pay(MainActivity a, String order) {
        heard.clear();
        ((JSInterface) shadowOf((WebView) a.mWebView.getView()).getJavascriptInterface("android")).pay(order);
        idle();
        // No started activity means the bridge refused the order before the cashier, so the caller
        // expects null.
        if (shadowOf(a).peekNextStartedActivity() == null) {
            return null;
        }
        TYSDKManager.sOnPaymentListener = new OnPaymentListener() { // for the page's empty one
            public void paymentError(PaymentErrorMsg m) {
                heard.add("error " + m.msg + " " + m.money);
            }

            public void paymentSuccess(PaymentCallbackInfo m) {
                heard.add("ok " + m.msg + " " + m.money);
            }
        };
        TYActivity c = started(a, TYActivity.class);
        // The cashier counts as ready once its pay page shows and the coupon line has text, which
        // means the rate and coupon answers have arrived.
        waitFor(() -> c.findViewById(tysdkn_rl_pay_page).isShown() && !text(c, tysdkn_recharge_tv_cotent).isEmpty());
        return c;
    }

    static String text(TYActivity c, int id) {
        return ((TextView) c.findViewById(id)).getText().toString();
    }

    static void tap(TYActivity c, String label) {
        // The label must match a TextView's text exactly. Idling afterwards runs whatever the
        // click queued.
        find(c.getWindow().getDecorView(), TextView.class, label).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void payAndWait(TYActivity c, String way) {
        tap(c, way);
        tap(c, "立即支付");
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // some ways answer after 10 s
            return !heard.isEmpty();
        });
    }

    static PlatformServer.Order lastOrder() {
        // The newest order is the one with the greatest orderNo among payer5's orders.
        return server.orders.values().stream().filter(o -> o.username.equals("payer5")).max(Comparator.comparing(o -> o.orderNo)).get();
    }

    static void ipaynow(IpaynowPlugin instance) throws Exception {
        // Reflection writes the plugin's static instance field so that the code under test picks
        // up this object.
        Field f = IpaynowPlugin.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, instance);
    }

    @Test
    public void cashierShowsOrderRateWaysAndBalance() throws Exception {
        server.games.get("1001").rate = 0.8;
        MainActivity a = login();
        waitFor(() -> TYAppService.rate == 0.8);
        TYActivity c = pay(a, ORDER);
        View root = c.getWindow().getDecorView();
        screenshot(root, "cashier.png");
        assertEquals("订单金额: ￥60.00", text(c, tysdkn_game_pay_price));
        // A rate of 0.8 shows as this discount and prices the default way at 60 × 0.8 = 48.00.
        assertEquals("8.0折", text(c, tysdkn_game_pay_zk));
        assertEquals("可获得积分:60个", text(c, tysdkn_game_pay_jf));
        assertEquals("100.00个", text(c, tysdkn_game_pay_yb_count_land));
        assertEquals("48.00元", text(c, tysdkn_game_pay_pay));
        // the listed ways (支付宝 微信 宇币): a tap selects one (its tick shows) and reprices; coins take no rate
        View tick = ((ViewGroup) find(root, TextView.class, "宇币").getParent()).getChildAt(1);
        assertFalse(tick.isShown());
        tap(c, "宇币");
        assertTrue(tick.isShown());
        // Coins ignore the rate, so the price goes back to the full 60.00.
        assertEquals("60.00元", text(c, tysdkn_game_pay_pay));
        payer.tyb = new BigDecimal("77");
        c.findViewById(tysdkn_tv_select_pay).performClick();
        // Tapping the pay-way selector reloads the balance, so the server's new 77 appears.
        waitFor(() -> text(c, tysdkn_game_pay_yb_count_land).equals("77.00个"));
        c.findViewById(tysdkn_game_pay_jf_dialog).performClick();
        assertEquals("积分说明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        c.findViewById(tysdkn_game_pay_vip_dialog).performClick();
        assertEquals("VIP说明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        tap(c, "充值记录");
        // Fragment 1 is the one the history tap opened.
        assertTrue(c.getSupportFragmentManager().getFragments().get(1) instanceof WebViewFragment);
    }

    @Test
    public void couponsAreChosenAndRepriceTheOrder() throws Exception {
        MainActivity a = login();
        Constructor<PlatformServer.Coupon> coupon = PlatformServer.Coupon.class.getDeclaredConstructor(
                int.class, String.class, String.class, double.class, String.class, int.class);
        coupon.setAccessible(true);
        // Only 9501 fits the 60 order. 9502 needs 100, and 9503 carries a different last value, so
        // the list shows "none" plus one coupon.
        PlatformServer.Coupon fits = coupon.newInstance(9501, "1001", "游戏满30减3", 3, "30", 6);
        payer.coupons.addAll(Arrays.asList(fits, coupon.newInstance(9502, "1001", "满100减10", 10, "100", 6), coupon.newInstance(9503, "1001", "充值券", 5, "5", 5)));
        TYActivity c = pay(a, ORDER);
        assertEquals("有 1 张优惠券可用", text(c, tysdkn_recharge_tv_cotent));
        tap(c, "宇币");
        // Picks 1, 0 and 1 select the coupon, clear it and select it again, checking that each
        // change reprices the order.
        for (int pick : new int[]{1, 0, 1}) {
            c.findViewById(tysdkn_tv_game_pay_change_discount).performClick();
            idle();
            ListView list = (ListView) find(c.getWindow().getDecorView(), TextView.class, "不使用优惠券").getParent();
            waitFor(() -> list.getCount() == 2);
            assertTrue(String.valueOf(list.getItemAtPosition(1)).endsWith("游戏满30减3（满30元可用）"));
            list.performItemClick(list.getChildAt(pick), pick, pick);
            idle();
            assertEquals(pick == 1 ? "使用游戏满30减3" : "暂未选择优惠券", text(c, tysdkn_tv_use_coupon));
            assertEquals(pick == 1, ((CheckBox) c.findViewById(tysdkn_cb_choose_coupon)).isChecked());
            // With the coupon applied, 60 − 3 = 57.00.
            assertEquals(pick == 1 ? "57.00元" : "60.00元", text(c, tysdkn_game_pay_pay));
        }
        payAndWait(c, "宇币");
        // The listener gets the order amount, 60.0, even though 57 was charged.
        assertEquals("[ok 支付成功 60.0]", heard.toString());
        assertTrue(fits.used && lastOrder().coupon == fits && lastOrder().realAmount.intValue() == 57);
        // 100 − 57 leaves 43.00.
        assertEquals("43.00", payer.tyb.toPlainString());
    }

    @Test
    public void coinsPayTheOrderOrAreRefused() {
        MainActivity a = login();
        TYActivity c = pay(a, ORDER);
        payAndWait(c, "宇币");
        assertEquals("[ok 支付成功 60.0]", heard.toString());
        PlatformServer.Order o = lastOrder();
        assertTrue(c.isFinishing() && o.paid && o.payway.equals("gamepay") && o.amount.intValue() == 60);
        // 100 − 60 leaves 40.00.
        assertEquals("40.00", payer.tyb.toPlainString());

        TYActivity again = pay(a, ORDER);
        waitFor(() -> text(again, tysdkn_game_pay_yb_count_land).equals("40.00个"));
        payAndWait(again, "宇币");
        // 40 is less than 60, so the server refuses the order. No new order is created and the
        // balance stays the same.
        assertEquals("[error 支付失败创建订单失败宇币不足 60.0]", heard.toString());
        assertTrue(again.isFinishing() && o == lastOrder());
        assertEquals("40.00", payer.tyb.toPlainString());
    }

    @Test
    public void otherWaysLeaveTheOrderUnpaid() throws Exception {
        MainActivity a = login();
        TYActivity c = pay(a, ORDER);
        payAndWait(c, "支付宝");
        // The order is still recorded with payway alipay and stays unpaid, while the listener
        // hears a failure.
        assertEquals("[error 支付失败 60.0]", heard.toString());
        assertTrue(c.isFinishing() && !lastOrder().paid && lastOrder().payway.equals("alipay"));

        tap(c = pay(a, ORDER), "微信");
        tap(c, "立即支付");
        // Without the com.tencent.mm package installed the cashier refuses with a toast and goes
        // no further.
        assertEquals("没有安装微信!", toast());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        // Each row sets the game's pay ways for one pass, and said holds what the listener should
        // hear on that pass.
        String[][] ways = {{"officialweixin"}, {"weixin", "gamepay"}, {"nowweixin", "gamepay"}, {"nowweixin"}};
        String[] said = {"ok 支付成功 60.0", "ok 支付成功 60.0", "error 交易状态:取消 60.0", "ok 支付成功 60.0"};
        for (int i = 0; i < ways.length; i++) {
            game.payway.clear();
            game.payway.addAll(Arrays.asList(ways[i]));
            if (i == 3) {
                ipaynow(new IpaynowPlugin() { // answers paid ("00"): set by test code alone
                    ReceivePayResult r;

                    public IpaynowPlugin setCallResultReceiver(ReceivePayResult r) {
                        this.r = r;
                        return this;
                    }

                    public void pay(String info) {
                        ResponseParams p = new ResponseParams();
                        p.respCode = "00";
                        r.onIpaynowTransResult(p);
                    }
                });
            }
            c = pay(a, ORDER);
            String before = lastOrder().orderNo;
            payAndWait(c, "微信");
            assertEquals(ways[i][0], Arrays.asList(said[i]), heard);
            PlatformServer.Order o = lastOrder();
            // Every pass creates a new order, which stays unpaid on the server whatever the
            // listener heard.
            assertTrue(c.isFinishing() && !before.equals(o.orderNo) && !o.paid && o.payway.equals(ways[i][0]));
            if (i == 0) {
                // officialweixin opens a server page for the new order.
                assertTrue(shadowOf(c).getNextStartedActivity().getDataString().startsWith(server.url() + "/wxpay?order_no="));
            } else if (i == 1) {
                assertTrue(toast(), toast().endsWith("未支付"));
            }
        }
    }

    @Test
    public void payAnswersThatDontParseFailTheOrder() throws Exception {
        MainActivity a = login();
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        game.payway.clear();
        game.payway.addAll(Arrays.asList("z_pay_ali_pay", "weixin"));
        for (String way : new String[]{"支付宝", "微信"}) {
            UrlManager.BASE = server.url();
            TYActivity c = pay(a, ORDER);
            // BASE is changed only after the cashier has loaded, so only the pay request gets the
            // unreadable answer.
            UrlManager.BASE = answering(UNREADABLE_PAY);
            payAndWait(c, way);
            // Both ways report failure with a null message and the order's 60.0.
            assertEquals(way, "[error null 60.0]", heard.toString());
        }
    }

    @Test
    public void backOnTheCashierCancels() {
        MainActivity a = login();
        TYActivity c = pay(a, ORDER);
        tap(c, "返回");
        // The back button reports a cancel once and closes the cashier.
        assertTrue(c.isFinishing() && heard.equals(Arrays.asList("error 取消支付 60.0")));
        (c = pay(a, ORDER)).onBackPressed();
        // The system back key gives the same single cancel.
        assertTrue(c.isFinishing() && heard.equals(Arrays.asList("error 取消支付 60.0")));
    }

    @Test
    public void payChecksRefuse() {
        MainActivity a = startApp();
        // Before login the bridge refuses with a toast and no cashier opens.
        assertNull(pay(a, ORDER));
        assertEquals("未登录", toast());
        submitLogin("demo", "123456", "登录");
        waitFor(() -> !dialog().isShowing() && TYAppService.tyuserinfo != null);
        // Each case empties one field, or sets money to 0, and expects that field's refusal toast.
        String[][] cases = {{order("", "s1", "a", "6"), "rolei is null"}, {order("r1", "", "a", "6"), "serverid is null"},
                {order("r1", "s1", "", "6"), "attach is null"}, {order("r1", "s1", "a", "0"), "money is 0"}};
        for (String[] refusal : cases) {
            assertNull(refusal[1], pay(a, refusal[0]));
            assertEquals(refusal[1], toast());
        }
        // an empty last field is dropped by the bridge's split: only the API reaches this check
        TYPayParam p = new TYPayParam();
        p.roleid = p.serverid = p.attach = "x";
        p.money = 6.0;
        TYFactory.getTYApi().Pay(a, p, null);
        // productname is never set on p, so this check is the one that fires.
        assertEquals("productname is null", toast());
    }
}
