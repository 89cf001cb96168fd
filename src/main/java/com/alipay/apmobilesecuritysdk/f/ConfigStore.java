/*
 * Keeps small string values under a file name and a key, in two stores: a JSON object kept per
 * name through System properties and com.alipay.security.mobile.module.c.b, or an Android context
 * store reached through com.alipay.security.mobile.module.c.e. Every value passes through
 * com.alipay.security.mobile.module.a.a.c.a before storage and through c.b after reading, both
 * with the key from c.a(), so each getter must be paired with the putter of the same store. The
 * two-argument methods lock on the class; the Context methods do not. Any failure yields null or
 * is silently dropped.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import com.alipay.security.mobile.module.a.a_2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigStore {
    /**
     * Returns null when a_2.a reports true for either argument, when the text from c.b.a is
     * rejected by a_2.a, or when the key's value is rejected; otherwise the stored value is passed
     * back through c.b with the c.a() key.
     */
    public static String getStoredValue(String systemConfigFileName, String key) {
        synchronized (ConfigStore.class) {
            if (a_2.a(systemConfigFileName) || a_2.a(key)) {
                return null;
            }
            try {
                String result = com.alipay.security.mobile.module.c.b.a(systemConfigFileName);
                if (a_2.a(result)) {
                    return null;
                }
                // getString throws when the key is absent or the text is not valid JSON; the catch
                // below turns either case into null.
                String value = new JSONObject(result).getString(key);
                if (a_2.a(value)) {
                    return null;
                }
                return com.alipay.security.mobile.module.a.a.c.b(com.alipay.security.mobile.module.a.a.c.a(), value);
            } catch (Throwable e) {
                return null;
            }
        }
    }
    /**
     * Does nothing unless a_2.a rejects neither the name nor the key; the new entry is merged into
     * whatever JSON the name already holds.
     */
    public static void putStoredValue(String systemConfigFileName, String key, String value) {
        synchronized (ConfigStore.class) {
            if (!a_2.a(systemConfigFileName) && !a_2.a(key)) {
                try {
                    JSONObject storedValueJson;
                    String storedValue = com.alipay.security.mobile.module.c.b.a(systemConfigFileName);
                    if (a_2.b(storedValue)) {
                        // Stored text that fails to parse is replaced by an empty object, so the
                        // earlier keys under this name are lost on this write.
                        try {
                            storedValueJson = new JSONObject(storedValue);
                        } catch (Exception e) {
                            storedValueJson = new JSONObject();
                        }
                    } else {
                        storedValueJson = new JSONObject();
                    }
                    // put overwrites any previous value for the same key, so a repeated key keeps
                    // only the latest value.
                    storedValueJson.put(key, com.alipay.security.mobile.module.a.a.c.a(com.alipay.security.mobile.module.a.a.c.a(), value));
                    String storeValue = storedValueJson.toString();
                    try {
                        // The whole merged JSON text is stored as a System property named after
                        // the config file; a failure here is ignored and the external-storage step
                        // still runs.
                        System.setProperty(systemConfigFileName, storeValue);
                    } catch (Throwable e) {
                    }
                    // remove the copy kept on external storage
                    if (com.alipay.security.mobile.module.c.c.a()) {
                        // The file sits under a ".SystemConfig" folder at the root of external
                        // storage, named after the config file.
                        String path = ".SystemConfig" + File.separator + systemConfigFileName;
                        try {
                            if (com.alipay.security.mobile.module.c.c.a()) {
                                File file = new File(Environment.getExternalStorageDirectory(), path);
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Throwable th) {
                }
            }
        }
    }
    /**
     * Reads through c.e with "" as the fallback, so a missing key gives null in the same way as an
     * empty one.
     */
    public static String getStoredValue(Context context, String fileName, String key) {
        if (context == null || a_2.a(fileName) || a_2.a(key)) {
            return null;
        }
        try {
            String value = com.alipay.security.mobile.module.c.e.a(context, fileName, key, "");
            if (a_2.a(value)) {
                return null;
            }
            return com.alipay.security.mobile.module.a.a.c.b(com.alipay.security.mobile.module.a.a.c.a(), value);
        } catch (Throwable e) {
            return null;
        }
    }
    /**
     * Wraps the single entry in a one-entry map, because c.e.a takes a map of entries to write at
     * once.
     */
    public static void putStoredValue(Context context, String fileName, String key, String value) {
        if (!a_2.a(fileName) && !a_2.a(key) && context != null) {
            try {
                Map<String, String> keyValues = new HashMap<>();
                keyValues.put(key, com.alipay.security.mobile.module.a.a.c.a(com.alipay.security.mobile.module.a.a.c.a(), value));
                com.alipay.security.mobile.module.c.e.a(context, fileName, keyValues);
            } catch (Throwable th) {
            }
        }
    }
}
