/*
 * Tests the user centre's profile tab, opened from the game screen's float button: the values
 * fetched from the PlatformServer, the nickname dialog, the auto-login switch, account switching,
 * rows that open web pages and the float button's red dot. The mine helper keeps the
 * ActivityController of the last centre it built, so a finished centre is destroyed before a new
 * one starts. Accounts are seeded per test with one password. Server fields are then edited
 * directly, so a test can show that the screens refetch them.
 */
package com.example.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.PropertyChangeEvent;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import standin.PlatformServer;

/** The user centre opened from the float button, its profile page and rows. */
public class UserCentreTest extends TestSupport {

    /** Logs in from the app's login screen with an account the test seeded at the stand-in. */
    static MainActivity loginAs(String user) {
        MainActivity activity = startApp();
        submitLogin(user, "pw1234", "登录");
        waitFor(() -> !dialog().isShowing() && TYAppService.usertyb != null); // the wallet fetched after login
        return activity;
    }

    /**
     * The controller of the last centre mine built, kept so its lifecycle can be ended before the
     * next one.
     */
    private ActivityController<TYActivity> shown;

    /** Opens the user centre from the float button and its profile tab (a closed centre is destroyed first, as the system does). */
    TYActivity mine(MainActivity activity) {
        // Destroys the previous centre only when it is finishing, so two centres are not left
        // alive together.
        if (shown != null && shown.get().isFinishing()) {
            shown.destroy();
        }
        find(activity.getWindow().getDecorView(), TextView.class, "TY").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Builds the centre from the intent the float button recorded, then opens its profile tab.
        shown = Robolectric.buildActivity(TYActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        TYActivity centre = shown.get();
        find(centre.getWindow().getDecorView(), TextView.class, "我的").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return centre;
    }

    /**
     * Reads a TextView's text by id; a null text comes back as "null".
     */
    static String text(TYActivity centre, int id) {
        return String.valueOf(((TextView) centre.findViewById(id)).getText());
    }

    /** Taps the profile row holding the given label. */
    static void click(TYActivity centre, String row) {
        ((View) find(centre.getWindow().getDecorView(), TextView.class, row).getParent()).performClick();
        // Idles so the page or fragment the row tap posted is in place before the caller checks
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileShowsTheServersValues() throws Exception {
        MainActivity activity = startApp();
        // Registering through the login dialog creates the account, so its server record can be
        // edited before the profile is fetched.
        submitLogin("uc_profile", "pw1234", "注册"); // a new account, never verified
        waitFor(() -> !dialog().isShowing() && TYAppService.usertyb != null);
        PlatformServer.Account a = server.account("uc_profile");
        // The seven-character nickname must show as its first five characters plus an ellipsis;
        // with the bound phone the hint reads as rebind, and the VIP icon is expected visible at
        // level 2.
        a.nickname = "一二三四五六七";
        a.tyb = new BigDecimal("12.50");
        a.balance = new BigDecimal("3.00");
        a.integral = 7;
        a.phone = "13800000001";
        a.memberlevel = 2;
        TYActivity centre = mine(activity); // refetches the profile
        TYEvent.getDefault().post(new PropertyChangeEvent()); // and the amounts
        // The amounts and the profile come from separate answers, so the wait covers one value
        // from each.
        waitFor(() -> "12.50".equals(text(centre, Ry.id.tysdkn_tv_mine_my_yubi))
                && "换绑".equals(text(centre, Ry.id.tysdkn_tv_bind_phone_hint)));
        screenshot(centre.getWindow().getDecorView(), "mine.png");
        assertEquals("uc_profile", text(centre, Ry.id.tysdkn_tv_mine_user_name));
        assertEquals("一二三四五...", text(centre, Ry.id.tysdkn_tv_mine_nick_name));
        assertEquals("12.50", text(centre, Ry.id.tysdkn_tv_mine_my_yubi));
        assertEquals("3.00", text(centre, Ry.id.tysdkn_tv_mine_my_balance));
        assertEquals("7", text(centre, Ry.id.tysdkn_tv_my_integral));
        assertEquals("未认证", text(centre, Ry.id.tysdkn_tv_real_name_hint));
        assertEquals("换绑", text(centre, Ry.id.tysdkn_tv_bind_phone_hint));
        assertEquals(View.VISIBLE, centre.findViewById(Ry.id.tysdkn_img_new_vip).getVisibility());
    }

    /** Types a name into the nickname box that a tap on the nickname opens, and confirms it. */
    static void editNickname(TYActivity centre, String current, String name) {
        // The nickname tap opens an AlertDialog whose edit box is found by its current text; the
        // positive button submits.
        centre.findViewById(Ry.id.tysdkn_tv_mine_nick_name).performClick();
        AlertDialog box = (AlertDialog) dialog();
        find(box.getWindow().getDecorView(), EditText.class, current).setText(name);
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nicknameChange() throws Exception {
        server.addAccount("uc_nick", "pw1234").nickname = "小明";
        MainActivity activity = loginAs("uc_nick");
        TYActivity centre = mine(activity);
        // Empty gives an immediate refusal toast, the unchanged name nothing, and a new name a
        // success toast, so the count of 2 confirms the middle attempt stayed silent.
        editNickname(centre, "小明", "");
        assertEquals("名字不能为空", toast());
        editNickname(centre, "小明", "小明");
        editNickname(centre, "小明", "小红");
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("小红", server.account("uc_nick").nickname);
        assertEquals(2, ShadowToast.shownToastCount()); // the unchanged name sent nothing
        // Back finishes the centre; a new centre must show the name read back from the server.
        centre.onBackPressed();
        assertTrue(centre.isFinishing());
        TYActivity again = mine(activity);
        assertEquals("小红", text(again, Ry.id.tysdkn_tv_mine_nick_name));
    }

    @Test
    public void autoLoginToggle() throws Exception {
        server.addAccount("uc_auto", "pw1234");
        TYActivity centre = mine(loginAs("uc_auto"));
        // Auto-login starts unchecked; checking it stores the flag in the SDK's preferences.
        CheckBox toggle = centre.findViewById(Ry.id.tysdkn_cb_self_auto_login);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertTrue(PreferencesUtils.getisShowQuikLogin(centre));

        // the next start logs in with the saved account without asking
        Dialog loginScreen = dialog();
        String token = TYAppService.token;
        // A new game activity logs in by itself: its page address gets a new token, and the latest
        // dialog is still the old login screen, so no login screen was shown.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> next.mWebView.getUrl() != null && next.mWebView.getUrl().contains(TYAppService.token) && !TYAppService.token.equals(token));
        assertSame(loginScreen, dialog());
        assertEquals("uc_auto", server.byToken(TYAppService.token).username);

        centre = mine(next);
        toggle = centre.findViewById(Ry.id.tysdkn_cb_self_auto_login);
        assertTrue(toggle.isChecked());
        // Unchecking clears the flag, so the next start shows a new login dialog.
        toggle.performClick();
        assertFalse(PreferencesUtils.getisShowQuikLogin(centre));
        startApp();
        assertNotSame(loginScreen, dialog());
    }

    @Test
    public void switchAccount() throws Exception {
        server.addAccount("uc_switch1", "pw1234");
        server.addAccount("uc_switch2", "pw1234");
        MainActivity activity = loginAs("uc_switch1");
        TYActivity centre = mine(activity);
        Dialog first = dialog();
        // Without a switch callback the row finishes the centre and shows a new login dialog.
        click(centre, "切换账号");
        assertTrue(centre.isFinishing());
        waitFor(() -> dialog() != first && dialog().isShowing());
        submitLogin("uc_switch2", "pw1234", "登录");
        waitFor(() -> !dialog().isShowing() && TYAppService.tyuserinfo != null);
        assertEquals("uc_switch2", server.byToken(TYAppService.token).username);

        // a game that set a SwitchUserCallBack gets the switch handed over instead
        final int[] calls = {0};
        // With a callback set, the row calls it exactly once, and the latest dialog stays the
        // same, so the SDK shows no login screen of its own.
        TYFactory.getTYApi().switchUser(activity, () -> calls[0]++);
        centre = mine(activity);
        Dialog second = dialog();
        click(centre, "切换账号");
        assertTrue(centre.isFinishing());
        assertEquals(1, calls[0]);
        assertSame(second, dialog());
    }

    /** The page on top of the centre after a row tap: its title and address. */
    static String page(TYActivity centre) {
        FragmentManager fm = centre.getSupportFragmentManager();
        // Looks up the fragment tagged with the last back-stack entry's name; the title bar must
        // show that page's title argument.
        Fragment top = fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
        assertTrue(top instanceof WebViewFragment);
        assertEquals(top.getArguments().getString("title"), text(centre, Ry.id.tysdk_center_user_views_title));
        return top.getArguments().getString("title") + " " + top.getArguments().getString("url");
    }

    @Test
    public void rowsOpenSdkPagesAndClosingThemRefreshes() throws Exception {
        PlatformServer.Account a = server.addAccount("uc_rows", "pw1234");
        TYActivity centre = mine(loginAs("uc_rows"));
        String[][] rows = {{"修改登录密码", "修改密码 https://sdk3.example/setting/changeuserpasshtml.html"},
                {"修改支付密码", "设置支付密码 https://sdk3.example/setting/changepaypasshtml.html"},
                {"消费记录", "消费记录 " + server.url() + "/payrecord"}};
        // Each row opens its web page, and back pops it, leaving the back stack empty.
        for (String[] row : rows) {
            click(centre, row[0]);
            assertEquals(row[1], page(centre));
            centre.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, centre.getSupportFragmentManager().getBackStackEntryCount());
        }

        // the phone bound and the name verified on those pages show once each page closes
        assertEquals("未绑定", text(centre, Ry.id.tysdkn_tv_bind_phone_hint));
        click(centre, "绑定手机");
        assertEquals("绑定手机 https://sdk3.example/setting/bindmobilehtml.html", page(centre));
        // Changes the server record while the page is open; closing it through the title bar's
        // back button refetches the profile, and the phone hint changes.
        a.phone = "13800000003";
        centre.findViewById(Ry.id.tysdk_back_ll).performClick();
        waitFor(() -> "换绑".equals(text(centre, Ry.id.tysdkn_tv_bind_phone_hint)));
        // A non-empty identity makes the real-name hint read as verified once this page closes.
        a.identity = "110101**********34";
        click(centre, "实名认证");
        assertEquals("实名认证 https://sdk3.example/setting/realnamehtml.html", page(centre));
        centre.onBackPressed();
        waitFor(() -> "已认证".equals(text(centre, Ry.id.tysdkn_tv_real_name_hint)));

        // a change of balance refetches the amounts
        a.balance = new BigDecimal("88.00");
        // Posting PropertyChangeEvent makes the profile refetch the amounts, picking up the new
        // balance.
        TYEvent.getDefault().post(new PropertyChangeEvent());
        waitFor(() -> "88.00".equals(text(centre, Ry.id.tysdkn_tv_mine_my_balance)));
    }

    @Test
    public void redDotFollowsTheServersNotices() throws Exception {
        MainActivity activity = loginAsDemo();
        // The dot is the second child of the float button's parent.
        View dot = ((ViewGroup) find(activity.getWindow().getDecorView(), TextView.class, "TY").getParent()).getChildAt(1);
        waitFor(() -> dot.getVisibility() == View.VISIBLE); // demo has an unread message
        PlatformServer.News unread = server.account("demo").news.get(0);
        // Marks demo's unread message read; opening the centre makes the game screen recheck and
        // hide the dot. The finally puts it back, since the shared server keeps demo for later
        // tests.
        unread.isread = 1;
        try {
            mine(activity);
            waitFor(() -> dot.getVisibility() == View.GONE);
        } finally {
            unread.isread = 0;
        }
    }
}
