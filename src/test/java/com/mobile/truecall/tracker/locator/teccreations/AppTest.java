package com.mobile.truecall.tracker.locator.teccreations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * What every app test shares: the backend stand-in with its seed rows, an installed app (its normal permissions
 * granted, as Android grants them at install), and waiting for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    BackendServer backend;
    Application app;
    SharedPreferences prefs;

    @Before
    public void install() {
        // reset puts back the seed rows, so rows() counts only what this test writes.
        backend = BackendServer.start();
        backend.reset();
        app = RuntimeEnvironment.getApplication();
        // Robolectric grants nothing by default; without these the app would see itself offline.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Lets the test's background calls end, so that none of its rows reaches the next test's backend. */
    @After
    public void settle() {
        // Both checks are needed: a task just queued is not yet active, and an empty queue says
        // nothing of running tasks.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /** The state the consent screen leaves: verified, the network country, an ad id and the synced conditions. */
    void consented(String country) {
        networkCountry(country);
        MobileServerClient.storeCallKey(app);
        // commit, not apply, so the values are written before the sync and the screens read them.
        prefs.edit().putBoolean("verified", true).putString("countrycode", country).putString("adId", "test-ad-id").commit();
        new MobileServerClient(app).syncAppConditions();
    }

    void networkCountry(String country) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(country);
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass makes the intent name the screen; setup() runs create, start and resume.
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    /**
     * Up to 1000 rounds, each idling the main looper 10 ms of its clock and sleeping 10 ms: about
     * 10 seconds of real time before it fails.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            // Idling lets posted and delayed main-thread work run, which background results often
            // wait on.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the app starts the screen, skipping the others it starts first. */
    Intent started(Class<? extends Activity> screen) {
        // A one-slot array, as the lambda can only capture effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Screens passed over are consumed, so a later call will not see them again.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Implicit intents such as the store or the chooser have no component and are
                // skipped.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for the backend to hold this many rows of the class, and returns them. */
    List<Map<String, Object>> rows(String className, int count) {
        // Waits for at least the count, then requires it exactly, so an extra row fails instead of
        // being ignored.
        waitFor(() -> backend.rows(className).size() >= count);
        List<Map<String, Object>> rows = backend.rows(className);
        assertEquals(count, rows.size());
        return rows;
    }

    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when the view has no click listener, which catches an unwired
        // button.
        assertTrue(view.performClick());
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
