/*
 * Installs a process-wide uncaught-exception handler that writes each crash to the log and then
 * passes it on to whatever handler was there before. The earlier handler keeps its say over what
 * happens to the process.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.util.Log;

/** Logs uncaught exceptions, then hands them to the previous handler. */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Thread.UncaughtExceptionHandler previous)
    {
        this.previous = previous;
    }

    public static void toWork(Activity activity)
    {
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        // The instanceof check stops repeated calls from wrapping this handler around itself,
        // which would log each crash more than once.
        if (!(h instanceof CrashHandler))
        {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(h));
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e)
    {
        Log.e("CrashHandler", "uncaught in " + t.getName(), e);
        if (previous != null)
        {
            // With no earlier handler, the crash is only logged.
            previous.uncaughtException(t, e);
        }
    }
}
