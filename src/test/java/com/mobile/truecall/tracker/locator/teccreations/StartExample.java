/*
 * Drives the app from a launcher intent through each screen it opens until the home screen,
 * printing the visible texts of every screen along the way. Each pass builds the activity named by
 * the intent the previous screen started, taps Continue on the consent screen, then polls for the
 * next started intent. The loop ends once MainActivity has shown its ad title. Each screen is
 * printed by a depth-first walk of its decor view, joining the non-empty texts of visible
 * TextViews with " | " after the support action bar title, when there is one.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The start example (README): runs the app on a new device as Android would, with the backend stand-in, and prints
 * each screen it reaches. Left out of the normal test run; run it with mvn test -Dtest=StartExample.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() {
        // start() returns the server already running in this class loader or starts one, and
        // reset() drops every row and reloads the seed rows, so each run begins from the same
        // backend data.
        BackendServer.start().reset();
        // the device: online, on an Indian network, the app's normal permissions granted at install
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("in");

        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreen.class);
        while (next != null) {
            // setup() runs create, start, postCreate, resume and visible, so the screen has
            // inflated and attached its views before they are searched or printed.
            Activity screen = Robolectric.buildActivity(activityOf(next), next).setup().get();
            if (screen instanceof MainActivity) {
                // the home screen, once its house ad has come from the backend
                AppTest.waitFor(() -> screen.findViewById(R.id.native_ad_title) != null);
                print(screen);
                return;
            }
            print(screen);
            if (screen instanceof PrivacyPolicy) {
                System.out.println("  the user taps Continue");
                screen.findViewById(R.id.savelist).performClick();
            }
            // The one-element array lets the lambda hand out the intent it polled, since a lambda
            // cannot assign a local variable; getNextStartedActivity removes the intent it
            // returns, so no screen is reached twice.
            Intent[] started = new Intent[1];
            AppTest.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
            next = started[0];
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        if (screen instanceof AppCompatActivity && ((AppCompatActivity) screen).getSupportActionBar() != null) {
            texts.add("[" + ((AppCompatActivity) screen).getSupportActionBar().getTitle() + "]");
        }
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println(screen.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    /**
     * An invisible or gone view skips its whole subtree. TextViews whose parent is a Toolbar are
     * left out, so a toolbar title is not listed among the body texts. Newlines become spaces so
     * each screen prints on one line.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView && !(view.getParent() instanceof androidx.appcompat.widget.Toolbar)) {
            String text = ((android.widget.TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
