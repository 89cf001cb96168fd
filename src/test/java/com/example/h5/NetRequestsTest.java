/*
 * Drives the SDK's NetHandler request methods directly, without their screens, against the shared
 * PlatformServer from TestSupport. Each test checks both the decoded answers and the server's
 * account records afterwards. Every request gets a new Answer, and ok() or refused() pumps the
 * main looper through waitFor until one of its callbacks has fired. Most tests first log in
 * through the app's login dialog, so TYAppService holds the token and user info the requests read.
 * Account names carry System.nanoTime, so tests that share one server over a run do not collide.
 */
package com.example.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.tysdk.bean.GameAdbean;
import com.sdk.tysdk.bean.GiftListBean;
import com.sdk.tysdk.bean.IMG;
import com.sdk.tysdk.bean.MyGiftListBean;
import com.sdk.tysdk.bean.NewsListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TradeShouyeBean;
import com.sdk.tysdk.fragment.MineFragment;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.util.Base64;

import standin.PlatformServer;

/** The public NetHandler requests no screen sends, called as a game or SDK page would. */
public class NetRequestsTest extends TestSupport {

    /** Records what a request hands back through either callback form. */
    static class Answer<T> implements NewNetCallBack<T>, NetCallBack {
        /**
         * data holds whatever a success callback delivered and fail whatever a failure callback
         * delivered; done flips on either, so a waiter stops at the first answer of any kind.
         */
        Object data, fail;
        boolean done;

        public void onSuccess(T d) { data = d; done = true; }
        public void onFail(OnetError e) { fail = e; done = true; }
        /**
         * The init-style NetCallBack methods store into the same fields, so one Answer serves
         * requests taking either callback interface.
         */
        public <X> void onInitSuccess(X d) { data = d; done = true; }
        public <X> void onInitFail(X e) { fail = e; done = true; }

        /**
         * Waits for an answer, fails the test with the server's message as assertion text if a
         * failure arrived, and otherwise returns the success value cast to the type the caller
         * expects, so a wrong type shows up as a ClassCastException at the caller.
         */
        @SuppressWarnings("unchecked")
        <R> R ok() {
            waitFor(() -> done);
            // The message argument calls getMsg only when fail is set, so a passing check never
            // casts.
            assertNull(fail == null ? null : ((OnetError) fail).getMsg(), fail);
            return (R) data;
        }

        /**
         * Returns the refusal message once an answer arrives; if the request succeeded instead,
         * fail is null and getMsg throws a NullPointerException.
         */
        String refused() {
            waitFor(() -> done);
            return ((OnetError) fail).getMsg();
        }
    }

    /**
     * Parses a success value the handler delivered as a JSON string; a bean answer fails the cast.
     */
    static JSONObject json(Object s) throws Exception {
        return new JSONObject((String) s);
    }

    /** Starts the app and logs in on its login screen. */
    static MainActivity loginAs(String user, String password) {
        MainActivity activity = startApp();
        submitLogin(user, password, "登录");
        // Waits for the dialog to close and the user info to be filled, then checks the name, so
        // later requests carry this user's token.
        waitFor(() -> !dialog().isShowing() && TYAppService.tyuserinfo != null);
        assertEquals(user, TYAppService.tyuserinfo.getUsername());
        return activity;
    }

    @Test
    public void signUpAndRecovery() throws Exception {
        startApp();
        // An 11-digit number that differs per run: the remainder lies in 100000..999999 after
        // adding 100000, e.g. a remainder of 123456 gives 13800223456.
        String mobile = "13800" + (100000 + (int) (System.nanoTime() % 900000));
        Answer<String> a = new Answer<>();
        NetHandler.SendMsg(mobile, "SMS_REG", a);
        assertEquals(1, json(a.ok()).getInt("status"));
        // The server keeps the last code sent to each number in smsOutbox, so the test reads the
        // code a user would receive.
        String code = server.smsOutbox.get(mobile);
        a = new Answer<>();
        // Picks a code certain to differ from the real one (111111 if the real one is 000000, else
        // 000000); the refused attempt must leave no account behind.
        NetHandler.NewPhoneRegiste(mobile, "phone1", code.equals("000000") ? "111111" : "000000", a);
        assertEquals("验证码错误", a.refused());
        assertNull(server.account(mobile));
        a = new Answer<>();
        NetHandler.NewPhoneRegiste(mobile, "phone1", code, a);
        JSONObject reg = json(a.ok());
        assertEquals(mobile, reg.getString("username"));
        assertEquals(mobile, server.account(mobile).phone);
        // The token in the answer must resolve on the server to the account just registered.
        assertEquals(mobile, server.byToken(reg.getString("token")).username);

        a = new Answer<>();
        // One-key login gets a server-chosen name and password, and the answer returns the
        // password in plain form, matching the stored one.
        NetHandler.oneKeyLogin(a);
        JSONObject one = json(a.ok());
        assertEquals(one.getString("password"), server.account(one.getString("username")).password);
        a = new Answer<>();
        // Registers with a caller-chosen password and a server-chosen name.
        NetHandler.pwdRegiste("own-pass", a);
        JSONObject pwd = json(a.ok());
        assertEquals("own-pass", server.account(pwd.getString("username")).password);

        // forgotten password: a code to the bound mobile resets it, and the new password logs in
        a = new Answer<>();
        // The reset code goes to the number bound at registration; bindNewPWD then reads it from
        // the outbox.
        NetHandler.SendMsg(mobile, "SMS_RESET", a);
        a.ok();
        Answer<String> reset = new Answer<>();
        NetHandler.bindNewPWD(mobile, "reset2", server.smsOutbox.get(mobile), reset);
        assertEquals(1, json(reset.ok()).getInt("status"));
        // Nobody has logged in yet, so the login dialog from startApp is still open; logging in
        // with the new password proves the reset reached the account.
        submitLogin(mobile, "reset2", "登录");
        waitFor(() -> !dialog().isShowing() && TYAppService.tyuserinfo != null);
        assertEquals(mobile, TYAppService.tyuserinfo.getUsername());

        // Swaps the 138 prefix for 139 to get a second number of this run, e.g. 13800223456
        // becomes 13900223456.
        String other = "139" + mobile.substring(3);
        a = new Answer<>();
        NetHandler.sendMessage(other, a);
        a.ok();
        a = new Answer<>();
        // bindPhone acts on the account logged in above, so the new number replaces the registered
        // one instead of creating an account.
        NetHandler.bindPhone(other, server.smsOutbox.get(other), a);
        assertEquals(other, json(a.ok()).getString("phone"));
        assertEquals(other, server.account(mobile).phone);

        a = new Answer<>();
        // A wrong old password is refused, and the next call still uses the reset password,
        // showing the refusal changed nothing.
        NetHandler.changePwd("not-it", "changed3", a);
        assertEquals("原密码错误", a.refused());
        a = new Answer<>();
        NetHandler.changePwd("reset2", "changed3", a);
        a.ok();
        assertEquals("changed3", server.account(mobile).password);
    }

    @Test
    public void uploadedAvatarIsSetAndShown() throws Exception {
        // Logs in as a new account, opens the profile tab and waits for the default avatar to be
        // drawn before uploading.
        String user = "avatar" + System.nanoTime();
        server.addAccount(user, "pw1234");
        TYActivity centre = openUserCentre(loginAs(user, "pw1234"));
        find(centre.getWindow().getDecorView(), TextView.class, "我的").performClick();
        MineFragment mine = null;
        // Keeps the last MineFragment among the attached fragments; if there is none, getView
        // below throws a NullPointerException.
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            mine = f instanceof MineFragment ? (MineFragment) f : mine;
        }
        ImageView img = mine.getView().findViewById(Ry.id.tysdkn_user_img);
        waitFor(() -> img.getDrawable() instanceof BitmapDrawable); // the server's default avatar

        // A 16x16 bitmap of one opaque colour, sent as Base64 PNG; the returned address must lie
        // under the server's image path for this account's member id.
        Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF11AA33);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Answer<IMG> up = new Answer<>();
        NetHandler.upload(Base64.getEncoder().encodeToString(png.toByteArray()), up);
        IMG uploaded = up.ok();
        assertTrue(uploaded.url, uploaded.url.startsWith(server.url() + "/img/u" + server.account(user).memId));

        Answer<String> set = new Answer<>();
        // Sets the avatar to the uploaded address with an empty nickname; both the answer and the
        // stored account carry the new address.
        NetHandler.nickNameAvatar(uploaded.url, "", set);
        assertEquals(uploaded.url, json(set.ok()).getString("avatar"));
        assertEquals(uploaded.url, server.account(user).avatar);

        mine.setAvart(uploaded.url);
        // The fragment loads the image itself; the centre pixel at (8, 8) turning the uploaded
        // colour shows the new image replaced the default.
        waitFor(() -> ((BitmapDrawable) img.getDrawable()).getBitmap().getPixel(8, 8) == 0xFF11AA33);
        screenshot(centre.getWindow().getDecorView(), "avatar.png");
    }

    @Test
    public void messagesAndNotices() throws Exception {
        String user = "news" + System.nanoTime();
        PlatformServer.Account account = server.addAccount(user, "pw1234");
        // The News constructor is not public, so reflection opens it; each entry takes an id, a
        // type, a title and a body.
        Constructor<PlatformServer.News> news = PlatformServer.News.class.getDeclaredConstructor(int.class, int.class, String.class, String.class);
        news.setAccessible(true);
        account.news.add(news.newInstance(901, 1, "欢迎", "欢迎来到平台"));
        account.news.add(news.newInstance(902, 1, "到账", "100宇币已到账"));
        account.news.add(news.newInstance(903, 1, "礼包", "新礼包已上架"));
        account.news.add(news.newInstance(904, 2, "圈子", "有人回复了你"));
        TYActivity centre = openUserCentre(loginAs(user, "pw1234"));
        String token = TYAppService.token;

        Answer<NewsListBean> list = new Answer<>();
        // Page 1 of type-1 messages holds the three type-1 entries with 903 first, none read yet.
        NetHandler.getNewsList(token, 1, 1, list);
        NewsListBean page = list.ok();
        assertEquals(3, page.data.size());
        assertEquals("礼包", page.data.get(0).title);
        assertEquals(0, page.data.get(0).isread);
        Answer<String> unread = new Answer<>();
        // The unread count covers every type, so all four messages count.
        NetHandler.getNewMsgNotice(unread);
        assertEquals(4, json(unread.ok()).getInt("count"));

        Answer<String> setting = new Answer<>();
        // Marks 902 read and deletes 901, after which the page holds 903 and then 902, now read.
        NetHandler.newsSetting(token, "read", 902, setting);
        assertEquals(1, json(setting.ok()).getInt("status"));
        setting = new Answer<>();
        NetHandler.newsSetting(token, "delete", 901, setting);
        setting.ok();
        list = new Answer<>();
        NetHandler.getNewsList(token, 1, 1, list);
        page = list.ok();
        assertEquals(2, page.data.size());
        assertEquals(902, page.data.get(1).id);
        assertEquals(1, page.data.get(1).isread);

        // The call gives no answer, so the test polls the account's second stored message until
        // the server marks it read.
        centre.clearRedMsg(1); // fire and forget: no answer comes back
        waitFor(() -> account.news.get(1).isread == 1);
        unread = new Answer<>();
        NetHandler.getNewMsgNotice(unread);
        assertEquals(1, json(unread.ok()).getInt("count")); // the type-2 message stays unread

        Answer<GameAdbean> game = new Answer<>();
        NetHandler.getGameNotice(game);
        // The game notice title comes from game 1001's notice, the public notice content from the
        // server-wide value.
        assertEquals(server.games.get("1001").noticeTitle, game.<GameAdbean>ok().title);
        Answer<GameAdbean> pub = new Answer<>();
        NetHandler.getPublicNotice(pub);
        assertEquals(server.publicNoticeContent, pub.<GameAdbean>ok().content);
    }

    @Test
    public void myGiftsAndRoleTrades() throws Exception {
        String user = "gifts" + System.nanoTime();
        server.addAccount(user, "pw1234");
        loginAs(user, "pw1234");
        String token = TYAppService.token;
        // The first gift of game 1001 that still has codes left, so the claim can succeed; get()
        // throws if none has.
        PlatformServer.Gift gift = server.games.get("1001").gifts.stream().filter(g -> !g.codes.isEmpty()).findFirst().get();
        Answer<String> claim = new Answer<>();
        NetHandler.getGift(gift.id, token, claim);
        String code = json(claim.ok()).getString("code");

        Answer<MyGiftListBean> mine = new Answer<>();
        // The claimed gift is the account's only one and carries the code the claim answered.
        NetHandler.getMyGiftList(1, token, TYAppService.appid, mine);
        MyGiftListBean gifts = mine.ok();
        assertEquals(1, gifts.datalist.size());
        GiftListBean.DatalistBean got = gifts.datalist.get(0);
        assertEquals(gift.id, got.gift_id);
        assertEquals(code, got.code);

        Answer<TradeShouyeBean> trades = new Answer<>();
        // The last argument picks the list: "0" gives all three seeded trades with 120.00 first
        // and 888.00 last, "1" a single trade.
        NetHandler.getRolrTrade(token, "1", "10", "1", TYAppService.appid, "0", trades);
        TradeShouyeBean all = trades.ok();
        assertEquals(3, all.data.size());
        assertEquals("120.00", all.data.get(0).price);
        assertEquals("888.00", all.data.get(2).price);
        trades = new Answer<>();
        NetHandler.getRolrTrade(token, "1", "10", "1", TYAppService.appid, "1", trades);
        TradeShouyeBean dealt = trades.ok();
        assertEquals(1, dealt.data.size());
        assertEquals("星河", dealt.data.get(0).role_name);
    }
}
