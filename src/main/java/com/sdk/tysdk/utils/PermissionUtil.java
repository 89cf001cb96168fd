/*
 * Checks and requests read and write access to external storage as one pair.
 */
package com.sdk.tysdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil
{
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean canREAD_WRITE(Activity activity)
    {
        for (String p : STORAGE)
        {
            // Returns false as soon as either permission is missing, so true means both are
            // granted.
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions_EXTERNAL_STORAGE(Activity activity, int requestCode)
    {
        // The answer arrives later in the activity's permission-result callback, tagged with this
        // requestCode.
        ActivityCompat.requestPermissions(activity, STORAGE, requestCode);
    }
}
