/*
 * Stores each key as a file named after the key, holding an expiry time in milliseconds followed
 * by the serialised value. Instances hold only the directory, so all instances share the files.
 * Reads delete expired or unreadable files.
 */
package com.sdk.tysdk.db;

import android.content.Context;

import com.sdk.tysdk.utils.LG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** File cache under getCacheDir()/ACache: one file per key, expiry time then the value; saveTime <= 0 never expires. */
public class ACache
{
    private final File dir;

    private ACache(File dir)
    {
        this.dir = dir;
        // The result is ignored; put then fails and logs if the directory is still missing.
        dir.mkdirs();
    }

    public static ACache get(Context context)
    {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value, int saveTime)
    {
        // The cast picks the Serializable overload; without it this call would choose itself.
        put(key, (Serializable) value, saveTime);
    }

    public void put(String key, Serializable value, int saveTime)
    {
        // The key is used as the file name; an existing entry is overwritten.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key))))
        {
            // With saveTime 60 at time T the file stores T + 60000; Long.MAX_VALUE is never
            // reached, so the entry never expires.
            out.writeLong(saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : Long.MAX_VALUE);
            out.writeObject(value);
        }
        catch (IOException e)
        {
            // Failures are only logged; the caller is not told.
            LG.e("ACache", "put " + key + ": " + e);
        }
    }

    /** null when missing or expired. */
    public Object getAsObject(String key)
    {
        File f = new File(dir, key);
        if (!f.exists())
        {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f)))
        {
            if (in.readLong() > System.currentTimeMillis())
            {
                return in.readObject();
            }
        }
        catch (IOException | ClassNotFoundException e)
        {
            LG.e("ACache", "get " + key + ": " + e);
        }
        // Reached for expired and unreadable files; the stream is already closed here, before the
        // delete.
        f.delete();
        return null;
    }

    public String getAsString(String key)
    {
        Object o = getAsObject(key);
        // A value that is not a String also yields null.
        return o instanceof String ? (String) o : null;
    }

    public void remove(String key)
    {
        // A missing key is a no-op.
        new File(dir, key).delete();
    }

    public void clear()
    {
        File[] files = dir.listFiles();
        // listFiles gives null when the directory is absent.
        if (files != null)
        {
            for (File f : files)
            {
                f.delete();
            }
        }
    }
}
