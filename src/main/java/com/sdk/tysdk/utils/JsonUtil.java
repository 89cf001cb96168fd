package com.sdk.tysdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class JsonUtil
{
    private static final Gson GSON = new Gson();

    /** null on any failure. */
    public static <T> T parseJsonToBean(String json, Class<T> cls)
    {
        try
        {
            return GSON.fromJson(json, cls);
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    /** A nested object/array as its JSON text, a scalar as its string, "" when missing. */
    public static String getFieldValue(String json, String key)
    {
        try
        {
            JsonElement e = JsonParser.parseString(json).getAsJsonObject().get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        catch (RuntimeException e)
        {
            return "";
        }
    }
}
