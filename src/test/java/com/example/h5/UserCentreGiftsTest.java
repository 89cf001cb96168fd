/*
 * Exercises the user centre's gift, discount, new-message dot and sub-account screens after
 * logging in as the server's seeded demo user. The helpers search by part of a text instead of the
 * whole, press buttons inside the list row that shows a text, and take the topmost fragment. Each
 * helper reads the decor view after idling the main looper, so updates just posted are visible.
 * The tests check both what the screens show and what the PlatformServer recorded.
 */
package com.example.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.tysdk.fragment.AddIDFragment;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.tygrm.sdk.TYRUtils;

import org.junit.Test;

import java.util.List;

import standin.PlatformServer;

/** The user centre's gift centre, discounts, new-message dots and sub-accounts. */
public class UserCentreGiftsTest extends TestSupport {

    /** The text view whose text contains the given part, or null. */
    static TextView text(View root, String part) {
        // Depth-first substring match on the text only, unlike find, which compares the whole text
        // or hint.
        if (root instanceof TextView && String.valueOf(((TextView) root).getText()).contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View root(TYActivity centre) {
        // Idles the looper before every read so the tree reflects work posted so far.
        shadowOf(Looper.getMainLooper()).idle();
        return centre.getWindow().getDecorView();
    }

    /** Presses the button of the list row showing the given text. */
    static void press(TYActivity centre, String rowText, String button) {
        // Waits for the row, then searches only the row's parent for the button, so a
        // same-labelled button of another row is never pressed.
        waitFor(() -> text(root(centre), rowText) != null);
        find((View) text(root(centre), rowText).getParent(), Button.class, button).performClick();
    }

    static Fragment top(TYActivity centre) {
        // The last fragment in the manager's list is taken as the one on top.
        List<Fragment> all = centre.getSupportFragmentManager().getFragments();
        return all.get(all.size() - 1);
    }

    @Test
    public void giftCentreClaimsShowsCodeAndRefusesASecondClaim() throws Exception {
        TYActivity centre = openUserCentre(loginAsDemo());
        PlatformServer.Gift gift = server.games.get("1001").gifts.get(0);
        // Claiming shows an AlertDialog with the code the server handed to demo, which it records
        // in claimed.
        press(centre, gift.title, "领取");
        waitFor(() -> dialog() instanceof AlertDialog && dialog().isShowing());
        String code = gift.claimed.get("demo");
        assertNotNull(code);
        assertNotNull(text(dialog().getWindow().getDecorView(), code));
        dialog().dismiss();
        // After the dialog closes, the row itself lists the claimed code.
        waitFor(() -> text(root(centre), "礼包码: " + code) != null);
        screenshot(root(centre), "gifts.png");

        // A second claim of the same gift only gets a refusal toast.
        press(centre, gift.title, "领取");
        waitFor(() -> "已领取过该礼包".equals(toast()));

        press(centre, gift.title, "客服");
        waitFor(() -> top(centre) instanceof WebViewFragment);
        // The service button opens a WebViewFragment whose url argument is a fixed service page.
        assertEquals("http://sdk.example/service/run.html", top(centre).getArguments().getString("url"));
        // onBack leaves the web page; tapping the row itself opens the detail page, whose address
        // ends with the gift id.
        centre.onBack();
        ((View) text(root(centre), gift.title).getParent()).performClick();
        waitFor(() -> top(centre) instanceof WebViewFragment);
        assertEquals("http://sdk.example/gift/details.html?gift_id=" + gift.id, top(centre).getArguments().getString("url"));
    }

    @Test
    public void discountClaimedCouponReachesTheCashier() throws Exception {
        TYActivity centre = openUserCentre(loginAsDemo());
        PlatformServer.Coupon offer = server.games.get("1001").promotions.get(0);
        ((View) find(root(centre), TextView.class, "折扣").getParent()).performClick();
        // The discount tab opens by tapping its label's parent; claiming the first promotion
        // removes it from the list and records its id on the account.
        press(centre, offer.title, "领取");
        waitFor(() -> "领取成功".equals(toast()));
        waitFor(() -> text(root(centre), offer.title) == null);
        assertTrue(server.account("demo").promotionsTaken.contains(offer.id));

        find(root(centre), TextView.class, "充值").performClick();
        waitFor(() -> find(root(centre), TextView.class, "充值记录") != null);
        ((TextView) root(centre).findViewById(R.id.tysdkn_pay_tyb_item_6_et)).setText("100");
        // Types 100 as the amount and opens the coupon picker, which must list the claimed coupon
        // with its 100 minimum in the label.
        root(centre).findViewById(R.id.tysdkn_tv_change_discount).performClick();
        waitFor(() -> text(root(centre), offer.title + "（满100元可用）") != null);
        screenshot(root(centre), "cashier_coupons.png");
    }

    @Test
    public void newMessageDotsClearedWhenTheirTabOpens() throws Exception {
        MainActivity activity = loginAsDemo();
        // Stores a newer time for gifts (2000) than for discounts (1000), so the centre opens on
        // the gift view and shows the red dot on the discount tab.
        TYRUtils.setIsBlockNewMsgTime(activity, 2000, "newMsgGiftTime");
        TYRUtils.setIsBlockNewMsgTime(activity, 1000, "newMsgDiscountTime");
        PlatformServer.Account demo = server.account("demo");
        TYActivity centre = openUserCentre(activity);
        View dot = root(centre).findViewById(R.id.tysdkn_popwind_discount_item_red);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(View.VISIBLE, root(centre).findViewById(R.id.tysdkn_curgame_gift_view).getVisibility());
        screenshot(root(centre), "dots.png");

        ((View) find(root(centre), TextView.class, "折扣").getParent()).performClick();
        // Opening the discount tab hides its dot, resets its stored time to 0 and has the server
        // mark every demo message read.
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(0, TYRUtils.getIsBlockNewMsgTime(activity, "newMsgDiscountTime"));
        waitFor(() -> demo.news.stream().allMatch(n -> n.isread == 1));

        // the discount time is now the newest: its tab opens, the gift tab shows the dot
        centre.finish();
        // Marks the first message unread again so the gift tab has something to clear on the
        // second opening.
        demo.news.get(0).isread = 0;
        TYRUtils.setIsBlockNewMsgTime(activity, 3000, "newMsgDiscountTime");
        TYActivity again = openUserCentre(activity);
        View giftDot = root(again).findViewById(R.id.tysdkn_popwind_gift_item_red);
        assertEquals(View.VISIBLE, giftDot.getVisibility());
        assertEquals(View.VISIBLE, root(again).findViewById(R.id.tysdkn_curgame_recharge_view).getVisibility());
        assertEquals(View.GONE, root(again).findViewById(R.id.tysdkn_popwind_discount_item_red).getVisibility());
        ((View) find(root(again), TextView.class, "礼包").getParent()).performClick();
        assertEquals(View.GONE, giftDot.getVisibility());
        assertEquals(0, TYRUtils.getIsBlockNewMsgTime(activity, "newMsgGiftTime"));
        waitFor(() -> demo.news.get(0).isread == 1);
    }

    @Test
    public void subAccountAddedAndMadeDefaultLogsTheGameInAsIt() throws Exception {
        MainActivity activity = loginAsDemo();
        TYActivity centre = openUserCentre(activity);
        find(root(centre), TextView.class, "我的").performClick();
        ((View) find(root(centre), TextView.class, "我的小号").getParent()).performClick();
        waitFor(() -> top(centre) instanceof AddIDFragment);
        PlatformServer.Account demo = server.account("demo");
        // The list already holds demo's first seeded sub-account, shown with its member id in
        // parentheses.
        assertNotNull(text(root(centre), "小号1  (" + demo.subaccounts.get(0).memId + ")"));

        find(root(centre), Button.class, "添加小号").performClick();
        // An empty name shows a refusal toast at once, read without waiting.
        assertEquals("小号名称不能为空", toast());
        find(root(centre), TextView.class, "小号名称").setText("二号");
        find(root(centre), Button.class, "添加小号").performClick();
        waitFor(() -> "添加成功".equals(toast()));
        String memId = demo.subaccounts.get(1).memId;
        waitFor(() -> text(root(centre), "二号  (" + memId + ")") != null);
        screenshot(root(centre), "subaccounts.png");

        // Clicking the new row at position 1 asks for confirmation; accepting makes it the
        // default, which the server shows by moving it to the first place.
        ListView list = (ListView) text(root(centre), "二号").getParent();
        list.performItemClick(text(root(centre), "二号"), 1, 1);
        waitFor(() -> dialog() instanceof AlertDialog && dialog().isShowing());
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The centre finishes, the login screen (a non-alert dialog) shows again, and the token is
        // cleared.
        waitFor(() -> centre.isFinishing() && dialog().isShowing() && !(dialog() instanceof AlertDialog));
        assertEquals(memId, demo.subaccounts.get(0).memId);
        assertNull(TYAppService.token);

        submitLogin("demo", "123456", "登录");
        waitFor(() -> !dialog().isShowing() && TYAppService.token != null);
        String url = activity.mWebView.getUrl();
        // After logging in again, the game page address carries game 1001, the new token and the
        // default sub-account's member id.
        assertTrue(url, url.endsWith("?game_id=1001&user_token=" + TYAppService.token + "&mem_id=" + memId));
    }
}
