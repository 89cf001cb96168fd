/*
 * Loads config_p.json from assets at startup. It takes the server address and agentid from the
 * sdk_p object, sets UrlManager.BASE, and then caches the SDK ids through AppUtils.putSDKInfo.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sdk.tysdk.handle.UrlManager;
import com.sdk.tysdk.ui.TYAppService;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads assets/config_p.json ("sdk_p"): server address and agentid; stores the SDK ids in ACache. */
public class SdkInfoUtil
{
    public static void configAndSavaeData(Activity activity)
    {
        String server = null;
        try (InputStream in = activity.getAssets().open("config_p.json"))
        {
            JsonObject p = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("sdk_p");
            if (p.has("server"))
            {
                server = p.get("server").getAsString();
            }
            // A missing agentid key gives "0". If the file is missing or unreadable, agentid keeps
            // its previous value instead.
            TYAppService.agentid = p.has("agentid") ? p.get("agentid").getAsString() : "0";
        }
        catch (IOException | RuntimeException e)
        {
            LG.e("SdkInfoUtil", "config_p.json: " + e);
        }
        // The system property tysdk.server, when set, overrides the file. With neither source,
        // BASE becomes null.
        UrlManager.BASE = System.getProperty("tysdk.server", server);
        // This runs after agentid is set, so the cache receives the value just read.
        AppUtils.putSDKInfo(activity);
    }
}
