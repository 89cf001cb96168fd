/*
 * Drives the user centre's top-up tab through Robolectric against the server object. Each test
 * logs in as demo, opens the centre and switches to the tab with topUp, then taps views found by
 * their shown text or by resource name. Prices are read back from the title of the password dialog
 * that balance payment opens, and price dismisses that dialog again. Tests change the demo account
 * and game 1001 on the server, so keep snapshots those fields before each test and restore puts
 * them back afterwards.
 */
package com.example.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.tysdk.handle.UrlManager;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PlatformServer;

/** The user centre's 充值 tab (PayTyFragment): amounts, coupons, balance payment and the other pay ways. */
public class CoinTopUpTest extends TestSupport {
    /**
     * Snapshot targets: the server's demo account and game 1001, plus the values tests overwrite
     * on them.
     */
    private PlatformServer.Account demo;
    private PlatformServer.Game game;
    private BigDecimal balance, tyb;
    private double rate;
    private List<String> ways;

    @Before
    public void keep() {
        // Copied before any test runs so restore can reassign them. BigDecimal values are
        // immutable, so keeping the references is enough as long as tests assign new values rather
        // than mutate the lists.
        demo = server.account("demo");
        game = server.games.get("1001");
        balance = demo.balance;
        tyb = demo.tyb;
        rate = game.rate;
        ways = game.tybPayway;
    }

    @After
    public void restore() {
        // Runs after every test, failing ones too, so a changed rate, balance, coin count or
        // pay-way list does not carry into the next test.
        demo.balance = balance;
        demo.tyb = tyb;
        game.rate = rate;
        game.tybPayway = ways;
    }

    /** The 充值 tab of a user centre, once the balance and the coupons arrived. */
    View topUp(TYActivity centre) {
        View root = centre.getWindow().getDecorView();
        click(root, "充值");
        // The tab counts as loaded only when two things are on screen: the balance, written as the
        // snapshot value followed by 元, and the no-usable-coupon hint.
        waitFor(() -> find(root, TextView.class, balance + "元") != null && find(root, TextView.class, "没有可用优惠券") != null);
        return root;
    }

    /** The shown view with this text (hidden tabs keep their views). */
    static View shown(View root, String text) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so text left in an inactive
        // tab is never matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Searches depth-first in child order. When two shown views carry the same text, the one
        // met first in the tree is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown view with the text, or the nearest clickable view holding it. */
    static void click(View root, String text) {
        View v = shown(root, text);
        // Text views inside a button or row are often not clickable themselves, so the walk climbs
        // parents until a clickable ancestor takes the tap.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        waitFor(() -> true);
    }

    /** Opens the coupon chooser from the coupon row and taps one of its rows. */
    static void choose(View root, String coupon) {
        view(root, "tysdkn_tv_change_discount").performClick();
        waitFor(() -> find(root, TextView.class, coupon) != null);
        assertNull("a game coupon (type 6) is not offered here", find(root, TextView.class, "游戏满30减3（满30元可用）"));
        View row = find(root, TextView.class, coupon);
        ListView list = (ListView) row.getParent();
        // The row's index among the list's children is passed as the position; that equals the
        // adapter position while the list shows its items from the top.
        list.performItemClick(row, list.indexOfChild(row), 0);
        waitFor(() -> true);
    }

    /** The amount the balance payment (chosen before) asks a password for; the dialog is closed again. */
    static String price(View root) {
        click(root, "余额支付");
        // Balance payment must already be the chosen way. The title holds the amount the password
        // dialog asks for, e.g. 支付金额: 85.5.
        String title = shadowOf((AlertDialog) dialog()).getTitle().toString();
        // Dismissed so that the next balance-payment tap shows a new dialog rather than leaving
        // this one on top.
        dialog().dismiss();
        return title;
    }

    static View view(View root, String id) {
        // Looks the id up by its resource name in the com.example.h5 package, so layouts can be
        // addressed by name alone.
        return root.findViewById(root.getResources().getIdentifier(id, "id", "com.example.h5"));
    }

    static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers the package with the Robolectric package manager shadow, so package lookups by
        // that name find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void pageShowsAmountsBalanceCouponsWaysAndPrice() {
        // A rate of 0.9 makes the discount label read 9.0折 and makes each price below 90% of the
        // amount left after the coupon.
        game.rate = 0.9;
        View root = topUp(openUserCentre(loginAsDemo()));
        for (String s : new String[]{"50元", "100元", "200元", "300元", "500元", "1000元", "其他金额", "支付宝", "微信", "余额"}) {
            assertNotNull(s, find(root, TextView.class, s));
        }
        // Expected count: unused type-5 coupons whose condition is at most the starting amount of
        // 50.
        long fit = demo.coupons.stream().filter(c -> !c.used && c.type == 5 && Double.parseDouble(c.condition) <= 50).count();
        assertEquals("有 " + fit + " 张优惠券可用", text(root, "tysdkn_recharge_ybi_tv_cotent"));
        assertEquals("9.0折", text(root, "tysdkn_pay_discount"));
        assertEquals("支付宝支付", text(root, "tysdkn_pay_tyb_right_pay"));
        click(root, "余额");

        // the chooser lists the coupons of type 5 that fit the amount; the price is (amount - coupon) * rate
        click(root, "100元");
        choose(root, "充值满50减5（满50元可用）");
        assertNotNull(find(root, TextView.class, "-￥5.0"));
        assertNotNull(find(root, TextView.class, "使用充值满50减5"));
        // (100 − 5) × 0.9 = 85.5. After the coupon is dropped, 100 × 0.9 = 90.0 below.
        assertEquals("支付金额: 85.5", price(root));
        choose(root, "不使用优惠券");
        assertNotNull(find(root, TextView.class, "暂未选择优惠券"));
        assertEquals("支付金额: 90.0", price(root));

        // a zero amount sends nothing
        ((TextView) view(root, "tysdkn_pay_tyb_item_6_et")).setText("0");
        // The dialog seen before the tap must still be the latest one afterwards, which proves
        // that a zero amount opens no password dialog.
        Dialog last = dialog();
        click(root, "余额支付");
        assertSame(last, dialog());
    }

    @Test
    public void balancePaymentAsksThePayPassword() {
        TYActivity centre = openUserCentre(loginAsDemo());
        click(centre.getWindow().getDecorView(), "我的");
        // Visits the Mine tab first and waits until it shows the tyb snapshot, so the later check
        // against coins starts from a known value.
        waitFor(() -> tyb.toString().equals(text(centre.getWindow().getDecorView(), "tysdkn_tv_mine_my_yubi")));
        View root = topUp(centre);
        click(root, "余额");
        click(root, "余额支付");
        AlertDialog pass = (AlertDialog) dialog();
        assertEquals("支付金额: 50.0", shadowOf(pass).getTitle().toString());
        find(pass.getWindow().getDecorView(), TextView.class, "请输入支付密码").setText("000000");
        pass.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "支付失败 : 支付密码错误".equals(toast()));
        // A rejected password leaves the account's balance untouched.
        assertEquals(balance, demo.balance);

        // Cancelling the password dialog leads to the set-pay-password page; 返回 goes back to the
        // top-up tab.
        click(root, "余额支付");
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> find(root, TextView.class, "设置支付密码") != null);
        click(root, "返回");

        click(root, "余额支付");
        pass = (AlertDialog) dialog();
        find(pass.getWindow().getDecorView(), TextView.class, "请输入支付密码").setText("123456");
        pass.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the 50 amount, the money left is balance − 50 and the coins are tyb + 50; for
        // example, a balance of 200 becomes 150.
        String left = balance.subtract(new BigDecimal(50)).toString(), coins = tyb.add(new BigDecimal(50)).toString();
        waitFor(() -> find(root, TextView.class, left + "元") != null);
        assertEquals("支付成功", toast());
        assertEquals(coins, demo.tyb.toString());

        click(root, "我的");
        waitFor(() -> coins.equals(text(root, "tysdkn_tv_mine_my_yubi")));
        assertEquals(left, text(root, "tysdkn_tv_mine_my_balance"));
    }

    @Test
    public void otherWaysCreateUnpaidOrders() throws Exception {
        // Order numbers that exist before the test, so that only orders made here are checked at
        // the end.
        List<String> before = new ArrayList<>(server.orders.keySet());
        install("com.tencent.mm");
        install("com.eg.android.AlipayGphone");
        MainActivity activity = loginAsDemo();
        TYActivity centre = openUserCentre(activity);
        View root = topUp(centre);
        click(root, "微信");
        click(root, "微信支付");
        waitFor(() -> find(root, TextView.class, "订单支付") != null);
        click(root, "返回");
        click(root, "支付宝");
        click(root, "支付宝支付");
        // This way finishes the centre and hands the order URL to the next started activity.
        waitFor(centre::isFinishing);
        String url = shadowOf(centre).getNextStartedActivity().getDataString();
        assertTrue(url, url.startsWith(server.url() + "/alipayh5?order_no="));

        // Each ways call opens a fresh centre offering only the given server pay-way codes.
        View other = ways(activity, "alipay", "weixin");
        click(other, "支付宝支付");
        waitFor(() -> "支付失败".equals(toast()));
        click(other, "微信");
        click(other, "微信支付");
        // The regex accepts any text in the parentheses and any order number, but it pins the
        // amount at 50.0.
        waitFor(() -> String.valueOf(toast()).matches("微信支付\\(.*\\)未完成: 订单 TY\\d+ 金额 50.0 元 未支付"));

        click(ways(activity, "nowweixin"), "微信支付");
        waitFor(() -> "交易状态:取消".equals(toast()));

        // Five payment attempts ran above, and each must have left one unpaid order. Sorting makes
        // the comparison independent of the order in which values() yields the orders.
        List<String> made = new ArrayList<>();
        for (PlatformServer.Order o : server.orders.values()) {
            if (!before.contains(o.orderNo)) {
                made.add(o.payway);
                assertFalse(o.paid);
            }
        }
        made.sort(null);
        assertEquals(Arrays.asList("alipay", "alipayh5", "nowweixin", "officialweixin", "weixin"), made);
        // None of the unpaid orders may have credited coins.
        assertEquals(tyb, demo.tyb);

        // "gamepay" is shown as the balance button, and pays as one
        View coins = ways(activity, "alipayh5", "gamepay");
        click(coins, "余额");
        assertEquals("支付金额: 50.0", price(coins));

        // answers that don't parse: the payment fails
        View broken = ways(activity, "z_pay_ali_pay", "weixin");
        UrlManager.BASE = answering(UNREADABLE_PAY);
        for (String way : new String[]{"支付宝", "微信"}) {
            // Reset before each way, so the second wait cannot be met by the first way's failure
            // toast.
            ShadowToast.reset();
            click(broken, way);
            click(broken, way + "支付");
            waitFor(() -> "支付失败".equals(toast()));
        }
    }

    @Test
    public void aDroppedCouponStaysOffTheNextOrder() {
        install("com.tencent.mm");
        View root = topUp(openUserCentre(loginAsDemo()));
        click(root, "微信");
        click(root, "100元");
        List<Object> coupons = new ArrayList<>();
        for (String coupon : new String[]{"充值满50减5（满50元可用）", "不使用优惠券"}) {
            // In each pass, the new orders are found by comparing against the order numbers
            // present before it. The first pass uses the coupon and the second drops it.
            List<String> before = new ArrayList<>(server.orders.keySet());
            choose(root, coupon);
            click(root, "微信支付");
            waitFor(() -> find(root, TextView.class, "订单支付") != null);
            click(root, "返回");
            server.orders.values().stream().filter(o -> !before.contains(o.orderNo)).forEach(o -> coupons.add(o.coupon));
        }
        // Exactly one order per pass. The second order must carry no coupon even though the first
        // one did.
        assertEquals(2, coupons.size());
        assertNotNull(coupons.get(0));
        assertNull(coupons.get(1));
    }

    /** The server offers other pay ways: the profile fetches them again, a new user centre shows them. */
    View ways(MainActivity activity, String... offered) {
        // Changes what the server reports for game 1001; the client learns of it only through a
        // profile fetch.
        game.tybPayway = Arrays.asList(offered);
        TYActivity centre = openUserCentre(activity);
        click(centre.getWindow().getDecorView(), "我的");
        // Waiting on TYAppService.tyb_payway confirms that the client stored the new list before
        // the centre is replaced.
        waitFor(() -> Arrays.asList(offered).equals(TYAppService.tyb_payway));
        // The centre used for the fetch is closed, and only a centre opened after the fetch
        // provides the top-up tab.
        centre.finish();
        return topUp(openUserCentre(activity));
    }

    @Test
    public void rechargeRecordOpensItsPage() {
        View root = topUp(openUserCentre(loginAsDemo()));
        click(root, "充值记录");
        waitFor(() -> find(root, TextView.class, "返回") != null);
        assertEquals("充值记录", text(root, "tysdk_center_user_views_title"));
    }

    @Test
    public void typedAmountsFollowTheRulesOfThePresets() {
        game.rate = 0.9;
        View root = topUp(openUserCentre(loginAsDemo()));
        click(root, "余额");
        TextView amount = (TextView) view(root, "tysdkn_pay_tyb_item_6_et");
        amount.setText("60");
        // 60 × 0.9 = 54.0: a typed amount is priced the same way as a preset one.
        assertEquals("支付金额: 54.0", price(root));
        // 60000 exceeds the 50000 cap, so a toast warns and the field is rewritten to 50000.
        amount.setText("60000");
        assertEquals("最大金额不得超过5万", toast());
        assertEquals("50000", amount.getText().toString());
        // a coupon whose condition the typed amount misses is not taken off
        choose(root, "充值满50减5（满50元可用）");
        amount.setText("30");
        assertNotNull(find(root, TextView.class, "不满足使用条件"));
        // 30 misses the coupon's condition of 50, so the 5 is not taken off: 30 × 0.9 = 27.0.
        assertEquals("支付金额: 27.0", price(root));
    }
}
