/*
 * Keeps, for each registered object, its public one-argument Subscribe methods, found once by
 * reflection at register time. post matches the event against every stored method by parameter
 * type and copies the matches out under the instance lock, then calls them without holding it.
 * Calls run at once when post is on the main thread and are queued on the main looper otherwise.
 * Each call first checks that its subscriber is still registered.
 */
package com.sdk.tysdk.TYEvent;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Small event bus: public one-parameter @Subscribe methods, delivered on the main thread by parameter type. */
public class TYEvent
{
    private static final TYEvent sDefault = new TYEvent();
    /**
     * Keyed by subscriber equality; insertion order sets the order in which subscribers receive an
     * event.
     */
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<Object, List<Method>>();

    public static TYEvent getDefault()
    {
        return sDefault;
    }

    public synchronized void register(Object subscriber)
    {
        // Registering the same object twice is ignored, so its methods never run twice per event.
        if (subscribers.containsKey(subscriber))
        {
            return;
        }
        List<Method> methods = new ArrayList<Method>();
        // getMethods returns public methods only, inherited ones included, so a non-public
        // Subscribe method is never stored.
        for (Method m : subscriber.getClass().getMethods())
        {
            if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 1)
            {
                m.setAccessible(true);
                methods.add(m);
            }
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber)
    {
        subscribers.remove(subscriber);
    }

    private synchronized boolean isRegistered(Object subscriber)
    {
        return subscribers.containsKey(subscriber);
    }

    public void post(final Object event)
    {
        List<Object[]> targets = new ArrayList<Object[]>();
        synchronized (this)
        {
            for (Map.Entry<Object, List<Method>> e : subscribers.entrySet())
            {
                for (Method m : e.getValue())
                {
                    // Matches when the event is an instance of the parameter type, so a method
                    // taking Object gets every event.
                    if (m.getParameterTypes()[0].isAssignableFrom(event.getClass()))
                    {
                        targets.add(new Object[]{e.getKey(), m});
                    }
                }
            }
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Object[] t : targets)
        {
            Runnable r = new Runnable()
            {
                @Override
                public void run()
                {
                    // A subscriber unregistered after the snapshot, or before its queued call
                    // runs, is skipped.
                    if (isRegistered(t[0]))
                    {
                        invoke(t[0], (Method) t[1], event);
                    }
                }
            };
            if (onMain)
            {
                r.run();
            }
            else
            {
                new Handler(Looper.getMainLooper()).post(r);
            }
        }
    }

    private static void invoke(Object subscriber, Method method, Object event)
    {
        try
        {
            method.invoke(subscriber, event);
        }
        catch (InvocationTargetException e)
        {
            // The subscriber's own exception is rethrown, on the main thread for queued calls.
            throw new RuntimeException(e.getCause());
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
    }
}
