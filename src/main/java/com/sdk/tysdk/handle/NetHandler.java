/*
 * Sends the SDK's network requests: init, login and user info, registration, password and phone
 * changes, payments over several channels, gifts, coupons, news, notices and role reports. Each
 * public static method builds a parameter map, often from the static session state in TYAppService
 * (appid, token, agentid, clientId, clientKey, device info dm), and passes it with an endpoint URL
 * inherited from UrlManager to HttpUtils.onNetAcition along with an anonymous onNetListener. The
 * listener maps each outcome onto the caller's NetCallBack, NewNetCallBack or NewSDKInitCallBack,
 * but many outcomes are left empty, so for those responses the caller gets no reply. Several
 * successes write back into shared static state (TYAppService, TYRCode, TRCore, ACache) and post
 * TYEvent events. That state must be filled first by sdkInit or restored by InitAllData, and a
 * successful dologin chains into getUserinfo, which then refreshes account and rate data through
 * getpayaccount and getRate.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ipaynow.plugin.log.LogUtils;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.DiscountInformationBean;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.GameAdbean;
import com.sdk.tysdk.bean.GiftListBean;
import com.sdk.tysdk.bean.IMG;
import com.sdk.tysdk.bean.Loginbean;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.MyGiftListBean;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.NewsListBean;
import com.sdk.tysdk.bean.OnetBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.SpaySmallBean;
import com.sdk.tysdk.bean.TYGameRateData;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.bean.TradeShouyeBean;
import com.sdk.tysdk.bean.WFTBean;
import com.sdk.tysdk.bean.WFTData;
import com.sdk.tysdk.bean.WFTInfoData;
import com.sdk.tysdk.bean.WXGFBean;
import com.sdk.tysdk.bean.ZYFPayBean;
import com.sdk.tysdk.db.ACache;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.RedEvent;
import com.sdk.tysdk.event.YBNumberEvent;
import com.sdk.tysdk.interfaces.InitSDKNetListener;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.NewSDKInitCallBack;
import com.sdk.tysdk.interfaces.onNetListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.DataSafeUtil;
import com.sdk.tysdk.utils.DeviceMsg;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.LG;
import com.tygrm.sdk.constan.TYRCode;
import com.tygrm.sdk.core.TRCore;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK中所有的网络请求
 */

public final class NetHandler extends UrlManager {

    //获取支付账户信息
    public static void getpayaccount(final NewNetCallBack<NewZJInfo> callback) {

        // Fetches the account summary for the current game and token and copies it into
        // TYAppService. A null callback is allowed, as getUserinfo and getMineUserinfo pass,
        // because every use of callback below is null-checked. parseError, needBindPhone,
        // interfaceOverdue and afterParse are empty, so on those outcomes a caller hears nothing.
        Map<String, Object> map = new HashMap<>();
        map.put("game_id", TYAppService.appid);
        map.put("token", TYAppService.token);
        map.put("discount_type", 1);
        HttpUtils.onNetAcition(getpayaccount(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                if (callback != null)
                    callback.onFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                // A null parse result skips both blocks below, so no shared state changes and the
                // callback is not called at all, neither onSuccess nor onFail.
                NewZJInfo newZJInfo = JsonUtil.parseJsonToBean(result, NewZJInfo.class);
                if (newZJInfo != null) {
                    int hasnewnotice = newZJInfo.hasnewnotice;
                    TYAppService.redindex = newZJInfo.redindex;
                    // Any hasnewnotice other than 1 posts RedEvent(false), so subscribers are
                    // notified on every successful parse, not only when the value is 1. redindex
                    // is stored before the event is posted.
                    TYEvent.getDefault().post(new RedEvent(hasnewnotice == 1));
                }
                if (newZJInfo != null) {
                    String tyb_num = newZJInfo.tyb_num;
                    String balance = newZJInfo.balance;
                    String nickname = newZJInfo.nickname;
                    String avatar = newZJInfo.avatar;
                    String game_icon = newZJInfo.game_icon;
                    String game_name = newZJInfo.game_name;
                    String coupon_num = newZJInfo.coupon_num;
                    String integral = newZJInfo.integral;
                    // Each field below overwrites the shared value only when it is non-empty, so
                    // an empty or missing field keeps whatever an earlier call stored. tyb_num and
                    // balance go through new BigDecimal, which throws NumberFormatException on
                    // text that is not a plain number, for example "1,000".
                    if (!TextUtils.isEmpty(tyb_num)) {
                        TYAppService.usertyb = new BigDecimal(tyb_num);
                        // YBNumberEvent carries no data; listeners read TYAppService.usertyb,
                        // which is why the assignment comes before the post.
                        TYEvent.getDefault().post(new YBNumberEvent());
                    }
                    if (!TextUtils.isEmpty(nickname)) {
                        TYAppService.nickname = nickname;
                    }
                    if (!TextUtils.isEmpty(avatar)) {
                        TYAppService.avatar = avatar;
                    }
                    if (!TextUtils.isEmpty(game_icon)) {
                        TYAppService.game_icon = game_icon;
                    }
                    if (!TextUtils.isEmpty(game_name)) {
                        TYAppService.game_name = game_name;
                    }
                    if (!TextUtils.isEmpty(balance)) {
                        TYAppService.usermoney = new BigDecimal(balance);
                    }
                    if (!TextUtils.isEmpty(coupon_num)) {
                        TYAppService.coupon_num = coupon_num;
                    }
                    if (!TextUtils.isEmpty(integral)) {
                        TYAppService.integral = integral;
                    }
                    // The callback receives the same parsed object after all shared fields are
                    // updated, so a listener may read either the bean or TYAppService.
                    if (callback != null)
                        callback.onSuccess(newZJInfo);
                }
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                if (callback != null)
                    callback.onFail(new OnetError());
            }

            @Override
            public void getError(OnetError error) {
                if (callback != null)
                    callback.onFail(error);
            }
        });
    }

    //获取汇率与支付方式
    public static void getRate(final NewNetCallBack<TYGameRateData> callback) {
        // Loads the exchange rate and pay-way lists for the game and stores them in TYAppService
        // and TYRCode.scene; later payment calls read TYAppService.rate from here. A null callback
        // is allowed. parseError and interfaceOverdue are silent, while needLoginOverdue and
        // needBindPhone report failure.
        Map<String, Object> map = new HashMap<>();
        map.put("game_id", TYAppService.appid);
        map.put("token", TYAppService.token);
        map.put("from", "1");
        HttpUtils.onNetAcition(getRate(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                if (callback != null)
                    callback.onFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {
                if (callback != null)
                    callback.onFail(error);
            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                Log.w("TYYSDK", "TYGameRateData : "+result);
                TYGameRateData data = JsonUtil.parseJsonToBean(result, TYGameRateData.class);
                // When parsing returns null, the first dereference throws and the empty catch
                // swallows it, leaving the previous rate, payway, tyb_payway and scene in place;
                // the null check below then reports onFail(null). A getter that throws part-way
                // leaves the earlier fields already assigned.
                try {
                    TYAppService.rate = data.getRate();
                    TYAppService.payway = data.getPayway();
                    TYAppService.tyb_payway = data.tyb_payway;
                    TYRCode.scene = data.getScene();
                } catch (Exception e) {
                }
                if (callback != null) {
                    if (data == null)
                        callback.onFail(null);
                    else
                        callback.onSuccess(data);
                }
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                // An empty response fails with a null error, so callers must accept onFail(null)
                // as well as a real OnetError.
                if (callback != null)
                    callback.onFail(null);
            }

            @Override
            public void getError(OnetError error) {
                if (callback != null)
                    callback.onFail(error);
            }
        });
    }

    //消费易币
    public static void pay(double amount, String payPassword, int couponId, final NewNetCallBack<String> callback) {
        // Spends the user's platform-currency balance (payway "ptb") on amount, sending the pay
        // password, coupon id, device fields and the rate last stored by getRate. Every listener
        // outcome except afterParse reaches the callback, and none is null-checked, so callback
        // must not be null.
        Map<String, Object> map = new HashMap<>();
        // A new api_token is produced by DataSafeUtil.getApiToken from the fixed label "init", the
        // current time in milliseconds and TYAppService.clientKey, so clientKey must be set before
        // any call that builds one.
        final String client = DataSafeUtil.getApiToken("init", System.currentTimeMillis(), TYAppService.clientKey);
        map.put("game_id", TYAppService.appid);
        map.put("from", "1");
        // TYAppService.dm is dereferenced directly; it must have been set, or restored by
        // InitAllData, before this call or a NullPointerException is thrown before any request is
        // sent.
        map.put("imei", TYAppService.dm.imeil);
        map.put("deviceinfo", TYAppService.dm.deviceinfo);
        map.put("userua", TYAppService.dm.userua);
        map.put("code", DataSafeUtil.code);
        map.put("api_token", client);
        map.put("client_id", TYAppService.clientId);

        map.put("agentgame", TYAppService.agentid);
        map.put("token", TYAppService.token);
        map.put("payway", "ptb");
        map.put("payagent", 5);
        map.put("amount", amount);
        // rate is whatever getRate last stored; if getRate has not yet succeeded, the field's
        // current default is sent.
        map.put("rate", TYAppService.rate);
        map.put("paytype", "app");
        map.put("paypwd", payPassword);
        map.put("coupon_id", couponId);
        map.put("discount_type", 1);
        HttpUtils.onNetAcition(getRepTYBpay(), map, new onNetListener() {
            @Override
            public void parseError() {
                callback.onFail(null);
            }

            @Override
            public void needLoginOverdue(OnetError error) {
                callback.onFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {
                callback.onFail(error);
            }

            @Override
            public void interfaceOverdue(OnetError error) {
                callback.onFail(error);
            }

            @Override
            public void getSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                callback.onFail(null);
            }

            @Override
            public void getError(OnetError error) {
                callback.onFail(error);
            }
        });

    }


    //绑定新密码
    public static void bindNewPWD(String mobile, String password, String code, final NetCallBack callback) {
        // Sets a new password for a mobile number verified by an SMS code. Results go to
        // NetCallBack's onInitSuccess / onInitFail pair, which this class uses as general success
        // and failure for NetCallBack callers. The callback is used without a null check.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("code", code);
        HttpUtils.onNetAcition(bindNewPWD(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                callback.onInitFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                callback.onInitSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                // An empty response is reported as a failure with a null error.
                callback.onInitFail(null);
            }

            @Override
            public void getError(OnetError error) {
                callback.onInitFail(error);
            }
        });

    }

    //上传图片
    public static void upload(String fileData, final NetCallBack callback) {
        // Uploads image data for the logged-in user through the onNetAcition overload that carries
        // fileData separately from the parameter map. On success the reply is parsed into IMG and
        // handed on as is, which is null when parsing fails, so onInitSuccess may receive null.
        Map<String, Object> map = new HashMap<>();
        map.put("token", TYAppService.token);
        HttpUtils.onNetAcition(uploadFile_64(), map, fileData, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                callback.onInitFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                IMG img = JsonUtil.parseJsonToBean(result, IMG.class);
                callback.onInitSuccess(img);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                callback.onInitFail(null);
            }

            @Override
            public void getError(OnetError error) {
                callback.onInitFail(error);
            }
        });

    }

    /**
     * Saves a new avatar and nickname for the token's user. It does not change
     * TYAppService.nickname or avatar itself; those shared fields are refreshed only by a later
     * getpayaccount.
     */
    public static void nickNameAvatar(String avatar, String nickname, final NetCallBack callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", TYAppService.token);
        map.put("avatar", avatar);
        map.put("nickname", nickname);
        HttpUtils.onNetAcition(getUserInfoSet(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                callback.onInitFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                callback.onInitSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                // An empty response becomes an OnetError with an empty message rather than a null
                // error, so a callback that reads getMsg() gets a non-null object here.
                OnetError e = new OnetError();
                e.setMsg("");
                callback.onInitFail(e);
            }

            @Override
            public void getError(OnetError error) {
                callback.onInitFail(error);
            }
        });

    }

    /**
     * Logs in with username and password, then chains into getUserinfo with the token from the
     * login reply, so netcallback is answered by whichever step ends the flow. parseError,
     * needLoginOverdue, interfaceOverdue and getNull are empty, leaving the caller without a reply
     * in those cases.
     */
    public static void dologin(final Activity activity, final String username, final String password

            , final NewNetCallBack<TYUserInfo> netcallback) {
        Map<String, Object> map = new HashMap<>();
        final String client = DataSafeUtil.getApiToken("init", System.currentTimeMillis(), TYAppService.clientKey);
        map.put("game_id", TYAppService.appid);
        map.put("from", "1");
        map.put("imei", TYAppService.dm.imeil);
        map.put("deviceinfo", TYAppService.dm.deviceinfo);
        map.put("userua", TYAppService.dm.userua);
        map.put("code", DataSafeUtil.code);
        map.put("api_token", client);
        map.put("client_id", TYAppService.clientId);

        map.put("agentgame", TYAppService.agentid);
        map.put("username", username);
        map.put("password", password);
        HttpUtils.onNetAcition(getAppLogin(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {

            }

            @Override
            public void needBindPhone(OnetError error) {
                netcallback.onFail(error);
            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                try {
                    // 校验返回内容是否为合法JSON
                    new JSONObject(result);

                    Loginbean loginbean = JsonUtil.parseJsonToBean(result, Loginbean.class);
                    if (loginbean != null) {
                        // mem_id is written to shared state before user info is fetched, so it
                        // stays set even if the following getUserinfo call fails.
                        TYAppService.mem_id = loginbean.getMem_id();
                        try {
                            // small_mem_id takes the first sub-account's mem_id; a null or empty
                            // sub-account list throws inside this inner try and is ignored,
                            // leaving the previous small_mem_id.
                            TYAppService.small_mem_id = loginbean.getSubaccount().get(0).getMem_id();
                        } catch (Exception e) {
                        }
                    } else {
                        OnetError e = new OnetError();
                        e.setMsg("登录信息解析出错");
                        netcallback.onFail(e);
                        return;
                    }
                    // TYAppService.token is not set here; getUserinfo stores the token only after
                    // its identity check passes, so a rejected login leaves the old token in
                    // place.
                    getUserinfo(activity, loginbean.getToken(), loginbean, netcallback);

                } catch (JSONException e) {
                    e.printStackTrace();
                    OnetError err = new OnetError();
                    err.setMsg("登录信息解析出错");
                    netcallback.onFail(err);
                }

            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {

            }

            @Override
            public void getError(OnetError error) {
                netcallback.onFail(error);
            }
        });

    }

    /**
     * Fetches user info for a token and decides whether the login completes. On success it stores
     * and caches the token, calls netcallback.onSuccess and refreshes account and rate data.
     * Otherwise it reports an identity failure and opens the realname page when its URL is known.
     * parseError, needBindPhone and interfaceOverdue are silent.
     */
    public static void getUserinfo(final Activity activity, final String token,
                                   final Loginbean loginbean, final NewNetCallBack<TYUserInfo> netcallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        HttpUtils.onNetAcition(getUserInfoUrl(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                netcallback.onFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                try {
                    TYUserInfo info = JsonUtil.parseJsonToBean(result, TYUserInfo.class);
                    // A failed first parse is retried after removing string-valued pokergame
                    // entries; for example {"a":1,"pokergame":""} becomes {"a":1}. Only the exact
                    // forms with a leading comma are removed, so an entry that is first in the
                    // object stays.
                    if (info == null) {
                        if (!TextUtils.isEmpty(result)) {
                            result = result.replace(",\"pokergame\":\"{}\"", "");
                            result = result.replace(",\"pokergame\":\"\"", "");
                            info = JsonUtil.parseJsonToBean(result, TYUserInfo.class);
                        }
                        if (info == null) {
                            OnetError e = new OnetError();
                            e.setMsg("用户信息解析出错");
                            netcallback.onFail(e);
                            return;
                        }
                    }
                    String identity = info.getIdentity();
                    // Unlike getMineUserinfo, gamecirclemessage is reset to 0 here instead of
                    // being taken from the reply, while tastmessage comes from the reply in both.
                    TRCore.gamecirclemessage = 0;
                    TRCore.tastmessage = info.getTastmessage();
                    // Because && binds tighter than ||, this reads (identity has some character
                    // other than '*') or (hasidcard != 1). Example: identity "1234****" passes;
                    // identity "****" or empty passes only when hasidcard, copied by sdkInit, is
                    // not 1.
                    if (!TextUtils.isEmpty(identity) && !TextUtils.isEmpty(identity.replace("*", "")) || TYSDKManager.hasidcard != 1) {
                        Log.w("TYYSDK", "else ---------  ");
                        ACache cache = ACache.get(activity);
                        TYAppService.token = token;
                        // The token is cached under the key "token" with lifetime 86400, which is
                        // where InitAllData later restores it from.
                        cache.put("token", TYAppService.token, 86400);
                        // The login bean is attached before info is handed out, so callers reach
                        // mem_id and sub-accounts through the TYUserInfo, and uploadGameInfo reads
                        // cp_id from it once it is stored as tyuserinfo.
                        info.setLoginbean(loginbean);
                        netcallback.onSuccess(info);
                        // Both follow-up requests pass a null callback, which both methods accept;
                        // they only refresh TYAppService fields and post events, and they start
                        // after onSuccess has returned, so their results arrive later.
                        getpayaccount(null);
                        getRate(null);
                        Log.w("TYYSDK", "else ----11111111-----  ");
                    } else {
                        Log.w("TYYSDK", "跳转实名认证");
                        // The OnetError is given the fixed code 123123 and the message "请先进行身份认证";
                        // failure is reported to the caller before any web page is opened.
                        OnetError er = new OnetError();
                        er.setMsg("请先进行身份认证");
                        er.setCode(123123);
                        netcallback.onFail(er);
                        if (TYAppService.sNewInitSdkBean != null && !TextUtils.isEmpty(TYAppService.sNewInitSdkBean.realname)) {
                            // The realname URL comes from the init reply that sdkInit stored in
                            // sNewInitSdkBean; "?hasTitle=1" is appended and the token is passed
                            // to the dialog.
                            Dialogs.showWebview(activity, "实名认证", TYAppService.sNewInitSdkBean.realname + "?hasTitle=1", token);
                        } else {
                            AppUtils.show(activity, "url为空");
                        }

                    }

                } catch (Exception e) {
                    // Any exception thrown while handling the reply, including one thrown by the
                    // callback itself, is only logged, and netcallback then gets no failure call.
                    e.printStackTrace();
                    Log.w("TYYSDK", "ex : " + e.getMessage());
                }
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                // An empty user-info response fails with a null error.
                netcallback.onFail(null);
            }

            @Override
            public void getError(OnetError error) {
                netcallback.onFail(error);
            }
        });

    }

    /**
     * Requests an SMS for a mobile number with the caller's template code sent as smsmbcode. Only
     * needLoginOverdue, getSuccess and getError reach the callback; an empty response gets no
     * reply.
     */
    public static void SendMsg(String mobile, String smsCode, final NewNetCallBack<String> netcallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("smsmbcode", smsCode);
        HttpUtils.onNetAcition(getMSGCodeUrl(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                netcallback.onFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                netcallback.onSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {

            }

            @Override
            public void getError(OnetError error) {
                netcallback.onFail(error);
            }
        });

    }

    /**
     * Sends actiontype with the current token. Every listener outcome is empty, so netcallback is
     * never invoked and may be null.
     */
    public static void ClearMsgNew(String actionType, final NewNetCallBack<String> netcallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("actiontype", actionType);
        map.put("token", TYAppService.token);
        HttpUtils.onNetAcition(getMSGClearUrl(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {

            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {

            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {

            }

            @Override
            public void getError(OnetError error) {

            }
        });

    }

    /**
     * Registers by mobile number, password and SMS code. NewAccountRegiste and pwdRegiste post to
     * the same getUserTelRgistAndLogin endpoint and differ only in the fields sent: mobile and
     * code here, username there, password alone in pwdRegiste. getSuccess null-checks the
     * callback, but needLoginOverdue and getError do not.
     */
    public static void NewPhoneRegiste(String mobile, String password, String code, final NewNetCallBack<String> netcallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("password", password);
        map.put("mobile", mobile);
        map.put("agentgame", TYAppService.agentid);
        map.put("game_id", TYAppService.appid);
        map.put("client_id", TYAppService.clientId);
        map.put("code", code);

        HttpUtils.onNetAcition(getUserTelRgistAndLogin(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                netcallback.onFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                if (netcallback != null)
                    netcallback.onSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {

            }

            @Override
            public void getError(OnetError error) {
                netcallback.onFail(error);
            }
        });

    }

    /**
     * Registers a username and password with the agent, game and client ids; the raw reply string
     * is passed to onSuccess.
     */
    public static void NewAccountRegiste(String username, String password, final NewNetCallBack<String> netcallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("agentgame", TYAppService.agentid);
        map.put("game_id", TYAppService.appid);
        map.put("client_id", TYAppService.clientId);
        HttpUtils.onNetAcition(getUserTelRgistAndLogin(), map, new onNetListener() {
            @Override
            public void parseError() {
            }

            @Override
            public void needLoginOverdue(OnetError error) {
                netcallback.onFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                if (netcallback != null)
                    netcallback.onSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                // An empty response fails with a null error.
                netcallback.onFail(null);

            }

            @Override
            public void getError(OnetError error) {
                netcallback.onFail(error);
            }
        });

    }

    /**
     * Registers with only a password plus agent, game and client ids; the raw reply string is
     * passed to onSuccess, and an empty reply fails with a null error.
     */
    public static void pwdRegiste(String password, final NewNetCallBack<String> netcallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("password", password);
        map.put("agentgame", TYAppService.agentid);
        map.put("game_id", TYAppService.appid);
        map.put("client_id", TYAppService.clientId);
        HttpUtils.onNetAcition(getUserTelRgistAndLogin(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                netcallback.onFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                if (netcallback != null)
                    netcallback.onSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                netcallback.onFail(null);

            }

            @Override
            public void getError(OnetError error) {
                netcallback.onFail(error);
            }
        });

    }

    //注销行为
    public static void Logout(final NetCallBack netcallback) {
        // Reports logout for the current game, server and token. A null callback is tolerated on
        // every path that uses it; getNull, parseError, needBindPhone and interfaceOverdue give no
        // reply.
        Map map = new HashMap<>();
        map.put("game_id", TYAppService.appid);
        // server_id is sent as text built by concatenation, so a numeric 0 becomes "0".
        map.put("server_id", TYAppService.server_id + "");
        map.put("token", TYAppService.token);
        HttpUtils.onNetAcition(logout(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                if (netcallback != null)
                    netcallback.onInitFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                if (netcallback != null)
                    netcallback.onInitSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {

            }

            @Override
            public void getError(OnetError error) {
                if (netcallback != null)
                    netcallback.onInitFail(error);
            }
        });

    }

    //初始化sdk接口
    public static void sdkInit(final Context context, final boolean isdebug, final InitSDKNetListener listener) {
        // Records SDK info, marks the persisted inited flag false, then asks the server for init
        // data through newInitSdk. The flag becomes true again only on a successful reply that
        // does not need an update, so a failed or pending init leaves it false.
        AppUtils.putSDKInfo(context);
        PreferencesUtils.saveInitedStatus(false, context);
        // Without a network connection only a toast is shown; the listener is not called and
        // sSDKInit keeps its previous value.
        if (!HttpUtils.isNetWorkConneted(context)) {
            AppUtils.show(context, "请检查网络");
            return;
        }
        newInitSdk(new NewSDKInitCallBack() {
            @Override
            public void onInitSuccess(NewInitSdkBean data) {
                // newInitSdk forwards an empty reply as onInitSuccess(null) and also passes a bean
                // that failed to parse as null, so this branch covers both cases.
                if (data == null) {
                    TYAppService.sSDKInit = false;
                    AppUtils.show(context, "SDK初始化解析出错");
                    Log.e("sdk_init", "onInitSuccess: parse error");
                    return;
                }
                TYAppService.sSDKInit = true;
                Log.e("sdk_init", "onInitSuccess: ");
                // hasidcard feeds getUserinfo's identity check and the stored bean supplies its
                // realname URL, so both must be set before any login completes.
                TYSDKManager.hasidcard = data.hasidcard;
                TYAppService.sNewInitSdkBean = data;
                // needUpdata() true sends status 2 and leaves the inited flag false. Otherwise
                // status 1 is sent and the flag saved true; in debug mode status 2 then follows,
                // so a debug listener sees 1 and then 2.
                if (data.needUpdata()) {
                    if (listener != null) {
                        listener.onStatusChanged(2);
                    }
                    Log.e("sdk_init", "sdkinitsc:update");
                } else {
                    Log.e("sdk_init", "sdkinitsc:unupdate");
                    if (listener != null) {
                        listener.onStatusChanged(1);
                    }
                    PreferencesUtils.saveInitedStatus(true, context);
                    if (isdebug) {
                        if (listener != null) {
                            listener.onStatusChanged(2);
                        }
                    }

                }


            }

            @Override
            public void onInitFail(OnetError error) {
                TYAppService.sSDKInit = false;
                PreferencesUtils.saveInitedStatus(false, context);

                // In debug mode two toasts appear: the generic one, then the server's message, or
                // a parse-error text when error is null.
                if (isdebug) {
                    AppUtils.show(context, "SDK初始化失败");
                }
                String failDescription = error != null ? error.getMsg() : "SDK初始化解析出错";
                AppUtils.show(context, failDescription);
                Log.e("sdk_init", "onInitFail: " + failDescription);
            }
        });
    }

    //初始化SDK
    private static void newInitSdk(final NewSDKInitCallBack netcallback) {
        // Posts game, device and client identity plus version and agent_id to the init endpoint.
        // Every failure outcome, including parseError, goes to onInitFail, and both the parsed
        // bean and an empty reply go to onInitSuccess, so sdkInit alone decides what a null bean
        // means.
        Map map = new HashMap<>();
        final String client = DataSafeUtil.getApiToken("init", System.currentTimeMillis(), TYAppService.clientKey);
        map.put("game_id", TYAppService.appid);
        map.put("from", "1");
        map.put("imei", TYAppService.dm.imeil);
        map.put("deviceinfo", TYAppService.dm.deviceinfo);
        map.put("userua", TYAppService.dm.userua);
        map.put("code", DataSafeUtil.code);
        map.put("api_token", client);
        map.put("version", TYAppService.version);
        map.put("client_id", TYAppService.clientId);
        map.put("agent_id", TYAppService.agentid);
        HttpUtils.onNetAcition(SdkInit(), map, new onNetListener() {
            @Override
            public void parseError() {
                if (netcallback != null)
                    netcallback.onInitFail(null);
            }

            @Override
            public void needLoginOverdue(OnetError error) {
                if (netcallback != null)
                    netcallback.onInitFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {
                if (netcallback != null)
                    netcallback.onInitFail(error);
            }

            @Override
            public void interfaceOverdue(OnetError error) {
                if (netcallback != null)
                    netcallback.onInitFail(error);
            }

            @Override
            public void getSuccess(String result) {
                NewInitSdkBean data = JsonUtil.parseJsonToBean(result, NewInitSdkBean.class);
                if (netcallback != null)
                    netcallback.onInitSuccess(data);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                if (netcallback != null) {
                    netcallback.onInitSuccess(null);
                }

            }

            @Override
            public void getError(OnetError error) {
                if (netcallback != null) {
                    netcallback.onInitFail(error);
                }

            }
        });

    }

    /**
     * 初始化Cache中的数据
     */
    public static void InitAllData(Context context) {
        // Restores session fields from the ACache under "tyuserinfo", "appid", "agentid",
        // "clientId", "clientKey", "token" and "dm". Each field is read only when it is currently
        // null or empty, so values already in memory win over cached ones. Payment and login calls
        // dereference dm and use clientKey, so this or sdkInit's setup must run first.
        ACache cache = ACache.get(context);
        if (TYAppService.tyuserinfo == null) {
            TYAppService.tyuserinfo = (TYUserInfo) cache.getAsObject("tyuserinfo");
            LG.d("ContentValues", "cacheinit:tyuserinfo");
        }
        if (TextUtils.isEmpty(TYAppService.appid)) {
            TYAppService.appid = cache.getAsString("appid");
            LG.d("ContentValues", "cacheinit:appid");
        }
        if (TextUtils.isEmpty(TYAppService.agentid)) {
            TYAppService.agentid = cache.getAsString("agentid");
            LG.d("ContentValues", "cacheinit:agentid");
        }
        if (TextUtils.isEmpty(TYAppService.clientId)) {
            TYAppService.clientId = cache.getAsString("clientId");
            LG.d("ContentValues", "cacheinit:clientId");
        }
        if (TextUtils.isEmpty(TYAppService.clientKey)) {
            TYAppService.clientKey = cache.getAsString("clientKey");
            LG.d("ContentValues", "cacheinit:clientKey");
        }
        if (TextUtils.isEmpty(TYAppService.token)) {
            TYAppService.token = cache.getAsString("token");
            LG.d("ContentValues", "cacheinit:token");
        }
        if (TYAppService.dm == null) {
            TYAppService.dm = (DeviceMsg) cache.getAsObject("dm");
            LG.d("ContentValues", "cacheinit:dm");
        }
    }

    /**
     * Creates a game order paid from the platform currency (payway "gamepay") with the pay
     * password and coupon. The api_token value is sent twice, as api_token and as client. The
     * callback is not null-checked.
     */
    public static void TYBPay(String role,
                              Double income_amount, String amount,
                              String productname, String productdesc, String remark,
                              String game_server,
                              String attach,String paypwd,int couponId, final NetCallBack callback) {
        Map<String, Object> map = new HashMap<>();
        final String client = DataSafeUtil.getApiToken("init", System.currentTimeMillis(), TYAppService.clientKey);
        map.put("game_id", TYAppService.appid);
        map.put("token", TYAppService.token);
        map.put("income_amount", income_amount);
        map.put("amount", amount);
        map.put("from", "1");
        map.put("imei", TYAppService.dm.imeil);
        map.put("deviceinfo", TYAppService.dm.deviceinfo);
        map.put("userua", TYAppService.dm.userua);
        map.put("code", DataSafeUtil.code);
        map.put("api_token", client);
        map.put("client_id", TYAppService.clientId);
        map.put("agentgame", TYAppService.agentid);
        map.put("role", role);
        map.put("productname", productname);
        map.put("productdesc", productdesc);
        map.put("remark", remark);
        map.put("game_server", game_server);
        map.put("attach", attach);
        map.put("payway", "gamepay");
        map.put("client", client);
        map.put("paypwd",paypwd);
        map.put("coupon_id",couponId);
        map.put("discount_type", 1);


        HttpUtils.onNetAcition(getpaygame(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                callback.onInitFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {
                callback.onInitFail(error);
            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                Log.w("TYYSDK", "yubi pay success : " + result);
                callback.onInitSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                callback.onInitFail(null);
            }

            @Override
            public void getError(OnetError error) {
                // Server failures are rewrapped as ErrorMsg code 101 with the server message
                // appended to the order-creation prefix, while needLoginOverdue and needBindPhone
                // forward the original OnetError, so callers receive two different error types.
                Log.w("TYYSDK", "yubi pay fail : " + error.getCode() + "       error.getMsg() : "
                        + error.getMsg());
                ErrorMsg msg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
                callback.onInitFail(msg);
            }
        });


    }

    /**
     * Creates a game order on a weixin-family channel and turns the reply into what the caller
     * needs: SpaySmallBean, ZYFPayBean or WFTData, chosen by payWay and nowpay. needLoginOverdue,
     * needBindPhone, interfaceOverdue and parseError are empty.
     */
    public static void WFTpay(final Context ctx, final String role, final double income_amount
            , final String amount, int couponId, final String productname, final String productdesc,
                              final String remark, final String game_server, final String attach
            , final String payWay, final NetCallBack callback, final boolean nowpay) {
        Map map = new HashMap<>();
        final String client = DataSafeUtil.getApiToken("init", System.currentTimeMillis(), TYAppService.clientKey);

        map.put("game_id", TYAppService.appid);
        map.put("token", TYAppService.token);
        map.put("income_amount", income_amount);
        map.put("amount", amount);
        map.put("coupon_id", couponId);
        map.put("from", "1");
        map.put("imei", TYAppService.dm.imeil);
        map.put("deviceinfo", TYAppService.dm.deviceinfo);
        map.put("userua", TYAppService.dm.userua);
        map.put("code", DataSafeUtil.code);
        map.put("api_token", client);
        map.put("client_id", TYAppService.clientId);
        map.put("agentgame", TYAppService.agentid);
        map.put("role", role);
        map.put("productname", productname);
        map.put("productdesc", productdesc);
        map.put("remark", remark);
        map.put("game_server", game_server);
        map.put("attach", attach);
        map.put("discount_type", 1);
        // A non-empty payWay is sent as is; otherwise nowpay picks "nowweixin" over "weixin".
        // Example: payWay null and nowpay true sends "nowweixin".
        if (payWay != null && !TextUtils.isEmpty(payWay)) {
            map.put("payway", payWay);
        } else
            map.put("payway", nowpay ? "nowweixin" : "weixin");


        // The whole parameter map, including token and device fields, is written to LogUtils.
        LogUtils.e("WFTpay" + map.toString());
        HttpUtils.onNetAcition(getpaygame(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
            }

            @Override
            public void needBindPhone(OnetError error) {
            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                Log.w("TYYSDK", "getSuccess jsonData : " + result);
                // spay_small and z_pay_wei_xin replies are parsed into their own beans and
                // returned straight away, skipping the weixin-installed check below; when their
                // parse fails only a toast is shown and the callback is not called.
                if (payWay != null && payWay.equals("spay_small")) {
                    SpaySmallBean spaySmallBean = JsonUtil.parseJsonToBean(result, SpaySmallBean.class);
                    if (spaySmallBean != null)
                        callback.onInitSuccess(spaySmallBean);
                    else
                        AppUtils.show(ctx, "数据解析出错，截图联系客服");
                    return;
                } else if (payWay != null && payWay.equals("z_pay_wei_xin")) {
                    ZYFPayBean zyfPayBean = JsonUtil.parseJsonToBean(result, ZYFPayBean.class);
                    if (zyfPayBean != null)
                        callback.onInitSuccess(zyfPayBean);
                    else
                        AppUtils.show(ctx, "数据解析出错，截图联系客服");
                    return;
                }

                WFTBean bean = JsonUtil.parseJsonToBean(result, WFTBean.class);
                if (bean == null) {
                    callback.onInitFail(null);
                    return;
                }
                String payamount = bean.getPayamount();
                String order_no = bean.getOrder_no();
                WFTInfoData spayconfig = null;
                String token_id = null;
                // nowpay selects the nowpayconfig block, whose pay_info is used later; otherwise
                // spayconfig supplies token_id. token_id stays null when spayconfig is missing.
                if (!nowpay) {
                    spayconfig = bean.getSpayconfig();
                    if (spayconfig != null)
                        token_id = spayconfig.getToken_id();
                } else {
                    spayconfig = bean.getNowpayconfig();
                }


                // An empty payamount ends the flow with no callback. The installed check comes
                // next and reports ErrorMsg 110, and a null config after it also ends silently.
                if (TextUtils.isEmpty(payamount)) {
                    return;
                }
                if (!AppUtils.isWeixinAvailible(ctx)) {
                    ErrorMsg msg = new ErrorMsg(110, "微信没有安装");
                    callback.onInitFail(msg);
                    AppUtils.show(ctx, "微信没有安装");
                    return;
                }
                if (spayconfig == null) {
                    return;
                }
                // nowpay builds WFTData with pay_info, the other path with token_id; both carry
                // payamount and order_no from the reply.
                if (nowpay) {
                    WFTData data = new WFTData();
                    data.setPayamount(payamount);
                    data.setPay_info(spayconfig.getPay_info());
                    data.setOrder_no(order_no);
                    callback.onInitSuccess(data);
                } else {
                    WFTData data = new WFTData();
                    data.setPayamount(payamount);
                    data.setToken_id(token_id);
                    data.setOrder_no(order_no);
                    callback.onInitSuccess(data);
                }


            }

            @Override
            public void afterParse(OnetBean bean) {
            }

            @Override
            public void getNull() {
                // An empty response is passed as onInitSuccess(null) rather than a failure, so
                // callers must handle a null success value.
                callback.onInitSuccess(null);

            }

            @Override
            public void getError(OnetError error) {
                ErrorMsg msg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
                callback.onInitFail(msg);
            }
        });


    }

    /**
     * Creates a game order with payway "officialweixin" and returns the reply parsed as WXGFBean,
     * which is null when parsing fails; a null callback is tolerated everywhere.
     */
    public static void WXPay(String role,
                             Double income_amount, String amount,
                             String productname, String productdesc, String remark,
                             String game_server, final String attach,int couponId, final NewNetCallBack<WXGFBean> callback) {
        Map<String, Object> map = new HashMap<>();
        final String client = DataSafeUtil.getApiToken("init", System.currentTimeMillis(), TYAppService.clientKey);
        map.put("game_id", TYAppService.appid);
        map.put("token", TYAppService.token);
        map.put("income_amount", income_amount);
        map.put("amount", amount);
        map.put("from", "1");
        map.put("imei", TYAppService.dm.imeil);
        map.put("deviceinfo", TYAppService.dm.deviceinfo);
        map.put("userua", TYAppService.dm.userua);
        map.put("code", DataSafeUtil.code);
        map.put("api_token", client);
        map.put("client_id", TYAppService.clientId);
        map.put("agentgame", TYAppService.agentid);
        map.put("role", role);
        map.put("productname", productname);
        map.put("productdesc", productdesc);
        map.put("remark", remark);
        map.put("game_server", game_server);
        map.put("attach", attach);
        map.put("payway", "officialweixin");
        map.put("client", client);
        map.put("coupon_id",couponId);
        map.put("discount_type", 1);

        HttpUtils.onNetAcition(getpaygame(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                if (callback != null)
                    callback.onFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {
                if (callback != null)
                    callback.onFail(error);
            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                WXGFBean bean = JsonUtil.parseJsonToBean(result, WXGFBean.class);
                if (callback != null)
                    callback.onSuccess(bean);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                if (callback != null)
                    callback.onFail(null);
            }

            @Override
            public void getError(OnetError error) {
                // getError failures are rebuilt as a new OnetError with code 101 and a prefixed
                // message, while needLoginOverdue and needBindPhone pass the original error
                // through.
                OnetError orderError = new OnetError();
                orderError.setMsg("创建订单失败" + error.getMsg());
                orderError.setCode(101);
                if (callback != null)
                    callback.onFail(orderError);
            }
        });

    }

    //充值易币
    public static void aliPayTYB(final Activity ctx, double money, int couponId, final
    String payway, final Handler aliHandler, final NetCallBack back) {
        // Tops up platform currency through payway "alipay", "alipayh5" or "z_pay_ali_pay" at the
        // rate from getRate. Every listener outcome except afterParse reaches back, which is not
        // null-checked; inside getSuccess, though, some branches end without a reply.
        Map<String, Object> map = new HashMap<>();
        final String client = DataSafeUtil.getApiToken("init", System.currentTimeMillis(), TYAppService.clientKey);
        map.put("game_id", TYAppService.appid);
        map.put("from", "1");
        map.put("imei", TYAppService.dm.imeil);
        map.put("deviceinfo", TYAppService.dm.deviceinfo);
        map.put("userua", TYAppService.dm.userua);
        map.put("code", DataSafeUtil.code);
        map.put("api_token", client);
        map.put("client_id", TYAppService.clientId);
        map.put("agentgame", TYAppService.agentid);
        map.put("token", TYAppService.token);
        map.put("payway", payway);
        map.put("payagent", 5);
        map.put("amount", money);

        map.put("paytype", "app");
        map.put("rate", TYAppService.rate);
        map.put("coupon_id",couponId);
        map.put("discount_type", 1);

        HttpUtils.onNetAcition(getRepTYBpay(), map, new onNetListener() {
            @Override
            public void parseError() {
                back.onInitFail(null);

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                back.onInitFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {
                back.onInitFail(error);
            }

            @Override
            public void interfaceOverdue(OnetError error) {
                back.onInitFail(error);
            }

            @Override
            public void getSuccess(String result) {
                Log.w("TYYSDK", "jsonData  pay : " + result);
                if (!TextUtils.isEmpty(result)) {
                    // Both fields come from the raw reply. For "alipay" alipayconfig is passed to
                    // AppUtils.toAlipay as a string; for "alipayh5" it is read again as JSON for
                    // its url field.
                    String payamount = JsonUtil.getFieldValue(result, "payamount");
                    String alipayConfig = JsonUtil.getFieldValue(result, "alipayconfig");
                    // A payway other than the three names handled here leads to no callback at
                    // all, even after a successful reply.
                    if (payway.equals("alipay")) {
                        if (TextUtils.isEmpty(payamount)) {
                            Log.e("ContentValues", "getSuccess: payamount is null");
                            back.onInitFail(null);

                        } else {
                            Log.e("ContentValues", "getSuccess: payamount is not null");
                            if (!TextUtils.isEmpty(alipayConfig)) {
                                // &amp; sequences are turned back into & before the string reaches
                                // toAlipay; for example a=1&amp;b=2 becomes a=1&b=2. toAlipay
                                // receives back and aliHandler, so the final result comes from
                                // there rather than from this listener.
                                alipayConfig = alipayConfig.replace("&amp;", "&");
                                AppUtils.toAlipay(ctx, alipayConfig, aliHandler, back);
                                Log.e("ContentValues", "getSuccess: alipayconfig is not null");
                            } else {
                                // With payamount present but no alipayconfig, only a log line is
                                // written and back is not called.
                                Log.e("ContentValues", "getSuccess: alipayconfig is null");

                            }

                        }
                    } else if (payway.equals("alipayh5")) {
                        // The url found inside alipayconfig is passed as success even when it is
                        // empty or null.
                        String url = JsonUtil.getFieldValue(alipayConfig, "url");
                        back.onInitSuccess(url);
                    } else if (payway.equals("z_pay_ali_pay")) {
                        ZYFPayBean zyfPayBean = JsonUtil.parseJsonToBean(result, ZYFPayBean.class);
                        // A bean that failed to parse or has no zpayconfig fails with a null
                        // error; otherwise zpayconfig.url is the success value.
                        if (zyfPayBean == null || zyfPayBean.zpayconfig == null) {
                            back.onInitFail(null);
                            return;
                        }
                        String url = zyfPayBean.zpayconfig.url;
                        back.onInitSuccess(url);
                    }

                } else {
                    back.onInitFail(null);
                }
            }

            @Override
            public void afterParse(OnetBean bean) {
            }

            @Override
            public void getNull() {
                back.onInitFail(null);

            }

            @Override
            public void getError(OnetError error) {
                Log.w("TYYSDK", "error : " + error.getMsg() + "  error : " + error.getUrl());
                back.onInitFail(error);

            }
        });

    }

    /**
     * Creates a game order paid through payway "alipay", "alipayh5" or "z_pay_ali_pay" with
     * product and role details. needLoginOverdue, needBindPhone and getError are all rewrapped as
     * ErrorMsg 101 with the server message appended; parseError and interfaceOverdue are silent.
     */
    public static void Alipay(final Activity ctx, final String role, final Double income_amount
            , final String amount, final String productname, final String productdesc,
                              final String remark, final String game_server,
                              final String attach, final String payway, int couponId, final Handler aliHandler, final NetCallBack back) {
        Map<String, Object> map = new HashMap<>();
        final String client = DataSafeUtil.getApiToken("init", System.currentTimeMillis(), TYAppService.clientKey);

        map.put("game_id", TYAppService.appid);
        map.put("token", TYAppService.token);
        map.put("income_amount", income_amount);
        map.put("amount", amount);
        map.put("from", "1");
        map.put("imei", TYAppService.dm.imeil);
        map.put("deviceinfo", TYAppService.dm.deviceinfo);
        map.put("userua", TYAppService.dm.userua);
        map.put("code", DataSafeUtil.code);
        map.put("api_token", client);
        map.put("client_id", TYAppService.clientId);
        map.put("agentgame", TYAppService.agentid);
        map.put("role", role);
        map.put("productname", productname);
        map.put("productdesc", productdesc);
        map.put("remark", remark);
        map.put("game_server", game_server);
        map.put("attach", attach);
        map.put("payway", payway);
        map.put("coupon_id",couponId);
        map.put("discount_type", 1);


        HttpUtils.onNetAcition(getpaygame(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                ErrorMsg msg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
                back.onInitFail(msg);

            }

            @Override
            public void needBindPhone(OnetError error) {
                ErrorMsg msg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
                back.onInitFail(msg);
            }

            @Override
            public void interfaceOverdue(OnetError error) {
            }

            @Override
            public void getSuccess(String result) {
                Log.w("TYYSDK", "getSuccess 000000000 jsonData : " + result);
                String alipayConfig = JsonUtil.getFieldValue(result, "alipayconfig");
                // Unlike aliPayTYB there is no payamount check; an empty alipayconfig under
                // "alipay", or an unlisted payway, ends without calling back.
                if (payway.equals("alipay")) {
                    if (!TextUtils.isEmpty(alipayConfig)) {
                        alipayConfig = alipayConfig.replace("&amp;", "&");
                        AppUtils.toAlipay(ctx, alipayConfig, aliHandler, back);
                    }
                } else if (payway.equals("alipayh5")) {
                    String url = JsonUtil.getFieldValue(alipayConfig, "url");
                    back.onInitSuccess(url);
                } else if (payway.equals("z_pay_ali_pay")) {
                    ZYFPayBean zyfPayBean = JsonUtil.parseJsonToBean(result, ZYFPayBean.class);
                    if (zyfPayBean == null || zyfPayBean.zpayconfig == null) {
                        back.onInitFail(null);
                        return;
                    }
                    String url = zyfPayBean.zpayconfig.url;
                    back.onInitSuccess(url);
                }
            }

            @Override
            public void afterParse(OnetBean bean) {
            }

            @Override
            public void getNull() {
                back.onInitFail(null);
            }

            @Override
            public void getError(OnetError error) {
                ErrorMsg msg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
                back.onInitFail(msg);
            }
        });

    }


    /**
     * Reads key from jsonObject as text. An empty key, or a key absent from the object
     * (JSONObject.get throws JSONException), yields "". Other values go through String.valueOf, so
     * 12 becomes "12" and JSONObject.NULL becomes "null".
     */
    private static String forJson2S(JSONObject jsonObject, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Object object = jsonObject.get(key);
            if (object != null) {
                return String.valueOf(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Flattens the game's role report into a map of ten string fields plus game_id and token and
     * hands it to the Map overload, which sends it. A null object returns with no callback.
     */
    public static void uploadGameInfo(JSONObject map, final NewNetCallBack<String> callback) {
        if (map == null)
            return;
        String roleid = forJson2S(map, "roleid");
        String rolename = forJson2S(map, "rolename");

        String rolelevel = forJson2S(map, "rolelevel");
        String zoneid = forJson2S(map, "zoneid");

        String zonename = forJson2S(map, "zonename");
        String balance = forJson2S(map, "balance");

        String vip = forJson2S(map, "vip");
        String partyname = forJson2S(map, "partyname");

        String rolectime = forJson2S(map, "rolectime");
        String rolelevelimtime = forJson2S(map, "rolelevelimtime");
        Map params = new HashMap();
        // "" + appid turns a null appid into the text "null"; the Map overload writes both keys
        // again with the same expressions.
        params.put("game_id", "" + TYAppService.appid);
        params.put("token", "" + TYAppService.token);
        params.put("roleid", roleid);
        params.put("rolename", rolename);
        params.put("rolelevel", rolelevel);
        params.put("zoneid", zoneid);
        params.put("zonename", zonename);
        params.put("balance", balance);
        params.put("vip", vip);
        params.put("partyname", partyname);
        params.put("rolectime", rolectime);
        params.put("rolelevelimtime", rolelevelimtime);
        // params is a raw Map, so this call resolves to the Map<String, Object> overload below,
        // not back to this method.
        uploadGameInfo(params, callback);
    }

    /**
     * Builds flat JSON object text from a map, converting every key and value with String.valueOf,
     * trimming and quoting them. Example: {level=10, name= Bob } gives
     * {"level":"10","name":"Bob"}, in the map's iteration order. A null or empty map gives "{}".
     */
    public static String map2Json(Map data) {
        if (data == null) {

            return "{}";
        }
        if (data.size() <= 0) {

            return "{}";
        }

        String json = "{";

        Iterator<Map.Entry> it = data.entrySet().iterator();

        while (it.hasNext()) {

            Map.Entry entry = it.next();

            Object key = entry.getKey();

            Object value = entry.getValue();

            json += "\"" + String.valueOf(key).trim() + "\":";

            json += "\"" + String.valueOf(value).trim() + "\",";

        }
        // Every pair ends with a comma, so the text from the last comma on is cut before the
        // closing brace; the empty-map check above guarantees there is a comma to find.
        json = json.substring(0, json.lastIndexOf(","));
        json += "}";

        return json;

    }

    /**
     * Sends the role report to uploadmemberinfo(). The caller's map is modified in place, and a
     * null map returns with no callback.
     */
    public static void uploadGameInfo(Map<String, Object> map, final NewNetCallBack<String> callback) {
        if (map == null)
            return;
        map.put("game_id", "" + TYAppService.appid);
        map.put("token", "" + TYAppService.token);
        // game_id and token are put before this check, so even an aborted call leaves them in the
        // caller's map; with no token the method returns without calling back.
        if (TextUtils.isEmpty(TYAppService.token)) {
            Log.e("uploadGameInfo", "token is null");
            return;
        }
        // cp_id is added only when the stored user info has at least one sub-account, and then it
        // is the first one's mem_id, the same choice dologin makes for small_mem_id.
        if (TYAppService.tyuserinfo != null && TYAppService.tyuserinfo.getLoginbean() != null && TYAppService.tyuserinfo.getLoginbean
                ().getSubaccount() != null
                && TYAppService.tyuserinfo.getLoginbean().getSubaccount().size() > 0) {
            map.put("cp_id", TYAppService.tyuserinfo.getLoginbean().getSubaccount().get(0).getMem_id());
        }


        // The callback is used without a null check in needLoginOverdue, getSuccess, getNull and
        // getError, so callers must pass one.
        HttpUtils.onNetAcition(uploadmemberinfo(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {

                callback.onFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                callback.onFail(null);

            }

            @Override
            public void getError(OnetError error) {
                callback.onFail(error);
            }
        });

    }

    /**
     * Queries an order by order_no. The three failure paths use the prefixes "失败", "失败1" and "失败2"
     * on ErrorMsg 101, which tells apart needLoginOverdue, needBindPhone and getError. "" +
     * order_no sends the text "null" for a null order number.
     */
    public static void checkorder(String order_no, final NetCallBack callback) {
        Map map = new HashMap();
        map.put("order_no", "" + order_no);
        map.put("token", TYAppService.token);
        HttpUtils.onNetAcition(checkorder(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                ErrorMsg msg = new ErrorMsg(101, "失败" + error.getMsg());
                callback.onInitFail(msg);

            }

            @Override
            public void needBindPhone(OnetError error) {
                ErrorMsg msg = new ErrorMsg(101, "失败1" + error.getMsg());
                callback.onInitFail(msg);
            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                callback.onInitSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                callback.onInitFail(null);

            }

            @Override
            public void getError(OnetError error) {
                ErrorMsg msg = new ErrorMsg(101, "失败2" + error.getMsg());
                callback.onInitFail(msg);
            }
        });

    }

    //微端支付
    public static void wd_Alipay(final Activity ctx, String order_no, final Handler aliHandler, final NetCallBack back) {
        // Pays an existing order through the weiduan_pay endpoint with payway "alipay"; only
        // token, order number, payway and discount_type are sent, no amount or product fields.
        Map<String, Object> map = new HashMap<>();

        map.put("token", TYAppService.token);
        map.put("order_no", order_no);
        map.put("payway", "alipay");
        map.put("discount_type", 1);

        HttpUtils.onNetAcition(weiduan_pay(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                ErrorMsg msg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
                back.onInitFail(msg);

            }

            @Override
            public void needBindPhone(OnetError error) {
                ErrorMsg msg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
                back.onInitFail(msg);
            }

            @Override
            public void interfaceOverdue(OnetError error) {
            }

            @Override
            public void getSuccess(String result) {
                String alipayConfig = JsonUtil.getFieldValue(result, "alipayconfig");
                // The unescaped config goes to toAlipay, which reports through back; an empty
                // alipayconfig ends the flow silently.
                if (!TextUtils.isEmpty(alipayConfig)) {
                    alipayConfig = alipayConfig.replace("&amp;", "&");
                    AppUtils.toAlipay(ctx, alipayConfig, aliHandler, back);
                }

            }

            @Override
            public void afterParse(OnetBean bean) {
            }

            @Override
            public void getNull() {
                back.onInitFail(null);
            }

            @Override
            public void getError(OnetError error) {
                ErrorMsg msg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
                back.onInitFail(msg);
            }
        });

    }

    /**
     * Pays an existing order through weiduan_pay with payway "officialweixin" and returns the
     * reply parsed as WXGFBean, null on a failed parse. A null callback is tolerated, and getError
     * failures are rebuilt as OnetError code 101.
     */
    public static void wd_WXPay(String orderNo, final NewNetCallBack<WXGFBean> callback) {
        Map<String, Object> map = new HashMap<>();

        map.put("token", TYAppService.token);
        map.put("order_no", orderNo);
        map.put("payway", "officialweixin");

        map.put("discount_type", 1);
        HttpUtils.onNetAcition(weiduan_pay(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                if (callback != null)
                    callback.onFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {
                if (callback != null)
                    callback.onFail(error);
            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                WXGFBean bean = JsonUtil.parseJsonToBean(result, WXGFBean.class);
                if (callback != null)
                    callback.onSuccess(bean);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                if (callback != null)
                    callback.onFail(null);
            }

            @Override
            public void getError(OnetError error) {
                OnetError orderError = new OnetError();
                orderError.setMsg("创建订单失败" + error.getMsg());
                orderError.setCode(101);
                if (callback != null)
                    callback.onFail(orderError);
            }
        });

    }

    /**
     * Pays an existing order through weiduan_pay with payway "weixin". needLoginOverdue,
     * needBindPhone, interfaceOverdue and parseError are empty.
     */
    public static void wd_WFTpay(final Context ctx, final String order_no, final String payamount
            , final NetCallBack callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_no", order_no);
        map.put("token", TYAppService.token);
        map.put("payway", "weixin");

        map.put("discount_type", 1);

        HttpUtils.onNetAcition(weiduan_pay(), map, new onNetListener() {
            @Override
            public void parseError() {
            }

            @Override
            public void needLoginOverdue(OnetError error) {
            }

            @Override
            public void needBindPhone(OnetError error) {
            }

            @Override
            public void interfaceOverdue(OnetError error) {
            }

            @Override
            public void getSuccess(String result) {
                WFTBean bean = JsonUtil.parseJsonToBean(result, WFTBean.class);
                if (bean == null) {
                    callback.onInitFail(null);
                    return;
                }
                // A missing spayconfig leaves token_id null, and unlike WFTpay the flow still
                // reaches onInitSuccess with that null token_id.
                WFTInfoData spayconfig = bean.getSpayconfig();
                String token_id = null;
                if (spayconfig != null)
                    token_id = spayconfig.getToken_id();

                if (!AppUtils.isWeixinAvailible(ctx)) {
                    ErrorMsg msg = new ErrorMsg(110, "微信没有安装");
                    callback.onInitFail(msg);
                    AppUtils.show(ctx, "微信没有安装");
                    return;
                }
                WFTData data = new WFTData();
                // payamount is the caller's argument echoed back, not a value read from the reply,
                // and no empty-amount check is made.
                data.setPayamount(payamount);
                data.setToken_id(token_id);
                data.setOrder_no(order_no);
                callback.onInitSuccess(data);

            }

            @Override
            public void afterParse(OnetBean bean) {
            }

            @Override
            public void getNull() {
                // An empty response is passed as onInitSuccess(null) rather than a failure.
                callback.onInitSuccess(null);

            }

            @Override
            public void getError(OnetError error) {
                ErrorMsg msg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
                callback.onInitFail(msg);
            }
        });

    }

    /**
     * Pays an existing order through weiduan_pay with payway "gamepay" and passes the raw reply
     * string on; getError rewraps failures as ErrorMsg 101, while needLoginOverdue and
     * needBindPhone forward the original error.
     */
    public static void wd_TYBPay(String order, final NetCallBack callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_no", order);
        map.put("token", TYAppService.token);
        map.put("payway", "gamepay");


        map.put("discount_type", 1);

        HttpUtils.onNetAcition(weiduan_pay(), map, new onNetListener() {
            @Override
            public void parseError() {
            }

            @Override
            public void needLoginOverdue(OnetError error) {
                callback.onInitFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {
                callback.onInitFail(error);
            }

            @Override
            public void interfaceOverdue(OnetError error) {
            }

            @Override
            public void getSuccess(String result) {
                callback.onInitSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {
            }

            @Override
            public void getNull() {
                callback.onInitFail(null);
            }

            @Override
            public void getError(OnetError error) {
                ErrorMsg msg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
                callback.onInitFail(msg);
            }
        });

    }

    /**
     * Sends nickName and cpId with the session's agent, token, game and client ids to
     * getAddidurl(). getSuccess null-checks the callback but the failure paths do not, so it must
     * not be null.
     */
    public static void addNewmmId(String nickName, String cpId, final NewNetCallBack<String> netcallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("nickname", nickName);
        map.put("cp_id", cpId);
        map.put("agentgame", TYAppService.agentid);
        map.put("token", TYAppService.token);
        map.put("game_id", TYAppService.appid);
        map.put("client_id", TYAppService.clientId);
        HttpUtils.onNetAcition(getAddidurl(), map, new onNetListener() {
            @Override
            public void parseError() {
            }

            @Override
            public void needLoginOverdue(OnetError error) {
                netcallback.onFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {
            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                if (netcallback != null)
                    netcallback.onSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                netcallback.onFail(null);

            }

            @Override
            public void getError(OnetError error) {
                netcallback.onFail(error);
            }
        });

    }

    /**
     * Sends defaultId as cp_id for the current token and game to getSetdefaultId(); the raw reply
     * string is passed on, and an empty reply fails with a null error.
     */
    public static void setDefaultId(final String defaultId, final NewNetCallBack<String> netcallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", TYAppService.token);
        map.put("game_id", TYAppService.appid);
        map.put("cp_id", defaultId);
        HttpUtils.onNetAcition(getSetdefaultId(), map, new onNetListener() {
            @Override
            public void parseError() {
            }

            @Override
            public void needLoginOverdue(OnetError error) {
                netcallback.onFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {
            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                if (netcallback != null)
                    netcallback.onSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                netcallback.onFail(null);

            }

            @Override
            public void getError(OnetError error) {
                netcallback.onFail(error);
            }
        });

    }

    /**
     * Binds a mobile number to the current token using an SMS code; only getSuccess and getError
     * reach the callback, so expiry, bind-phone or empty responses give no reply.
     */
    public static void bindPhone(String mobilephone, String smscode, final NewNetCallBack<String>
            newNetCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobilephone);
        map.put("code", smscode);
        map.put("token", TYAppService.token);
        HttpUtils.onNetAcition(getBindPhoneUrl(), map, new onNetListener() {
            @Override
            public void parseError() {
            }

            @Override
            public void needLoginOverdue(OnetError error) {
            }

            @Override
            public void needBindPhone(OnetError error) {
            }

            @Override
            public void interfaceOverdue(OnetError error) {
            }

            @Override
            public void getSuccess(String result) {
                newNetCallBack.onSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {
            }

            @Override
            public void getNull() {
            }

            @Override
            public void getError(OnetError error) {
                newNetCallBack.onFail(error);
            }
        });
    }

    /**
     * Requests the SMS code used for phone binding with a fixed template code, parameter text and
     * sign name; only getSuccess and getError reach the callback.
     */
    public static void sendMessage(String mobilePhone, final NewNetCallBack<String> newNetCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobilePhone);
        map.put("smsmbcode", "SMS_60740371");
        // params is sent as a ready-made JSON string value, not as a nested map.
        map.put("params", "{\"product\":\"示例平台\"}");
        map.put("signname", "示例平台");
        HttpUtils.onNetAcition(getBindPhoneCode(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {

            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                newNetCallBack.onSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {

            }

            @Override
            public void getError(OnetError error) {
                newNetCallBack.onFail(error);
            }
        });

    }

    /**
     * Changes the password for the current token given the old one; only getSuccess and getError
     * reach the callback.
     */
    public static void changePwd(String oldPassword, String password, final NewNetCallBack<String>
            newNetCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("oldpassword", oldPassword);
        map.put("token", TYAppService.token);
        map.put("password", password);
        HttpUtils.onNetAcition(getChangePwdUrl(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {

            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                newNetCallBack.onSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {

            }

            @Override
            public void getError(OnetError error) {
                newNetCallBack.onFail(error);
            }
        });

    }

    //获取礼包信息
    public static void getGiftList(String game_id, String token, final NewNetCallBack newNetCallBack) {
        // Fetches the gift list for the given game and token with getall 1. A reply that fails to
        // parse into GiftListBean, like an empty reply, produces no callback; only getError
        // reports failure.
        Map<String, Object> map = new HashMap<>();
        map.put("game_id", game_id);
        map.put("token", token);
        map.put("getall", 1);
        HttpUtils.onNetAcition(getGameGiftUrl(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {

            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                Log.w("TYYSDK", "jsonData : " + result);
                GiftListBean bean = JsonUtil.parseJsonToBean(result, GiftListBean.class);
                if(bean!=null)
                    newNetCallBack.onSuccess(bean);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
            }

            @Override
            public void getError(OnetError error) {
                newNetCallBack.onFail(error);
            }
        });

    }

    //领取礼包
    public static void getGift(int giftId, String token, final NewNetCallBack newNetCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("gift_id", giftId);
        map.put("token", token);

        HttpUtils.onNetAcition(getGiftUrl(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {

            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {

                // Only a status of "1" reaches onSuccess, with the raw reply; any other status
                // ends without a callback.
                String status = JsonUtil.getFieldValue(result, "status");
                if (status.equals("1")) {
                    newNetCallBack.onSuccess(result);
                }
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {

            }

            @Override
            public void getError(OnetError error) {
                newNetCallBack.onFail(error);
            }
        });

    }

    /**
     * Fetches one page of the user's gifts for a game; the parsed MyGiftListBean is passed on even
     * when parsing produced null.
     */
    public static void getMyGiftList(int page, String token, String gameId, final NewNetCallBack newNetCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("game_id", gameId);
        map.put("token", token);

        HttpUtils.onNetAcition(getMyListGiftUrl(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {

            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                Log.w("TYYSDK", "jsonData  : jsonData  " + result);
                MyGiftListBean bean = JsonUtil.parseJsonToBean(result, MyGiftListBean.class);
                newNetCallBack.onSuccess(bean);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {

            }

            @Override
            public void getError(OnetError error) {
                newNetCallBack.onFail(error);
            }
        });

    }

    /**
     * Fetches one page of news of the given type; the parsed NewsListBean is passed on even when
     * it is null.
     */
    public static void getNewsList(String token, int type, int page, final NewNetCallBack newNetCallBack) {
        Map<String, Object> map = new HashMap<>();

        map.put("token", token);
        map.put("type", type);
        map.put("page", page);

        HttpUtils.onNetAcition(getNewsList(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {

            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {

                NewsListBean bean = JsonUtil.parseJsonToBean(result, NewsListBean.class);
                newNetCallBack.onSuccess(bean);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {

            }

            @Override
            public void getError(OnetError error) {
                newNetCallBack.onFail(error);
            }
        });

    }

    /**
     * Sends an actiontype for message m_id. getSuccess null-checks the callback but getError does
     * not.
     */
    public static void newsSetting(String token, String actionType, int m_id, final NewNetCallBack<String> newNetCallBack) {
        Map<String, Object> map = new HashMap<>();

        map.put("token", token);
        map.put("actiontype", actionType);
        map.put("m_id", m_id);

        HttpUtils.onNetAcition(newsSetting(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {

            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                if (newNetCallBack != null)
                    newNetCallBack.onSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {

            }

            @Override
            public void getError(OnetError error) {
                newNetCallBack.onFail(error);
            }
        });

    }

    /**
     * Fetches discount information for a game; a reply that does not parse into
     * DiscountInformationBean becomes onFail with a parse-error message, so onSuccess always
     * receives a non-null bean.
     */
    public static void getPromotion(String token, String game_id, final NewNetCallBack newNetCallBack) {
        Map<String, Object> map = new HashMap<>();

        map.put("token", token);
        map.put("game_id", game_id);

        HttpUtils.onNetAcition(getpromotion(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {

            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                Log.w("TYYSDK", "jsonData : " + result);
                DiscountInformationBean bean = JsonUtil.parseJsonToBean(result,
                        DiscountInformationBean.class);
                if (bean == null) {
                    OnetError e = new OnetError();
                    e.setMsg("数据解析出错");
                    newNetCallBack.onFail(e);
                } else
                    newNetCallBack.onSuccess(bean);
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {

            }

            @Override
            public void getError(OnetError error) {
                newNetCallBack.onFail(error);
            }
        });

    }

    /**
     * Claims a coupon for a game and passes the raw reply string on; only getSuccess and getError
     * reach the callback.
     */
    public static void getCoupon(int couponId, String token, String gameId, final NewNetCallBack newNetCallBack) {
        Map<String, Object> map = new HashMap<>();

        map.put("token", token);
        map.put("coupon_id", couponId);
        map.put("game_id", gameId);

        HttpUtils.onNetAcition(getCouponUrl(), map, new onNetListener() {
            @Override
            public void parseError() {
            }

            @Override
            public void needLoginOverdue(OnetError error) {
            }

            @Override
            public void needBindPhone(OnetError error) {
            }

            @Override
            public void interfaceOverdue(OnetError error) {
            }

            @Override
            public void getSuccess(String result) {
                newNetCallBack.onSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {
            }

            @Override
            public void getNull() {
            }

            @Override
            public void getError(OnetError error) {
                newNetCallBack.onFail(error);
            }
        });

    }

    /**
     * Fetches the user's coupons; the availble argument is sent under the key "available". The
     * parameter map is logged before the request.
     */
    public static void getMyCouponList(String token, String gameId, int availble, final NewNetCallBack newNetCallBack) {
        Map<String, Object> map = new HashMap<>();

        map.put("token", token);
        map.put("available", availble);
        map.put("game_id", gameId);
        map.put("discount_type", 1);

        Log.e("TAG", map.toString());

        HttpUtils.onNetAcition(getMyCouponUrl(), map, new onNetListener() {
            @Override
            public void parseError() {
            }

            @Override
            public void needLoginOverdue(OnetError error) {
            }

            @Override
            public void needBindPhone(OnetError error) {
            }

            @Override
            public void interfaceOverdue(OnetError error) {
            }

            @Override
            public void getSuccess(String result) {
                // The reply is wrapped as the value of a data field so MyCouponListBean can parse
                // it; for example [{"id":1}] becomes {"data":[{"id":1}]}. The bean is passed on
                // even when parsing fails.
                String res = "{\"data\":" + result + "}";
                Log.e("TAG", res);
                MyCouponListBean bean = JsonUtil.parseJsonToBean(res, MyCouponListBean.class);

                newNetCallBack.onSuccess(bean);
            }

            @Override
            public void afterParse(OnetBean bean) {
            }

            @Override
            public void getNull() {
            }

            @Override
            public void getError(OnetError error) {
                newNetCallBack.onFail(error);
            }
        });

    }

    /**
     * Requests a one-key login with device and client identity. It sends from_id and agent_id
     * instead of the from and agentgame keys the other login calls use, and no api_token; the raw
     * reply is passed to onSuccess.
     */
    public static void oneKeyLogin(final NewNetCallBack newNetCallBack) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("game_id", TYAppService.appid);
        map.put("from_id", "1");
        map.put("agent_id", TYAppService.agentid);
        // TYAppService.dm must be set, as for the other login and payment calls.
        map.put("imei", TYAppService.dm.imeil);
        map.put("deviceinfo", TYAppService.dm.deviceinfo);
        map.put("userua", TYAppService.dm.userua);
        map.put("code", DataSafeUtil.code);
        map.put("client_id", TYAppService.clientId);
        map.put("version", TYAppService.version);

        HttpUtils.onNetAcition(onKeylogin(), map, new onNetListener() {
            @Override
            public void parseError() {
            }

            @Override
            public void needLoginOverdue(OnetError error) {
            }

            @Override
            public void needBindPhone(OnetError error) {
            }

            @Override
            public void interfaceOverdue(OnetError error) {
            }

            @Override
            public void getSuccess(String result) {
                newNetCallBack.onSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {
            }

            @Override
            public void getNull() {
            }

            @Override
            public void getError(OnetError error) {
                newNetCallBack.onFail(error);
            }
        });

    }

    /**
     * Fetches a page of the role trade list; pagesize is sent under the key "length". A reply that
     * does not parse into TradeShouyeBean produces no callback.
     */
    public static void getRolrTrade(String token, String sort, String pagesize, String page,
                                    String gameId, String onlyDeal, final NewNetCallBack newNetCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("sort", sort);
        map.put("length", pagesize);
        map.put("page", page);
        map.put("game_id", gameId);
        map.put("onlydeal", onlyDeal);

        HttpUtils.onNetAcition(getRoleTradelist(), map, new onNetListener() {

            @Override
            public void parseError() {
            }

            @Override
            public void needLoginOverdue(OnetError error) {
            }

            @Override
            public void needBindPhone(OnetError error) {
            }

            @Override
            public void interfaceOverdue(OnetError error) {
            }

            @Override
            public void getSuccess(String result) {
                TradeShouyeBean bean = JsonUtil.parseJsonToBean(result, TradeShouyeBean.class);
                if (bean != null) {
                    newNetCallBack.onSuccess(bean);
                }
            }

            @Override
            public void getNull() {
            }

            @Override
            public void getError(OnetError error) {
                newNetCallBack.onFail(error);

            }

            @Override
            public void afterParse(OnetBean bean) {
            }
        });

    }

    /**
     * Fetches the game notice for the current token and game; only a successfully parsed
     * GameAdbean reaches onSuccess, and only getError reports failure.
     */
    public static void getGameNotice(final NewNetCallBack<GameAdbean> newNetCallBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("token", TYAppService.token);
        map.put("game_id", TYAppService.appid);
        HttpUtils.onNetAcition(getGameNoticeUrl(), map, new onNetListener() {
            @Override
            public void parseError() {
            }

            @Override
            public void needLoginOverdue(OnetError error) {
            }

            @Override
            public void needBindPhone(OnetError error) {
            }

            @Override
            public void interfaceOverdue(OnetError error) {
            }

            @Override
            public void getSuccess(String result) {
                GameAdbean adbean = JsonUtil.parseJsonToBean(result, GameAdbean.class);

                if(adbean!=null)
                    newNetCallBack.onSuccess(adbean);
            }

            @Override
            public void afterParse(OnetBean bean) {
            }

            @Override
            public void getNull() {
            }

            @Override
            public void getError(OnetError error) {
                newNetCallBack.onFail(error);
            }
        });

    }

    /**
     * Fetches the public notice the same way as getGameNotice but from getPublicNoticeUrl(); a
     * failed parse produces no callback.
     */
    public static void getPublicNotice(final NewNetCallBack<GameAdbean> newNetCallBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("token", TYAppService.token);
        map.put("game_id", TYAppService.appid);
        HttpUtils.onNetAcition(getPublicNoticeUrl(), map, new onNetListener() {
            @Override
            public void parseError() {
            }

            @Override
            public void needLoginOverdue(OnetError error) {
            }

            @Override
            public void needBindPhone(OnetError error) {
            }

            @Override
            public void interfaceOverdue(OnetError error) {
            }

            @Override
            public void getSuccess(String result) {
                GameAdbean adbean = JsonUtil.parseJsonToBean(result, GameAdbean.class);
                if(adbean!=null)
                    newNetCallBack.onSuccess(adbean);
            }

            @Override
            public void afterParse(OnetBean bean) {
            }

            @Override
            public void getNull() {
            }

            @Override
            public void getError(OnetError error) {
                newNetCallBack.onFail(error);
            }
        });

    }

    /**
     * Fetches the new-message notice and passes the raw reply on; both branches below hand over
     * the same value, null or not.
     */
    public static void getNewMsgNotice(final NewNetCallBack<String> newNetCallBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("token", TYAppService.token);
        map.put("game_id", TYAppService.appid);
        HttpUtils.onNetAcition(getNewMsgNoticeUrl(), map, new onNetListener() {
            @Override
            public void parseError() {
            }

            @Override
            public void needLoginOverdue(OnetError error) {
            }

            @Override
            public void needBindPhone(OnetError error) {
            }

            @Override
            public void interfaceOverdue(OnetError error) {
            }

            @Override
            public void getSuccess(String result) {
                if (result != null)
                    newNetCallBack.onSuccess(result);
                else
                    newNetCallBack.onSuccess(null);
            }

            @Override
            public void afterParse(OnetBean bean) {
            }

            @Override
            public void getNull() {
            }

            @Override
            public void getError(OnetError error) {
                newNetCallBack.onFail(error);
            }
        });

    }

    /**
     * Tops up platform currency through a weixin-family payway at the rate from getRate, returning
     * WXGFBean, ZYFPayBean or WFTData depending on payway and nowpay. Every outcome except
     * afterParse reaches back.
     */
    public static void tyb_wxpay(final Activity ctx, double money,int couponId, final
    String payway, final NetCallBack back, final boolean nowpay) {
        Map<String, Object> map = new HashMap<>();
        final String client = DataSafeUtil.getApiToken("init", System.currentTimeMillis(), TYAppService.clientKey);
        map.put("game_id", TYAppService.appid);
        map.put("from", "1");
        map.put("imei", TYAppService.dm.imeil);
        map.put("deviceinfo", TYAppService.dm.deviceinfo);
        map.put("userua", TYAppService.dm.userua);
        map.put("code", DataSafeUtil.code);
        map.put("api_token", client);
        map.put("client_id", TYAppService.clientId);
        map.put("agentgame", TYAppService.agentid);
        map.put("token", TYAppService.token);
        map.put("payway", payway);
        map.put("payagent", 5);
        map.put("amount", money);
        map.put("paytype", "app");
        map.put("rate", TYAppService.rate);
        map.put("coupon_id",couponId);
        map.put("discount_type", 1);
        HttpUtils.onNetAcition(getRepTYBpay(), map, new onNetListener() {
            @Override
            public void parseError() {
                back.onInitFail(null);

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                back.onInitFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {
                back.onInitFail(error);
            }

            @Override
            public void interfaceOverdue(OnetError error) {
                back.onInitFail(error);
            }

            @Override
            public void getSuccess(String result) {
                Log.w("TYYSDK", "jsonData : " + result);
                // "officialweixin" checks that weixin is installed before parsing and fails with
                // ErrorMsg 110 if it is not; the parsed bean is passed on even when null.
                if (payway.equals("officialweixin")) {
                    if (!AppUtils.isWeixinAvailible(ctx)) {
                        ErrorMsg msg = new ErrorMsg(110, "微信没有安装");
                        back.onInitFail(msg);
                        AppUtils.show(ctx, "微信没有安装");
                        return;
                    }
                    WXGFBean wxBean = JsonUtil.parseJsonToBean(result, WXGFBean.class);
                    if (back != null)
                        back.onInitSuccess(wxBean);

                } else if (payway.equals("z_pay_wei_xin")) {
                    // "z_pay_wei_xin" skips the installed check and passes the parsed bean on even
                    // when parsing fails.
                    if (back != null) {
                        ZYFPayBean zyfPayBean = JsonUtil.parseJsonToBean(result, ZYFPayBean.class);
                        back.onInitSuccess(zyfPayBean);
                    }


                } else {
                    // Any other payway follows the same WFTBean handling as WFTpay: nowpay selects
                    // nowpayconfig's pay_info, otherwise spayconfig's token_id.
                    WFTBean bean = JsonUtil.parseJsonToBean(result, WFTBean.class);
                    if (bean == null) {
                        back.onInitFail(null);
                        return;
                    }
                    String payamount = bean.getPayamount();
                    String order_no = bean.getOrder_no();
                    WFTInfoData spayconfig = null;
                    String token_id = null;
                    if (!nowpay) {
                        spayconfig = bean.getSpayconfig();
                        if (spayconfig != null)
                            token_id = spayconfig.getToken_id();
                    } else {
                        spayconfig = bean.getNowpayconfig();
                    }


                    // An empty payamount or a null config ends without calling back; only the
                    // missing weixin app is reported, as ErrorMsg 110.
                    if (TextUtils.isEmpty(payamount)) {
                        return;
                    }
                    if (!AppUtils.isWeixinAvailible(ctx)) {
                        ErrorMsg msg = new ErrorMsg(110, "微信没有安装");
                        back.onInitFail(msg);
                        AppUtils.show(ctx, "微信没有安装");
                        return;
                    }
                    if (spayconfig == null) {
                        return;
                    }
                    if (nowpay) {
                        WFTData data = new WFTData();
                        data.setPayamount(payamount);
                        data.setPay_info(spayconfig.getPay_info());
                        data.setOrder_no(order_no);
                        back.onInitSuccess(data);
                    } else {
                        WFTData data = new WFTData();
                        data.setPayamount(payamount);
                        data.setToken_id(token_id);
                        data.setOrder_no(order_no);
                        back.onInitSuccess(data);
                    }
                }

            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                // An empty response fails with a null error.
                back.onInitFail(null);

            }

            @Override
            public void getError(OnetError error) {
                back.onInitFail(error);

            }
        });

    }

    /**
     * Fetches user info for a token like getUserinfo, but with no identity check: any parsed reply
     * stores and caches the token, calls onSuccess and refreshes account and rate data.
     */
    public static void getMineUserinfo(final Activity activity, final String token,
                                       final Loginbean loginbean, final NewNetCallBack<TYUserInfo> netcallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        HttpUtils.onNetAcition(getUserInfoUrl(), map, new onNetListener() {
            @Override
            public void parseError() {

            }

            @Override
            public void needLoginOverdue(OnetError error) {
                netcallback.onFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {

            }

            @Override
            public void interfaceOverdue(OnetError error) {

            }

            @Override
            public void getSuccess(String result) {
                try {
                    TYUserInfo info = JsonUtil.parseJsonToBean(result, TYUserInfo.class);
                    Log.w("TYYSDK", "parseJsonToBean : ");

                    if (info == null) {
                        if (!TextUtils.isEmpty(result)) {
                            // The same pokergame fallback as getUserinfo: remove string-valued
                            // pokergame entries and parse again, failing with a message if it
                            // still does not parse.
                            result = result.replace(",\"pokergame\":\"{}\"", "");
                            result = result.replace(",\"pokergame\":\"\"", "");
                            info = JsonUtil.parseJsonToBean(result, TYUserInfo.class);
                        }
                        if (info == null) {
                            OnetError e = new OnetError();
                            e.setMsg("用户信息解析出错");
                            netcallback.onFail(e);
                            return;
                        }
                    }
                    // gamecirclemessage is taken from the reply here, whereas getUserinfo resets
                    // it to 0.
                    TRCore.gamecirclemessage = info.getGamecirclemessage();
                    TRCore.tastmessage = info.getTastmessage();
                    Log.w("TYYSDK", "else ---------  ");
                    ACache cache = ACache.get(activity);
                    TYAppService.token = token;
                    // The token is cached with lifetime 86400 under "token", and getpayaccount and
                    // getRate follow with null callbacks, exactly as in getUserinfo.
                    cache.put("token", TYAppService.token, 86400);
                    info.setLoginbean(loginbean);
                    netcallback.onSuccess(info);
                    getpayaccount(null);
                    getRate(null);
                    Log.w("TYYSDK", "else ----11111111-----  ");

                } catch (Exception e) {
                    // Any exception while handling the reply, including one from the callback, is
                    // only logged and the caller gets no failure call.
                    e.printStackTrace();
                    Log.w("TYYSDK", "ex : " + e.getMessage());
                }
            }

            @Override
            public void afterParse(OnetBean bean) {

            }

            @Override
            public void getNull() {
                netcallback.onFail(null);
            }

            @Override
            public void getError(OnetError error) {
                netcallback.onFail(error);
            }
        });

    }

    /**
     * Fetches the user's game balance for the current game and token and passes the raw reply
     * string on without parsing it or touching shared state. A null callback is allowed; an empty
     * reply fails with a new, empty OnetError.
     */
    public static void getusergamemoney(final NewNetCallBack<String> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("game_id", TYAppService.appid);
        map.put("token", TYAppService.token);
        map.put("discount_type", 1);
        HttpUtils.onNetAcition(getusergamemoney(), map, new onNetListener() {
            @Override
            public void parseError() {
            }

            @Override
            public void needLoginOverdue(OnetError error) {
                if (callback != null)
                    callback.onFail(error);
            }

            @Override
            public void needBindPhone(OnetError error) {
            }

            @Override
            public void interfaceOverdue(OnetError error) {
            }

            @Override
            public void getSuccess(String result) {
                Log.w("objectAnimator", "jsonData 1111111111: " + result);
                if (callback != null)
                    callback.onSuccess(result);
            }

            @Override
            public void afterParse(OnetBean bean) {
            }

            @Override
            public void getNull() {
                if (callback != null) {
                    callback.onFail(new OnetError());
                }
            }

            @Override
            public void getError(OnetError error) {
                if (callback != null)
                    callback.onFail(error);
            }
        });
    }
}
