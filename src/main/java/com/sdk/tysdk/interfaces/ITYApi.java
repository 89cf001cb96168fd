/*
 * Declares the SDK entry points a game calls: initialisation, login, logout and user switching,
 * payment, the float and main views, setInfo, exit, and a set of flags and queries. Only the Map
 * overload of setInfo has a body; implementations supply the rest.
 */
package com.sdk.tysdk.interfaces;

import android.app.Activity;

import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYPayParam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public interface ITYApi
{
    void initSDK(Activity activity, TYParam param, InitSDKListener listener);

    void initSDK(Activity activity, TYParam param, boolean debug, InitSDKListener listener);

    void setCanLoginErrorCB(boolean canLoginErrorCB);

    boolean getCanLoginErrorCB();

    void setServerID(String serverID);

    void Login(Activity activity, OnLoginListener loginListener, NeedLogoutCallBack needLogoutCallBack);

    void LogOut(Activity activity, UserLoginOutFinishCallBack callBack);

    void Pay(Activity activity, TYPayParam param, OnPaymentListener onPaymentListener);

    void showFloatView(Activity activity);

    void removeFloatView(Activity activity);

    RealNameInfo getRealNameInfo();

    void showSDKMainView(Activity activity);

    void switchUser(Activity activity, SwitchUserCallBack switchUserCallBack);

    void setInfo(Activity activity, JSONObject object);

    void setInfo(Activity activity, HashMap<String, Object> map);

    /** Lets callers pass a String-valued map (MainActivity does). */
    default void setInfo(Activity activity, Map<String, String> map)
    {
        setInfo(activity, new HashMap<String, Object>(map));
    }

    void exit(Activity activity);

    void preExit(Activity activity);

    void setLoginErrorMsgShow(boolean isShow);

    void setShowregistErrorMsg(boolean isShow);

    boolean isLogin();

    boolean isInit();

    void setCrashCatch(boolean isCatch);

    boolean isDebug();

    String getSDKVer();
}
