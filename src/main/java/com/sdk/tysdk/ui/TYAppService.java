package com.sdk.tysdk.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.utils.DeviceMsg;

import java.math.BigDecimal;
import java.util.List;

/** The SDK's shared session state; also the (empty) service started at init. */
public class TYAppService extends Service
{
    public static String version = "v4.1.1";
    public static String appid;
    public static String clientId;
    public static String clientKey;
    public static String agentid = "0";
    public static String token;
    public static DeviceMsg dm;
    public static String server_id;
    public static TYUserInfo tyuserinfo;
    public static String mem_id;
    public static String small_mem_id;
    public static NewInitSdkBean sNewInitSdkBean;
    public static boolean sSDKInit;
    public static boolean sIsInitSuccess;
    public static double rate;
    public static List<String> payway;
    public static List<String> tyb_payway;
    public static BigDecimal usertyb;
    public static BigDecimal usermoney;
    public static String nickname;
    public static String avatar;
    public static String game_icon;
    public static String game_name;
    public static String coupon_num;
    public static String integral;
    public static int redindex;
    public static boolean iscanshake;
    public static int targetSdkVersion;

    public static void startService(Activity a)
    {
        a.startService(new Intent(a, TYAppService.class));
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
