/*
 * Shared plumbing for the Robolectric tests. reset clears the app's static singletons so the next
 * getInstance call builds new ones. startServer sends the app's plain HTTP traffic through a local
 * replacement server by way of the JVM proxy properties. launch resolves the manifest's launcher
 * activity and runs it. settle and waitFor drive background AsyncTasks and the paused main looper
 * until the work a test began has been delivered. None of these methods stops the server or
 * restores the proxy properties.
 */
package com.solvezo.weizhangchaxun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.solvezo.weizhangchaxun.database.DatabaseHelper;
import com.solvezo.weizhangchaxun.prefs.AppPreferences;
import com.solvezo.weizhangchaxun.utils.ImageCache;
import com.solvezo.weizhangchaxun.utils.LocationHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ReplacementServer;

/**
 * What the tests and StartApp share: a fresh app per test, the replacement server, the launcher's
 * start, and waiting for background work.
 */
public final class TestHost {
    /**
     * Kept for the whole JVM, so every later test reuses the same server. Port 0 lets the system
     * pick a free port, which startServer reads back from the address.
     */
    private static HttpServer server = null;
    /** Earlier tests' database helpers: a collected one's finalize() would close the current one. */
    private static final List<Object> retiredHelpers = new ArrayList<Object>();

    /**
     * Robolectric keeps the app's classes between tests: the statics that would still point at
     * an earlier test's database, preferences and storage are cleared.
     */
    public static void reset() throws Exception {
        Field helper = DatabaseHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        // The old instance is kept reachable before the static is cleared. It is null on the first
        // test and after any test that never opened the database.
        retiredHelpers.add(helper.get(null));
        helper.set(null, null);
        set(AppPreferences.class, "instance", null);
        set(LocationHelper.class, "hasLocation", false);
        // The directory sits under Robolectric's external storage and is created again each test.
        // mkdirs returns false when it already exists, and that result is ignored.
        File cache = new File(Environment.getExternalStorageDirectory(), "WeiZhangChaXun");
        cache.mkdirs();
        set(ImageCache.class, "cacheDir", cache.getPath());
    }

    /**
     * Works only on static fields, because null is passed as the receiver. It throws
     * NoSuchFieldException if the field is renamed, so a rename fails every test at reset.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Lets every AsyncTask the test started finish and deliver its result within the test, so none
     * runs on into the next one. Results may start further tasks, hence the rounds.
     */
    public static void settle() throws Exception {
        // One round lets a task that a previous result queued get its turn. A chain of results
        // more than three tasks deep can still be running when this returns.
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs its tasks one at a time in submission order, so countDown only
            // runs after every task queued before it has finished its background part.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            // The await result is ignored: after 60 seconds the round carries on without failing.
            done.await(60, TimeUnit.SECONDS);
            // Delivers the onPostExecute callbacks that the finished tasks posted to the main
            // looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Starts the replacement server once and points the app's requests at it.
     */
    public static void startServer() {
        if (server == null) {
            server = ReplacementServer.start(0);
        }
        // HttpURLConnection reads these properties for http URLs, so requests to any host name
        // reach the local server. https traffic is not covered by them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /**
     * Starts the manifest's MAIN/LAUNCHER activity and returns the intent it hands over with.
     */
    public static Intent launch() throws Exception {
        // Limiting the intent to this package keeps launchers from other packages out of the
        // query.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws when the manifest declares no launcher activity. When several match, the
        // first is used.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Advances the paused main-looper clock by three seconds, so anything the splash posted
        // with up to that delay runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Returns null if the splash has started nothing within those three seconds.
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Runs the main looper, where background tasks post their results, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, not looper time: idle never advances the looper clock,
        // so delayed posts are not reached here.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling before each check delivers results posted since the last round, so a
            // condition that is already met returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Gives background threads time to finish and post before the next idle.
            Thread.sleep(20);
        }
    }
}
