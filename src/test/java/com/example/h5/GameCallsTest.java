/*
 * Checks the SDK calls a game makes through the JavaScript bridge objects and the ITYApi instance:
 * role uploads, order checks, back-key logout and exit, expired sessions, init refusals and the
 * real-name gate. Results are read from the server object's maps, toasts, dialogs and started
 * intents. Calls that end in System.exit run inside expectExit, which installs a SecurityManager
 * that turns the exit into an exception and then puts the previous manager back. resetServer
 * undoes the two server switches that some tests turn on.
 */
package com.example.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.interfaces.ITYApi;
import com.sdk.tysdk.interfaces.NeedLogoutCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.ui.ProgressWebView;
import com.sdk.tysdk.ui.TYAppService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.security.Permission;
import java.time.Duration;
import java.util.Map;

import standin.PlatformServer;

/** The game's calls into the SDK (role info, order check, logout and exit, init outcomes). */
public class GameCallsTest extends TestSupport {
    /**
     * One API instance from the factory serves every test in the class.
     */
    static final ITYApi API = TYFactory.getTYApi();

    @After
    public void resetServer() {
        server.requiredVersion = null;
        server.hasidcard = 0;
    }

    static JSInterface bridge(MainActivity a, String name) {
        // Fetched from the WebView shadow by name; the tests use both android and tyy_web_game.
        return (JSInterface) shadowOf((WebView) a.mWebView.getView()).getJavascriptInterface(name);
    }

    static Map<String, String> role() {
        // The demo account's role map for game 1001, or null until a role upload has reached the
        // server.
        return server.account("demo").roles.get("1001");
    }

    /** Runs the action with System.exit trapped; fails unless it calls System.exit(0). */
    @SuppressWarnings("removal")
    static void expectExit(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so the action and the restore in finally still work.
        // Only checkExit objects, and it puts the exit status in its message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // Reached only if the action returns normally. An AssertionError is not a
            // SecurityException, so it passes through the catch below.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even when an assertion fails, so later tests run with the earlier security
            // manager.
            System.setSecurityManager(before);
        }
    }

    static void assertWentHome(Activity a) {
        // The exit path must have started an intent carrying CATEGORY_HOME.
        Intent home = shadowOf(a).getNextStartedActivity();
        assertTrue(String.valueOf(home), home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void roleInfoReachesTheServer() throws Exception {
        MainActivity a = loginAsDemo();
        // The fields are pipe-separated; as the asserts below read them, the 2nd is the level, the
        // 5th the role name and the 9th the party name.
        bridge(a, "android").uploadInfo("1|30|2|500|剑客|s1|一区|r100|天下盟");
        waitFor(() -> role() != null);
        assertEquals("剑客", role().get("rolename"));
        assertEquals("30", role().get("rolelevel"));
        assertEquals("天下盟", role().get("partyname"));
        // cp_id is the member id of the account's first sub-account.
        assertEquals(server.account("demo").subaccounts.get(0).memId, role().get("cp_id"));

        bridge(a, "tyy_web_game").uploadInfo("1|31|2"); // too short: dropped
        // The JSON form replaces the role; waiting on the new name covers the time the upload
        // takes.
        API.setInfo(a, new JSONObject().put("roleid", "r200").put("rolename", "法师").put("rolelevel", "5")
                .put("zoneid", "s2").put("zonename", "二区"));
        waitFor(() -> "法师".equals(role().get("rolename")));
        assertEquals("r200", role().get("roleid"));
        assertEquals("s2", role().get("zoneid"));
    }

    @Test
    public void orderCheckParsesAKnownOrder() throws Exception {
        MainActivity a = loginAsDemo();
        // The constructor is reached by reflection and made accessible in order to seed a known
        // order, TY7, for alipay.
        Constructor<PlatformServer.Order> c = PlatformServer.Order.class.getDeclaredConstructor(String.class, String.class,
                String.class, String.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, PlatformServer.Coupon.class);
        c.setAccessible(true);
        server.orders.put("TY7", c.newInstance("TY7", "demo", "1001", "alipay", new BigDecimal("10.00"), new BigDecimal("9.00"), null, null));
        ShadowToast.reset();
        bridge(a, "android").checkorder("TY7");
        // Nothing marks the end of the check, so the test lets one second of wall time pass before
        // asserting that no toast appeared.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end); // the answer is parsed into PayBean: no toast, no exception
        assertNull(toast());

        bridge(a, "tyy_web_game").checkorder("TY-unknown");
        // An order the server does not hold ends in the failure toast.
        waitFor(() -> "失败支付".equals(toast()));
    }

    @Test
    public void backKeyAsksThenLogsOutAndExits() {
        MainActivity a = loginAsDemo();
        String token = TYAppService.token;
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idling the main looper runs the work posted by the key event before the dialog is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) dialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button only closes the prompt: the game keeps running and the session token
        // stays on the server.
        assertFalse(ask.isShowing());
        assertFalse(a.isFinishing());
        assertNotNull(server.byToken(token));

        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) dialog();
        // The positive button ends in exit(0). Both the click and the looper idle run inside the
        // trap, so an exit from posted work is caught as well.
        expectExit(() -> {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertTrue(a.isFinishing());
        assertWentHome(a);
        // The token's removal from the server is awaited rather than asserted at once.
        waitFor(() -> server.byToken(token) == null);
        assertFalse(API.isLogin());
    }

    @Test
    public void expiredLoginGoesOutAndTheGameExits() {
        MainActivity a = loginAsDemo();
        server.tokens.remove(TYAppService.token); // the server no longer knows the session
        bridge(a, "android").uploadInfo("1|30|2|500|剑客|s1|一区|r100|天下盟");
        // At first the expired session is only reported; the login state stays on until the
        // two-second delay has passed.
        waitFor(() -> "登录过期,游戏将在2s后退出".equals(toast()));
        assertTrue(API.isLogin());
        // idleFor advances the main looper clock by two seconds, which runs the delayed logout and
        // exit.
        expectExit(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)));
        assertFalse(API.isLogin());
        assertWentHome(a);
    }

    @Test
    public void initAsksForAnUpdate() {
        // With a required version set, init shows an update dialog instead of the login screen.
        server.requiredVersion = "v9.0";
        MainActivity a = startApp();
        AlertDialog update = (AlertDialog) dialog();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.url() + "/download/1001", open.getDataString());
        // The dialog stays open after the download link is opened, and no login happens.
        assertTrue(update.isShowing());
        assertFalse(API.isLogin());
    }

    @Test
    public void initRefusedOrFailedKeepsLoginClosed() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        TYParam p = new TYParam();
        // Each pass fills one more field. Pass 1 starts empty and sets TY_APPID to 9999. Pass 2
        // still lacks TY_CLIENTID, keeps 9999 and sets cid. Pass 3 lacks only TY_CLIENTKEY. Each
        // pass expects the refusal for the first missing field.
        String[] refusals = {"TY_APPID is null", "TY_CLIENTID is null", "TY_CLIENTKEY is null"};
        for (String refusal : refusals) {
            API.initSDK(game, p, null);
            assertEquals(refusal, toast());
            p.TY_APPID = p.TY_CLIENTID == null ? "9999" : p.TY_APPID;
            p.TY_CLIENTID = refusal.startsWith("TY_CLIENTID") ? "cid" : p.TY_CLIENTID;
        }
        // Login before a successful init is refused with a toast.
        API.Login(game, new Listener(), () -> {
        });
        assertEquals("SDK未初始化成功请检查网络!", toast());

        p.TY_CLIENTKEY = "key";
        API.initSDK(game, p, null); // a game the server does not know
        waitFor(() -> "游戏不存在".equals(toast()));
        assertFalse(API.isInit());
        ShadowToast.reset();
        API.Login(game, new Listener(), () -> {
        });
        // Login against the unknown game gets the same toast and opens no login dialog.
        waitFor(() -> "游戏不存在".equals(toast()));
        assertNull(dialog());

        // an init answer that is no envelope at all
        System.setProperty("tysdk.server", answering("<html>busy</html>"));
        p.TY_APPID = "1001";
        API.initSDK(game, p, null);
        // A body that is not JSON makes init report a parse error and stay uninitialised.
        waitFor(() -> "SDK初始化解析出错".equals(toast()));
        assertFalse(API.isInit());
    }

    @Test
    public void realNameGateOpensTheRealNamePage() {
        // With hasidcard set, an account without an identity meets the real-name gate at login.
        server.hasidcard = 1;
        server.addAccount("noid", "pw1234");
        startApp();
        // The login dialog is kept so that the second attempt can be typed into it once the
        // real-name page is closed.
        Dialog login = dialog();
        submitLogin("noid", "pw1234", "登录");
        waitFor(() -> "请先进行身份认证".equals(toast()));
        assertFalse(API.isLogin());
        ProgressWebView page = (ProgressWebView) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "/realname?hasTitle=1", shadowOf(page).getLastLoadedUrl());
        // The page is loaded with the new session's token as a header, and that token maps to noid
        // on the server.
        assertEquals("noid", server.tokens.get(shadowOf(page).getLastAdditionalHttpHeaders().get("token")));
        dialog().dismiss();

        submitLoginIn(login, "demo", "123456"); // a masked identity counts as verified
        waitFor(API::isLogin);
    }

    @Test
    public void publicCallsAnswerForThemselves() {
        MainActivity a = startApp();
        assertTrue(API.isInit());
        assertFalse(API.isLogin());
        assertNull(API.getRealNameInfo());
        assertEquals("v4.1.1", API.getSDKVer());
        submitLogin("demo", "123456", "登录");
        waitFor(API::isLogin);
        RealNameInfo real = API.getRealNameInfo();
        // The real-name data comes back masked.
        assertEquals("张*", real.name);
        assertEquals("110101**********34", real.identity);

        String token = TYAppService.token;
        API.setServerID("s9");
        // The empty id leaves the earlier s9 in place on the server.
        API.setServerID("");
        API.preExit(a);
        // preExit logs out and removes the token on the server, but does not finish the activity.
        waitFor(() -> server.byToken(token) == null);
        assertEquals("s9", server.account("demo").serverId);
        assertFalse(API.isLogin());
        assertFalse(a.isFinishing());
    }

    static void submitLoginIn(Dialog d, String user, String password) {
        // Fills and submits one given dialog, finding its fields by their shown texts; this is
        // used once another dialog has been on top.
        View root = d.getWindow().getDecorView();
        find(root, TextView.class, "用户名").setText(user);
        find(root, TextView.class, "密码").setText(password);
        find(root, TextView.class, "登录").performClick();
    }

    /**
     * A listener that ignores both outcomes, for calls whose results the tests read elsewhere.
     */
    static class Listener implements OnLoginListener {
        @Override
        public void loginError(ErrorMsg errorMsg) {
        }

        @Override
        public void loginSuccess(LoginSucParam param, RealNameInfo real) {
        }
    }
}
