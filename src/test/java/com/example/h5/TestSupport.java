/*
 * Shared base for the Robolectric tests: it starts one PlatformServer on a free port for the whole
 * run and points the SDK at it. Before each test it puts every non-final static field of a fixed
 * set of SDK and app classes back to the value first recorded, so login state does not leak
 * between tests. The helpers drive the app as a user would: startApp waits for the login dialog,
 * submitLogin fills it, waitFor pumps the main looper until network answers land, and find walks
 * view trees by text or hint.
 */
package com.example.h5;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.handle.UrlManager;
import com.sdk.tysdk.run.LoginRun;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.buoy.FloatViewImpl;
import com.sdk.tysdk.utils.LG;
import com.tygrm.sdk.constan.TYRCode;
import com.sun.net.httpserver.HttpServer;
import com.tygrm.sdk.core.TRCore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.PlatformServer;

/** Shared set-up: one stand-in server per run, the SDK's static state reset before each test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class TestSupport {
    /**
     * Created by the first test and kept for every later one in the same JVM; tests name their
     * accounts uniquely so they can share it.
     */
    static PlatformServer server;
    private static HttpServer other;
    /**
     * volatile because the second server's handler thread reads it while tests write it.
     */
    private static volatile String otherBody;
    /**
     * Each static field's value as seen at its first reset; every later test starts from this
     * value.
     */
    private static final Map<Field, Object> INITIAL = new HashMap<>();
    private static final Class<?>[] STATEFUL = {TYAppService.class, TYSDKManager.class, LoginRun.class,
            FloatViewImpl.class, MainActivity.class, TYRCode.class, TRCore.class, LG.class};

    @Before
    public void resetState() throws Exception {
        if (server == null) {
            server = PlatformServer.start(0);
        }
        // Neither the property nor UrlManager is among the reset classes, so the address set here
        // survives the restore below.
        System.setProperty("tysdk.server", server.url());
        UrlManager.BASE = server.url();
        for (Class<?> c : STATEFUL) {
            for (Field f : c.getDeclaredFields()) {
                // Only non-final statics are touched; the first time a field is seen its value is
                // recorded, and from then on each test restores it.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    if (!INITIAL.containsKey(f)) {
                        INITIAL.put(f, f.get(null));
                    }
                    f.set(null, INITIAL.get(f));
                }
            }
        }
        // Empties the event bus's subscriber map, so screens of an earlier test no longer receive
        // events.
        Field subs = TYEvent.class.getDeclaredField("subscribers");
        subs.setAccessible(true);
        ((Map<?, ?>) subs.get(TYEvent.getDefault())).clear();
        // Grants storage permissions on the application, so permission checks for them pass during
        // tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A pay answer no pay way can use: payamount is an object, and there is no pay config. */
    static final String UNREADABLE_PAY = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"payamount\":{}}}";

    /** A second server that answers every request with this body; returns its address. */
    static String answering(String body) throws IOException {
        // The body is replaced on every call while the server is created once, so all requests
        // from then on get the last body set, at the same port.
        otherBody = body;
        if (other == null) {
            other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            other.createContext("/", ex -> {
                // Answers any path with 200 and the current body, giving its exact byte length.
                byte[] b = otherBody.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            });
            other.start();
        }
        return "http://127.0.0.1:" + other.getAddress().getPort();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from worker threads). */
    static void waitFor(BooleanSupplier condition) {
        // Ten-second limit; each round drains the main looper before checking, so callbacks posted
        // from worker threads have run, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the app as the launcher does, up to the login screen. */
    static MainActivity startApp() {
        // setup() creates, starts and resumes the activity; the login dialog appears later, so the
        // call waits for the latest dialog to be showing.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return c.get();
    }

    /** Starts the app and logs in as the stand-in's seeded user. */
    static MainActivity loginAsDemo() {
        MainActivity activity = startApp();
        submitLogin("demo", "123456", "登录");
        // the wallet refresh and the rate answer that follow the login fill the amounts and pay ways the pages show
        PlatformServer.Game game = server.games.get("1001");
        // Each of the four values is filled by a separate answer, so all of them are waited for
        // before returning.
        waitFor(() -> !dialog().isShowing() && TYAppService.tyuserinfo != null && TYAppService.usermoney != null
                && game.tybPayway.equals(TYAppService.tyb_payway) && TYAppService.rate == game.rate);
        return activity;
    }

    /** Creates the activity that the given one started last. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity takes the recorded intent off the queue, so each started activity
        // can be built only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + " / " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the float button of the game screen and opens the user centre it starts. */
    static TYActivity openUserCentre(MainActivity activity) {
        // The float button is the text view showing TY; its click records a start intent, and the
        // idles let posted work run before and after building the centre.
        find(activity.getWindow().getDecorView(), TextView.class, "TY").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TYActivity centre = started(activity, TYActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return centre;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first search for a view of the wanted type whose text or hint equals the string
     * exactly; it returns the first match or null, and only TextViews can match.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && root instanceof TextView) {
            TextView t = (TextView) root;
            if (text.equals(String.valueOf(t.getText())) || text.equals(String.valueOf(t.getHint()))) {
                return (T) root;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills the login screen and presses one of its buttons. */
    static void submitLogin(String user, String password, String button) {
        // Uses the latest dialog, which must be the login screen; fields are found by their hints,
        // and a missing one throws a NullPointerException.
        View root = dialog().getWindow().getDecorView();
        find(root, TextView.class, "用户名").setText(user);
        find(root, TextView.class, "密码").setText(password);
        find(root, TextView.class, button).performClick();
    }

    static void screenshot(View view, String name) throws Exception {
        // Measures at exactly 1080 wide and at most 1920 tall, lays out at that size and draws
        // into a bitmap, raising a zero height to 1 since a bitmap needs a positive size; the PNG
        // goes under target.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
