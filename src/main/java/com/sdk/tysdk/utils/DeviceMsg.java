/*
 * Collects device details from the activity when it is built: the ANDROID_ID, a "manufacturer
 * model Android release" line such as "X Y Android 13", and the VM's http.agent property.
 * http.agent is null if that property is unset.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import java.io.Serializable;

public class DeviceMsg implements Serializable
{
    public String imeil;
    public String deviceinfo;
    public String userua;

    public DeviceMsg(Activity activity)
    {
        imeil = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceinfo = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
        userua = System.getProperty("http.agent");
    }
}
