package cn.com.valmebex.mobapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.util.MD5Encryption;
import cn.com.valmebex.mobapp.util.TimeTool;
import cn.com.valmebex.mobapp.util.UrlConnnection;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * What the job tests share: the replacement server, the app's start and settings, the screens it starts, and waiting for
 * its worker threads.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the replacement server (once) and points the app's server setting at it. */
    public static StubServer server() {
        try {
            // Checked exceptions become unchecked, so tests need not declare them.
            return StubServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's settings (SharedPreferences ravenala). */
    public static SharedPreferences prefs() {
        return context().getSharedPreferences("ravenala", Context.MODE_PRIVATE);
    }

    /** Starts the app as its launcher does, with the first-start guide already seen. */
    public static ActivityController<MainActivity> startApp() {
        server();
        // The test uses commit, not apply, so the value is written before MainActivity reads it on
        // create.
        prefs().edit().putInt("versionCode", 1).commit();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return app;
    }

    /**
     * Logs a seed person (stubs/server/data/persons.json) in on the server as PersonalLoginView does and keeps the
     * session in the prefs the screens read.
     */
    public static void loginAs(String idNumber, String password) {
        server();
        // The password goes to the server as its MD5 hash, and the server's answer is stored as
        // userID.
        String userID = new UrlConnnection(context(), "https://203.0.113.10:8899/MAServer/registerr.jsp?n="
                + MD5Encryption.md5Encode(password) + "&c=" + idNumber + "&m=&verifier=YOUR_VERIFIER", "get").connection();
        prefs().edit().putString("ip", "203.0.113.10")
                .putString("port", "8899").putString("userID", userID).putString("userIDCardNum", idNumber)
                .putString("cityName", "广州").putString("loginTime", TimeTool.formatCurrentTimeToString()).commit();
    }

    /** Sends UPDATE_VIEW as the app's buttons do and lets MainActivity show the view. */
    public static void show(String whichView) {
        context().sendBroadcast(new Intent(MainActivity.UPDATE_VIEW).putExtra(MainActivity.WHICH_VIEW, whichView));
        idle();
    }

    /** Creates and shows the screen that a screen has just started, whatever it is. */
    public static Activity next(Activity from) {
        // This takes the intent off Robolectric's queue, so each call sees the next started
        // screen. If no screen was started, intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates and shows the screen that a screen has just started, which must be a `type`. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Activity next = next(from);
        // The class must match exactly; a subclass fails.
        assertEquals(type, next.getClass());
        return type.cast(next);
    }

    public static void idle() {
        // Runs only tasks already posted to the main looper; it does not wait for worker threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (worker threads talk to the server meanwhile), at most 10 s. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                idle();
                // The condition is checked before the deadline, so one that turns true on the last
                // pass still succeeds.
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // Gives the worker threads time between polls.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Rethrown as is, so a timeout or a failed assert inside the condition stays a test
            // failure.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts under a query screen once it has answered, showing its result (R.id.layout) or 暂无数据 (R.id.tv_noData). */
    public static String answered(View screen) {
        // Both views must exist on the screen, or the condition throws.
        waitUntil(() -> screen.findViewById(R.id.layout).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE);
        return texts(screen);
    }

    /** Every text shown under a view, one per line, as the user would read it. */
    public static String texts(View view) {
        StringBuilder shown = new StringBuilder();
        collect(view, shown);
        return shown.toString();
    }

    private static void collect(View view, StringBuilder shown) {
        // A hidden or gone view leaves out its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons, check boxes and edit fields are TextViews too, so their labels appear. Empty
        // texts leave empty lines.
        if (view instanceof TextView) {
            shown.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), shown);
            }
        }
    }
}
