/*
 * Static helpers that the SDK's screens and payment flow share. They cover toasts, app and device
 * queries, session clearing, caching of the SDK ids, and the success or failure report sent to
 * TYSDKManager.sOnPaymentListener. Any UI work, such as toasts and listener callbacks, goes
 * through onMain, which runs on the main looper. Session state lives in TYAppService static
 * fields: recycle wipes them, and putSDKInfo copies the ids from them into ACache. toAlipay sends
 * its raw result to a Handler for the caller to parse.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.db.ACache;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.ui.TYAppService;

import java.io.IOException;
import java.math.BigDecimal;

public class AppUtils
{
    /** Shows nothing without a context (a fragment's answer may arrive after it has gone). */
    public static void show(Context context, String msg)
    {
        if (context != null)
        {
            // Toasts must be shown from the main looper, so a call from a network thread is posted
            // there rather than run inline.
            onMain(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }

    public static int targetSdkVersion_get(Activity activity)
    {
        return activity.getApplicationInfo().targetSdkVersion;
    }

    /** Whether the app is debuggable. */
    public static boolean isOutPutLog()
    {
        // Returns false until TYSDKManager.sActivity is set, so nothing counts as debuggable
        // before that activity is known.
        return TYSDKManager.sActivity != null && (TYSDKManager.sActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean fileIsOnAssets(Activity activity, String name)
    {
        try
        {
            // Opening the asset is the existence check and the stream is closed at once. Any
            // IOException, including a missing file, gives false.
            activity.getAssets().open(name).close();
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public static void openWebView(Activity activity, String url)
    {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Clears the in-memory session state. */
    public static void recycle()
    {
        TYAppService.token = null;
        TYAppService.tyuserinfo = null;
        TYAppService.mem_id = null;
        TYAppService.small_mem_id = null;
        TYAppService.usertyb = null;
        TYAppService.usermoney = null;
        TYAppService.nickname = null;
        TYAppService.avatar = null;
        TYAppService.coupon_num = null;
        TYAppService.integral = null;
        // redindex is a primitive int, so it goes back to 0 instead of null.
        TYAppService.redindex = 0;
    }

    public static void putSDKInfo(Context context)
    {
        ACache cache = ACache.get(context);
        // Each id is stored under its own name and holds whatever TYAppService has at call time,
        // so call this after those fields are filled.
        cache.put("appid", TYAppService.appid, -1);
        cache.put("agentid", TYAppService.agentid, -1);
        cache.put("clientId", TYAppService.clientId, -1);
        cache.put("clientKey", TYAppService.clientKey, -1);
    }

    public static boolean isWeixinAvailible(Context context)
    {
        return installed(context, "com.tencent.mm");
    }

    public static boolean checkAliPayInstalled(Context context)
    {
        return installed(context, "com.eg.android.AlipayGphone");
    }

    /** Runs the Alipay pay task on a worker and sends what=1000, obj=raw result to aliHandler. */
    public static void toAlipay(Activity activity, String orderInfo, Handler aliHandler, NetCallBack back)
    {
        // PayTask.pay blocks until the payment flow returns, so it runs on a new thread. The
        // Handler then gets the message on its own looper.
        new Thread(() -> Message.obtain(aliHandler, 1000, new PayTask(activity).pay(orderInfo, true)).sendToTarget()).start();
    }

    public static BigDecimal double2BigDecimal(double d)
    {
        // valueOf goes through Double.toString, so 0.1 becomes exactly 0.1, not the long binary
        // expansion that new BigDecimal(0.1) would give.
        return BigDecimal.valueOf(d);
    }

    public static Drawable getAppIcon(Activity activity)
    {
        return activity.getPackageManager().getApplicationIcon(activity.getApplicationInfo());
    }

    public static String getApplicationName(Activity activity)
    {
        return activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
    }

    public static void setTextViewBackground(TextView tv)
    {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFF8A00);
        // The radius is 6 density-independent pixels: at density 2 that is 12 px.
        bg.setCornerRadius(6 * tv.getResources().getDisplayMetrics().density);
        tv.setBackground(bg);
    }

    public static void onPayReqSuc(Activity activity, String msg, Double money)
    {
        // The listener is read once, so the callback reaches the one registered at call time. A
        // null money is reported as 0.
        OnPaymentListener l = TYSDKManager.sOnPaymentListener;
        if (l != null)
        {
            onMain(() -> l.paymentSuccess(new PaymentCallbackInfo(msg, money == null ? 0 : money)));
        }
        if (activity != null)
        {
            // finish runs after the callback is run or queued. Off the main thread, the activity
            // may already be finishing when the listener hears.
            activity.finish();
        }
    }

    public static void onPayReqFail(Activity activity, String msg, Double money)
    {
        OnPaymentListener l = TYSDKManager.sOnPaymentListener;
        if (l != null)
        {
            // Failures use code -1 and the same null-money rule as success.
            onMain(() -> l.paymentError(new PaymentErrorMsg(msg, -1, money == null ? 0 : money)));
        }
        if (activity != null)
        {
            activity.finish();
        }
    }

    public static boolean isLand(Activity activity)
    {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static boolean installed(Context context, String pkg)
    {
        try
        {
            // Flag 0 requests no extra details, because only existence matters.
            // NameNotFoundException means the package is not installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    private static void onMain(Runnable r)
    {
        // If already on the main thread the work runs inline, so it is not queued behind pending
        // messages. Other threads post it.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            r.run();
        }
        else
        {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
