/*
 * Sends form-encoded POSTs to the platform and images to ImageViews, doing the I/O on a shared
 * four-thread pool. A request body is built on the caller's thread, sent by post, then read by
 * dispatch as a JSON object with code, msg and data. Every listener call is posted to the main
 * looper. A failed transport gives getError with code -1, an unreadable answer gives parseError,
 * and otherwise afterParse runs first, followed by a single outcome chosen by code. Code 1001 also
 * calls TYSDKManager.GoOut after the listener.
 */
package com.sdk.tysdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.OnetBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.onNetListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Platform HTTP: form POST on a worker, {code,msg,data} envelope, callbacks on the main looper. */
public class HttpUtils
{
    /**
     * At most four requests or image loads run at once, and the rest queue. Daemon threads do not
     * keep the process alive.
     */
    private static final ExecutorService EXEC = Executors.newFixedThreadPool(4, r ->
    {
        Thread t = new Thread(r, "tysdk-net");
        t.setDaemon(true);
        return t;
    });

    public static void onNetAcition(String url, Map<String, ?> params, onNetListener l)
    {
        onNetAcition(url, params, null, l);
    }

    public static void onNetAcition(String url, Map<String, ?> params, String fileData, onNetListener l)
    {
        // The body is built before the task is queued, so later changes to params do not affect
        // this request.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, ?> e : params.entrySet())
        {
            field(body, e.getKey(), e.getValue());
        }
        if (fileData != null)
        {
            // The file data goes last, under the field name "file", and is encoded like any other
            // value.
            field(body, "file", fileData);
        }
        EXEC.execute(() ->
        {
            String text;
            try
            {
                text = post(url, body.toString());
            }
            catch (Exception e)
            {
                // Timeouts, non-200 statuses and I/O errors all arrive here and are reported as
                // code -1, with the URL kept on the error.
                LG.e("HttpUtils", url + " : " + e);
                OnetError err = error(-1, "网络连接失败", url);
                toMain(() -> l.getError(err));
                return;
            }
            // dispatch runs on the worker, and only its resulting Runnable goes to the main
            // thread.
            toMain(dispatch(url, text, l));
        });
    }

    public static void onNetAcition(ImageView iv, String imageUrl, int mode)
    {
        EXEC.execute(() ->
        {
            try (InputStream in = new URL(imageUrl).openStream())
            {
                Bitmap b = BitmapFactory.decodeStream(in);
                // A response that does not decode as an image leaves the view unchanged, and load
                // errors are only logged.
                if (b != null)
                {
                    toMain(() -> iv.setImageBitmap(b));
                }
            }
            catch (Exception e)
            {
                LG.e("HttpUtils", "image " + imageUrl + " : " + e);
            }
        });
    }

    public static boolean isNetWorkConneted(Context context)
    {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static void field(StringBuilder sb, String k, Object v)
    {
        // With {a: "x y", b: null} the body becomes "a=x+y&b=". URLEncoder turns spaces into '+',
        // and null becomes an empty value.
        if (sb.length() > 0)
        {
            sb.append('&');
        }
        sb.append(URLEncoder.encode(k, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(v == null ? "" : String.valueOf(v), StandardCharsets.UTF_8));
    }

    private static String post(String url, String body) throws IOException
    {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each give up after 15 seconds with an exception, which the caller
        // treats as a network failure.
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream())
        {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 is a failure, so its body is never read.
        if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
        {
            throw new IOException("HTTP " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Runnable dispatch(String url, String text, onNetListener l)
    {
        int code;
        String msg;
        JsonElement d;
        try
        {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            // A missing code makes get return null and getAsInt throw, and a non-object answer
            // throws too. Both reach parseError.
            code = o.get("code").getAsInt();
            JsonElement m = o.get("msg");
            msg = m == null || m.isJsonNull() ? null : m.getAsString();
            d = o.get("data");
        }
        catch (RuntimeException e)
        {
            // Only parseError is called in this case, not afterParse.
            return l::parseError;
        }
        // A scalar becomes its plain string, for example "data":5 becomes "5". An object or array
        // becomes its JSON text, and null or missing becomes null.
        String data = d == null || d.isJsonNull() ? null : d.isJsonPrimitive() ? d.getAsString() : d.toString();
        OnetError err = error(code, msg, url);
        return () ->
        {
            // afterParse comes first for every parsed answer, even error codes, and receives an
            // empty OnetBean.
            l.afterParse(new OnetBean());
            switch (code)
            {
                case 200 ->
                {
                    // Code 200 with an empty string as data counts as no data, just like null.
                    if (data == null || data.isEmpty())
                    {
                        l.getNull();
                    }
                    else
                    {
                        l.getSuccess(data);
                    }
                }
                case 1001 ->
                {
                    l.needLoginOverdue(err);
                    // GoOut runs after the listener, so the listener sees the expired session
                    // first.
                    TYSDKManager.GoOut();
                }
                case 1002 -> l.needBindPhone(err);
                case 1003 -> l.interfaceOverdue(err);
                default -> l.getError(err);
            }
        };
    }

    private static OnetError error(int code, String msg, String url)
    {
        OnetError err = new OnetError();
        err.setCode(code);
        err.setMsg(msg);
        err.setUrl(url);
        return err;
    }

    private static void toMain(Runnable r)
    {
        // The call is always posted, even from the main thread, so the callback never runs inside
        // the caller's stack.
        new Handler(Looper.getMainLooper()).post(r);
    }
}
