/*
 * Covers the login screen end to end: registration and the game URL it loads, refusals shown as
 * toasts or passed to loginError, login answers that fail to parse, and a profile without an
 * identity. Each test starts the app against the server object and reads results from its account
 * and token maps, from TYAppService and from toasts.
 */
package com.example.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;

import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.handle.UrlManager;
import com.sdk.tysdk.interfaces.NeedLogoutCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.PlatformServer;

public class LoginTest extends TestSupport {

    /** The start: X5 init, config, SDK init against the stand-in, login screen (saved as target/start.png). */
    @Test
    public void startRegisterAndLoginLoadsTheGameUrl() throws Exception {
        MainActivity activity = startApp();
        screenshot(dialog().getWindow().getDecorView(), "start.png");
        submitLogin("player1", "secret1", "注册");
        // Registering also logs in: the dialog closes and the server now holds the new account.
        waitFor(() -> !dialog().isShowing());

        PlatformServer.Account account = server.account("player1");
        assertNotNull(account);
        String token = TYAppService.token;
        assertEquals("player1", server.byToken(token).username);
        String url = activity.mWebView.getUrl();
        // The game URL carries the game id, the session token and, last, the small member id.
        assertTrue(url, url.startsWith("https://m.gamesite.example/index/h5game_jump.html?game_id=1001&user_token=" + token + "&mem_id="));
        assertTrue(url.endsWith("&mem_id=" + TYAppService.small_mem_id));
        // The same token is set as a cookie for the game URL.
        assertEquals("tianyuyou_logininfo=" + token, CookieManager.getInstance().getCookie(url));
    }

    @Test
    public void refusedLogins() {
        MainActivity activity = startApp();
        submitLogin("", "x", "登录");
        // An empty username is refused without waiting, so the toast is checked at once.
        assertEquals("用户名不能为空", toast());

        submitLogin("demo", "wrong", "登录");
        waitFor(() -> "密码错误".equals(toast()));
        assertTrue(dialog().isShowing());

        // a game that asked for error callbacks hears the server's refusal through loginError
        final List<ErrorMsg> errors = new ArrayList<>();
        // With error callbacks on, the refusal reaches loginError. The open dialog is dismissed
        // first, and the test waits for Login to show one again.
        TYFactory.getTYApi().setCanLoginErrorCB(true);
        dialog().dismiss();
        TYFactory.getTYApi().Login(activity, new OnLoginListener() {
            @Override
            public void loginError(ErrorMsg errorMsg) {
                errors.add(errorMsg);
            }

            @Override
            public void loginSuccess(LoginSucParam param, RealNameInfo real) {
            }
        }, new NeedLogoutCallBack() {
            @Override
            public void onLoginOut() {
            }
        });
        waitFor(() -> dialog().isShowing());
        submitLogin("demo", "wrong", "登录");
        waitFor(() -> !errors.isEmpty());
        assertEquals("密码错误", errors.get(0).msg);
    }

    @Test
    public void loginAnswersThatDontParseAreReported() throws Exception {
        startApp();
        // a login object that doesn't map to the login bean
        UrlManager.BASE = answering("{\"code\":200,\"msg\":\"ok\",\"data\":{\"token\":{}}}");
        submitLogin("demo", "123456", "登录");
        // A token given as an object fails to map, so a toast appears and the dialog stays open.
        waitFor(() -> "登录信息解析出错".equals(toast()));
        assertTrue(dialog().isShowing());
        // Pointed back at the server's own URL, the same login succeeds and stores the user info.
        UrlManager.BASE = server.url();
        submitLogin("demo", "123456", "登录");
        waitFor(() -> !dialog().isShowing() && TYAppService.tyuserinfo != null);
    }

    @Test
    public void profileWithoutIdentityLogsInAndRefreshes() {
        PlatformServer.Account demo = server.account("demo");
        String identity = demo.identity, nickname = demo.nickname;
        // Cleared for this test only; finally restores both changed fields.
        demo.identity = null;
        try {
            MainActivity game = loginAsDemo();
            assertNull(TYAppService.tyuserinfo.getIdentity());
            // Changed after login, so the new nickname can only arrive through a later profile
            // fetch.
            demo.nickname = "无证玩家";
            TYActivity centre = openUserCentre(game);
            find(centre.getWindow().getDecorView(), android.widget.TextView.class, "我的").performClick();
            waitFor(() -> "无证玩家".equals(TYAppService.tyuserinfo.getNickname()));
        } finally {
            demo.identity = identity;
            demo.nickname = nickname;
        }
    }
}
