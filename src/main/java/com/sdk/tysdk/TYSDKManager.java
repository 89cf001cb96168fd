/*
 * Singleton entry point for the game SDK. initSDK checks the credentials in TYParam, copies them
 * and the device info into static fields of TYAppService, starts that service and asks NetHandler
 * to run the network init, whose outcome arrives later in mInitLis. Login, Pay, the float view,
 * the main view and setInfo each record the calling activity in sActivity, check their
 * preconditions, then post a Runnable from the run package to the main looper. The game's
 * listeners are kept in public static fields so code outside this class can read them. initSDK
 * must pass before Login, and Pay needs a logged-in user; LogOut ends in exit, which kills the
 * process.
 */
package com.sdk.tysdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.db.ACache;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.ITYApi;
import com.sdk.tysdk.interfaces.InitSDKListener;
import com.sdk.tysdk.interfaces.InitSDKNetListener;
import com.sdk.tysdk.interfaces.NeedLogoutCallBack;
import com.sdk.tysdk.interfaces.OnFloatViewClickListener;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.interfaces.SwitchUserCallBack;
import com.sdk.tysdk.interfaces.UserLoginOutFinishCallBack;
import com.sdk.tysdk.run.GamePayRun;
import com.sdk.tysdk.run.InfoRun;
import com.sdk.tysdk.run.LoginRun;
import com.sdk.tysdk.run.LogoutRun;
import com.sdk.tysdk.run.OpenUIRun;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.buoy.FloatViewImpl;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.CrashHandler;
import com.sdk.tysdk.utils.DeviceMsg;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.PermissionUtil;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.SdkInfoUtil;
import com.sdk.tysdk.utils.UserStatasUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class TYSDKManager implements ITYApi
{
    private static final String TAG = TYSDKManager.class.getSimpleName();
    /**
     * Created lazily by getInstance; the synchronized getter keeps concurrent first calls from
     * building two instances.
     */
    private static TYSDKManager sTYSDKManager;
    /**
     * Most public entry points overwrite this with their activity; GoOut, the update dialog in
     * mInitLis and the null-activity fallback in exit use it later.
     */
    public static Activity sActivity;
    /**
     * Set true as soon as initSDK passes validation and sends the init request, before the server
     * answers; network success is tracked separately in TYAppService.sIsInitSuccess.
     */
    private static boolean init = false;
    /**
     * Becomes true when initSDK is called with debug true and is not reset to false in this class;
     * it turns on status toasts and changes how mInitLis treats an update status.
     */
    private static boolean isdebug = false;
    /**
     * Permission request codes: REQUESTWRITE evaluates to 4545 + 1 = 4546 and is passed with each
     * storage permission request in this class.
     */
    private static int REQUESTCAMERA = 4545;
    private static int REQUESTWRITE = REQUESTCAMERA+1;

    private String[] PERMISSIONS_STORAGE =
            {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

    private final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Name of an asset file; initSDK sets canLoginerrorcb to whether this file exists in the app's
     * assets.
     */
    private static final String CANLOGINERRORCALLBACK = "canloginerrorcallback";

    /**
     * Each initSDK call recomputes this from the asset check, so a value from setCanLoginErrorCB
     * only lasts until the next initSDK.
     */
    private static boolean canLoginerrorcb = false;

    public static OnPaymentListener sOnPaymentListener;
    public static NeedLogoutCallBack mNeedLogoutCallBack;
    public static int hasidcard;

    public static boolean isShowLogingErrorMsg = true;
    public static boolean isShowregistErrorMsg = true;
    /**
     * initSDK installs the crash handler when this is true or when AppUtils.isOutPutLog returns
     * true; to skip it, setCrashCatch(false) must be called before initSDK.
     */
    private static boolean isCrashCatch = true;

    /**
     * Written by LogOut only when a non-null callback is passed, so an earlier callback stays in
     * place otherwise.
     */
    public static UserLoginOutFinishCallBack finishCallBack;

    /**
     * Logs at error level whenever it has to create the instance, i.e. on first use.
     */
    public static final synchronized TYSDKManager getInstance()
    {
        if (sTYSDKManager == null)
        {
            Log.e(TAG, "TYSDKManager is null");
            sTYSDKManager = new TYSDKManager();
        }
        return sTYSDKManager;
    }

    private TYSDKManager()
    {
    }

    /**
     * Assigned only after all credential checks pass, so a rejected initSDK never reaches the
     * game's listener; mInitLis calls it on status 1.
     */
    private InitSDKListener mInitSDKListener;

    @Override
    public final void initSDK(Activity activity, TYParam paramsTypeInfo, InitSDKListener initSDKListener)
    {
        Log.e(TAG, "initSDK  undebug");
        initSDK(activity, paramsTypeInfo, false, initSDKListener);
    }

    @Override
    public final void initSDK(Activity activity, TYParam paramsTypeInfo, boolean debug, InitSDKListener initSDKListener)
    {
        // Only logs when called off the main thread; it does not stop the init.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            Log.e(TAG, "initSDK: 不是在主线程");
        }

        Log.e(TAG, "initSDK  debug is " + debug);

        if (activity != null)
        {
            TYSDKManager.sActivity = activity;

            // Recorded before any parameter checks, so even an initSDK that is rejected later has
            // already set the target SDK version and sActivity.
            TYAppService.targetSdkVersion = AppUtils.targetSdkVersion_get(activity);


            Ry.init(activity);

            boolean isRelease = AppUtils.isOutPutLog();

            if (debug)
            {
                isdebug = true;
                LG.isdebug = true;
            }

            if (isCrashCatch || isRelease)
            {
                CrashHandler.toWork(activity);
            }

            LG.isdebug = isRelease || debug;
            LG.pugLog = isRelease;


            // A null TYParam toasts and returns, leaving init false and the listener unset.
            if (paramsTypeInfo == null)
            {
                Log.e(TAG, "initSDK: TYParam is null");
                AppUtils.show(activity, "TYParam is null");
                return;
            }

            boolean canReadWrite = PermissionUtil.canREAD_WRITE(activity);
            Log.w("TYYSDK", "b : " + canReadWrite);

            Log.w("TYYSDK", "b : " + canReadWrite);
            // When storage access is missing a request is started with code 4546, but init goes on
            // without waiting for the user's answer.
            if (!canReadWrite)
            {

                PermissionUtil.requestPermissions_EXTERNAL_STORAGE(activity, REQUESTWRITE);
            }

            canLoginerrorcb = AppUtils.fileIsOnAssets(activity, CANLOGINERRORCALLBACK);
            Log.e(TAG, "initSDK: canLoginerrorcb " + canLoginerrorcb);

            final String ty_appid = paramsTypeInfo.TY_APPID;
            final String ty_clientid = paramsTypeInfo.TY_CLIENTID;
            final String ty_clientkey = paramsTypeInfo.TY_CLIENTKEY;

            // The client key is never logged: it shows as "***" when present and as an empty
            // string when missing.
            LG.e("tysdk_typaram", "ty_appid : " + ty_appid + ",ty_clientid : " + ty_clientid + ",ty_clientkey : " + (TextUtils.isEmpty(ty_clientkey) ? "" : "***"));
            // The three credentials are checked in order appid, clientid, clientkey; the first
            // empty one toasts its name and aborts with init still false.
            if (TextUtils.isEmpty(ty_appid))
            {
                Log.e(TAG, "initSDK: TY_APPID is null");
                AppUtils.show(activity, "TY_APPID is null");
                return;
            }
            if (TextUtils.isEmpty(ty_clientid))
            {
                Log.e(TAG, "initSDK: TY_CLIENTID is null");
                AppUtils.show(activity, "TY_CLIENTID is null");
                return;
            }
            if (TextUtils.isEmpty(ty_clientkey))
            {
                Log.e(TAG, "initSDK: TY_CLIENTKEY is null");

                AppUtils.show(activity, "TY_CLIENTKEY is null");
                return;
            }
            TYAppService.appid = paramsTypeInfo.TY_APPID;
            TYAppService.clientId = paramsTypeInfo.TY_CLIENTID;
            TYAppService.clientKey = paramsTypeInfo.TY_CLIENTKEY;
            mInitSDKListener = initSDKListener;

            // The cache is cleared before the fresh DeviceMsg is stored, so entries from an
            // earlier run are gone; the device info is kept for 86400 seconds, one day.
            ACache.get(sActivity).clear();
            TYAppService.startService(sActivity);
            TYAppService.dm = new DeviceMsg(sActivity);
            ACache.get(sActivity).put("dm", TYAppService.dm, 86400);

            SdkInfoUtil.configAndSavaeData(sActivity);


            // The result comes back asynchronously through mInitLis; init becomes true right after
            // the request is sent, whatever the server replies.
            NetHandler.sdkInit(sActivity, debug, mInitLis);
            init = true;
        }
        else
        {
            Log.e(TAG, "initSDK: activity is null");
        }
    }

    @Override
    public final void setCanLoginErrorCB(boolean canLoginErrorCB)
    {
        // A later initSDK overwrites this with the asset-file check.
        canLoginerrorcb = canLoginErrorCB;
    }

    @Override
    public final boolean getCanLoginErrorCB()
    {
        return canLoginerrorcb;
    }


    @Override
    public final void setServerID(String serverID)
    {
        // Null or empty ids are ignored, so the previous server id is kept.
        if (!TextUtils.isEmpty(serverID))
        {
            TYAppService.server_id = serverID;
        }
    }


    @Override
    public final void Login(final Activity activity, OnLoginListener loginListener, NeedLogoutCallBack needLogoutCallBack)
    {
        if (!init)
        {
            AppUtils.show(activity, "SDK未初始化成功请检查网络!");
            return;
        }
        boolean canReadWrite = PermissionUtil.canREAD_WRITE(activity);

        // With no storage access, a tip dialog is shown whose button requests the permission;
        // Login then returns, and a new Login call is needed after the grant.
        if (!canReadWrite)
        {
            Dialogs.showPermissionTip(activity, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PermissionUtil.requestPermissions_EXTERNAL_STORAGE(activity, REQUESTWRITE);
                }
            });
        }
        if (!canReadWrite)
        {
            return;
        }

        if (activity != null)
        {
            TYSDKManager.sActivity = activity;
            SdkInfoUtil.configAndSavaeData(sActivity);
            if (loginListener == null)
            {
                AppUtils.show(activity, "未设置登录回调");
                return;
            }
            if (needLogoutCallBack == null)
            {
                AppUtils.show(activity, "未设置强制退出回调");
                return;
            }
            // If the device info is missing, all data is reloaded through NetHandler and this call
            // ends without logging in.
            if (TYAppService.dm == null)
            {
                if (isdebug)
                {
                    AppUtils.show(activity, "设备信息为空");
                }

                NetHandler.InitAllData(activity);
                return;
            }

            // The persisted init status and the in-memory flag must both be true; otherwise the
            // network init is re-run with the stored debug flag and the call ends.
            if (!PreferencesUtils.getInitStatus(activity.getApplicationContext()) || !TYAppService.sIsInitSuccess)
            {
                if (isdebug)
                {
                    AppUtils.show(activity, "SDK初始化失败");
                }
                NetHandler.sdkInit(activity, isdebug, mInitLis);
                return;
            }

            if (!TYAppService.sIsInitSuccess)
            {
                if (isdebug)
                {
                    AppUtils.show(activity, "SDK初始化失败..");
                }
                NetHandler.sdkInit(activity, isdebug, mInitLis);
                AppUtils.show(activity, "未初始化");
                return;
            }

            // A missing network only shows a toast; the login flow still starts.
            if (!HttpUtils.isNetWorkConneted(activity))
            {
                AppUtils.show(activity, "请检查网络");
            }
            // Stored so GoOut can notify the game when the session expires.
            mNeedLogoutCallBack = needLogoutCallBack;
            // Posting to the main looper makes LoginRun run on the UI thread even when Login is
            // called from another thread.
            new Handler(Looper.getMainLooper()).post(new LoginRun(activity, loginListener));
        }
        else
        {
            Log.e(TAG, "Login: activity is null");
        }
    }

    /**
     * Does nothing when callBack is null. Otherwise preExit clears the session first, then the
     * game's LoginOut callback runs on the UI thread. The activity it returns is finished and
     * handed to exit, which falls back to sActivity if it is null.
     */
    private void finish(final Activity activity, final UserLoginOutFinishCallBack callBack)
    {
        if (callBack != null)
        {
            preExit(activity);
            if (activity != null)
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Activity act = callBack.LoginOut();
                        if (act != null)
                        {
                            Log.e(TAG, "invoke finish callback");
                            act.finish();
                        }
                        else
                        {
                            Log.e(TAG, "invoke finish callback act is null");
                        }
                        TYSDKManager.getInstance().exit(act);
                    }
                });
            }
            else
            {
                // With no activity the game's callback is skipped, and the process exits through
                // sActivity if one is stored.
                Log.e(TAG, "LogOut: callBack is not null 2, sActivity is null");
                if (sActivity != null)
                {
                    TYSDKManager.getInstance().exit(sActivity);
                }
            }
        }
    }

    @Override
    public final void LogOut(final Activity activity, final UserLoginOutFinishCallBack callBack)
    {
        if (activity != null)
        {
            TYSDKManager.sActivity = activity;

            Ry.init(sActivity);
            if (callBack != null)
            {
                finishCallBack = callBack;
            }

            View.OnClickListener exitListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TYSDKManager.getInstance().finish(activity, callBack);
                }
            };
            new Handler(Looper.getMainLooper()).post(new LogoutRun(activity, exitListener));
        }
        else
        {
            Log.e(TAG, "LogOut: sActivity is null");
        }
    }


    /**
     * Shows the expiry toast, then after 2000 ms logs the stored activity out and calls the
     * NeedLogoutCallBack saved by the last Login that reached that point.
     */
    public static void GoOut()
    {
        AppUtils.show(sActivity, "登录过期,游戏将在2s后退出");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (sActivity != null)
                {
                    UserStatasUtils.logout(sActivity);
                }

                if (mNeedLogoutCallBack != null)
                {
                    mNeedLogoutCallBack.onLoginOut();
                }
            }
        }, 2000);
    }


    @Override
    public final void Pay(final Activity activity, final TYPayParam payParamsTypeInfo, OnPaymentListener onPaymentListener)
    {
        if (TYAppService.tyuserinfo == null)
        {
            AppUtils.show(activity, "未登录");
            return;
        }

        if (activity != null)
        {
            TYSDKManager.sActivity = activity;
            if (!HttpUtils.isNetWorkConneted(activity))
            {
                AppUtils.show(activity, "请检查网络");
                Log.e(TAG, "Pay: net is no link");
                return;
            }

            if (payParamsTypeInfo == null)
            {
                Log.e(TAG, "Pay: TYPayParam is null");
                return;
            }
            // roleid, serverid, productname, productdesc and attach must be non-empty; the first
            // empty one aborts. An empty remark is only logged.
            if (TextUtils.isEmpty(payParamsTypeInfo.roleid))
            {
                AppUtils.show(activity, "rolei is null");
                Log.e(TAG, "Pay: rolei is null");
                return;
            }
            if (TextUtils.isEmpty(payParamsTypeInfo.serverid))
            {
                AppUtils.show(activity, "serverid is null");
                Log.e(TAG, "Pay: serverid is null");
                return;
            }
            if (TextUtils.isEmpty(payParamsTypeInfo.productname))
            {
                AppUtils.show(activity, "productname is null");
                Log.e(TAG, "Pay: productname is null");
                return;
            }
            if (TextUtils.isEmpty(payParamsTypeInfo.productdesc))
            {
                AppUtils.show(activity, "productdesc is null");
                Log.e(TAG, "Pay: productdesc is null");
                return;
            }
            if (TextUtils.isEmpty(payParamsTypeInfo.attach))
            {
                AppUtils.show(activity, "attach is null");
                Log.e(TAG, "Pay: attach is null");
                return;
            }
            if (TextUtils.isEmpty(payParamsTypeInfo.remark))
            {
                Log.e(TAG, "Pay: remark is null");
            }

            // Only an exact zero is rejected: an amount of 0.01 passes to GamePayRun.
            if (payParamsTypeInfo.money.doubleValue() == 0)
            {
                AppUtils.show(activity, "money is 0");
                Log.e(TAG, "Pay: money is null");
                return;
            }

            if (onPaymentListener == null)
            {
                AppUtils.show(activity, "callback is null");
                Log.e(TAG, "Pay: callback is null");
                return;
            }
            // Kept in a static field before the pay runnable is posted, so the payment result path
            // can reach the game's listener.
            sOnPaymentListener = onPaymentListener;
            new Handler(Looper.getMainLooper()).post(new GamePayRun(activity, payParamsTypeInfo));
        }
        else
        {
            Log.e(TAG, "Pay: activity is null");
        }
    }

    //浮标事件处理
    @Override
    public final void showFloatView(final Activity activity)
    {
        Log.e("TAG", "showFloatView");
        if (activity != null)
        {
            TYSDKManager.sActivity = activity;
            if (init)
            {
                NetHandler.InitAllData(activity);
                if (TextUtils.isEmpty(TYAppService.token))
                {
                    return;
                }

                // iscanshake goes true here and false in removeFloatView; a tap on the float posts
                // the same OpenUIRun that showSDKMainView uses.
                TYAppService.iscanshake = true;
                FloatViewImpl.getInstance(activity).setOnFloatViewClickListener(new OnFloatViewClickListener()
                {
                    @Override
                    public void onClick()
                    {
                        new Handler(Looper.getMainLooper()).post(new OpenUIRun(activity));
                    }
                });
                FloatViewImpl.getInstance(activity).showFloat(activity);
            }
        }
        else
        {
            Log.e(TAG, "showFloatView: activity is null");
        }
    }

    /**
     * Toggles the visibility of the float held by the FloatViewImpl singleton without adding or
     * removing it.
     */
    public void changeFloatViewMsg(Activity activity, boolean isShow)
    {
        FloatViewImpl.getInstance(activity).showHidden(isShow);
    }

    @Override
    public final void removeFloatView(final Activity activity)
    {
        Log.e("TAG", "removeFloatView");
        if (activity != null)
        {
            TYSDKManager.sActivity = activity;
            TYAppService.iscanshake = false;
            FloatViewImpl.getInstance(activity).removeFloat();
        }
        else
        {
            Log.e(TAG, "removeFloatView: activity is null");
        }
    }

    @Override
    public final RealNameInfo getRealNameInfo()
    {
        TYUserInfo tyuserinfo = TYAppService.tyuserinfo;
        if (tyuserinfo == null)
        {
            return null;
        }

        String name = tyuserinfo.getName();
        String identity = tyuserinfo.getIdentity();
        name = TextUtils.isEmpty(name) ? "" : name;
        identity = TextUtils.isEmpty(identity) ? "" : identity;
        return new RealNameInfo(name, identity);
    }

    @Override
    public void showSDKMainView(Activity activity)
    {
        if (TYAppService.tyuserinfo == null)
        {
            AppUtils.show(activity, "未登录");
            return;
        }

        if (activity != null)
        {
            TYSDKManager.sActivity = activity;
            if (TYAppService.token != null)
            {
                new Handler(Looper.getMainLooper()).post(new OpenUIRun(activity));
            }
            else
            {
                AppUtils.show(activity, "未登录");
            }
        }
        else
        {
            Log.e(TAG, "showSDKMainView: activity is null");
        }

    }

    @Override
    public void switchUser(Activity activity, SwitchUserCallBack switchUserCallBack)
    {
        if (activity != null)
        {
            TYSDKManager.sActivity = activity;
            sSwitchUserCallBack = switchUserCallBack;
        }
        else
        {
            Log.e(TAG, "switchUser: activity is null");
        }
    }

    public static SwitchUserCallBack sSwitchUserCallBack;


    @Override
    public void setInfo(Activity activity, JSONObject object)
    {
        Log.e(TAG, "tysdkma_setInfo: " + object.toString());
        new Handler(Looper.getMainLooper()).post(new InfoRun(activity, object));
    }

    @Override
    public void setInfo(Activity activity, HashMap<String, Object> map)
    {
        Log.e(TAG, "tysdkma_setInfo:_m " + map.toString());
        new Handler(Looper.getMainLooper()).post(new InfoRun(activity, map));

    }

    @Override
    public void exit(Activity activity)
    {
        if (activity != null)
        {
            UserStatasUtils.logout(activity);
        }
        else
        {
            Log.e(TAG, "exit:  Activity is null");
        }
        NetHandler.Logout(null);
        AppUtils.recycle();
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // FLAG_ACTIVITY_NEW_TASK is set on the home intent before it is started from an activity
        // context.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        if (activity == null)
        {
            if (sActivity != null)
            {
                sActivity.startActivity(home);
            }
        }
        else
        {
            activity.startActivity(home);
        }

        System.exit(0);
    }

    @Override
    public void preExit(Activity activity)
    {
        if (activity != null)
        {
            UserStatasUtils.logout(activity);
        }
        else
        {
            Log.e(TAG, "LogOut: callBack is not null 1, sActivity is null");
        }
        NetHandler.Logout(null);
        AppUtils.recycle();
    }

    @Override
    public void setLoginErrorMsgShow(boolean isShow)
    {
        isShowLogingErrorMsg = isShow;
    }

    @Override
    public void setShowregistErrorMsg(boolean isShow)
    {
        isShowregistErrorMsg = isShow;
    }

    /**
     * Receives the async init result from NetHandler.sdkInit. Status 1 marks init successful and
     * calls the game's InitSDKListener. Status 2 means an update is required: outside debug it
     * sets sIsInitSuccess false, so Login keeps re-running the init. Any other status is ignored,
     * and the game's listener is never told of failure.
     */
    private final InitSDKNetListener mInitLis = new InitSDKNetListener()
    {

        @Override
        public void onStatusChanged(int status)
        {
            switch (status)
            {
                case 1://初始化成功
                {
                    Log.e(TAG, "init Success");
                    TYAppService.sIsInitSuccess = true;
                    if (isdebug)
                    {
                        AppUtils.show(sActivity, "初始化成功");
                    }
                    if (mInitSDKListener != null)
                    {
                        mInitSDKListener.onSuccess();
                    }
                    break;
                }
                case 2://初始化更新
                {
                    Log.e(TAG, "init updata");
                    if (isdebug)
                    {
                        AppUtils.show(sActivity, "请更新游戏");
                    }

                    if (!isdebug)
                    {
                        TYAppService.sIsInitSuccess = false;
                    }

                    // The update dialog appears only when the init bean, its packageurl and
                    // sActivity are all non-null; in debug a tap shows a toast instead of opening
                    // the url.
                    if (TYAppService.sNewInitSdkBean != null)
                    {
                        final String url = TYAppService.sNewInitSdkBean.packageurl;
                        if (url != null)
                        {
                            if (sActivity != null)
                            {
                                Dialogs.showUpdata(sActivity, new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {

                                        if (!isdebug)
                                        {
                                            if (!TextUtils.isEmpty(url))
                                            {
                                                AppUtils.openWebView(sActivity, url);
                                            }
                                            else
                                            {
                                                AppUtils.show(sActivity, "地址为空");
                                            }
                                        }
                                        else
                                        {
                                            AppUtils.show(sActivity, "DEBUG模式");
                                        }
                                    }
                                });
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Logged in means a non-empty token in TYAppService.
     */
    @Override
    public boolean isLogin()
    {
        return !TextUtils.isEmpty(TYAppService.token);
    }

    @Override
    public boolean isInit()
    {
        return TYAppService.sSDKInit;
    }

    @Override
    public void setCrashCatch(boolean isCatch)
    {
        isCrashCatch = isCatch;
    }

    @Override
    public boolean isDebug()
    {
        return false;
    }

    @Override
    public String getSDKVer()
    {
        return "v4.1.1";
    }
}
