/*
 * Robolectric tests of MainActivity, run through AppTest's setup and helpers. Each home button
 * must start its screen: the locator with from="Number Loc", recent searches, the Play Store rate
 * link, and a share chooser. The privacy-policy menu item must open Policy. Back must be pressed
 * twice within two seconds to exit. When no ad network fills, the house ad from the backend's seed
 * rows is shown.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The home screen.
 */
public class HomeTest extends AppTest {
    @Test
    public void homeLeadsToEachPart() {
        // Sets the verified flag and the Indian network country, and syncs the app conditions
        // first, as the consent screen would.
        consented("in");
        MainActivity home = open(MainActivity.class, new Intent().putExtra("isLoaded", false));

        tap(home, R.id.numberlocator);
        // started() discards launches of other screens, so the "from" extra checked here is the
        // one given to RechargePlans.
        assertEquals("Number Loc", started(RechargePlans.class).getStringExtra("from"));
        tap(home, R.id.recent);
        started(RecentSearchList.class);

        home.findViewById(R.id.rate).performClick();
        // getNextStartedActivity does not wait, so the click must start the store intent
        // synchronously.
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        home.findViewById(R.id.share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT; only the start of its text is
        // fixed.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("Mobile Call Number Locator"));

        // A PopupMenu is used only to get an empty Menu for the activity to inflate its options
        // into.
        Menu menu = new PopupMenu(home, home.findViewById(R.id.recent)).getMenu();
        home.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(R.id.privacypolicy, 0);
        started(Policy.class);
        // with no store on the device, Rate opens nothing and the home screen stays
        shadowOf(app).checkActivities(true);
        // With checkActivities on, the unresolvable market intent fails to start, and the click
        // must not close the home screen.
        home.findViewById(R.id.rate).performClick();
        assertFalse(home.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity home = open(MainActivity.class, new Intent().putExtra("isLoaded", true));
        home.onBackPressed();
        // The first press only warns with a toast.
        assertEquals("Press key again to exit", toast());
        assertFalse(home.isFinishing());
        // Advancing the main looper two seconds closes the exit window, so the next press counts
        // as a first press again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // The third press comes within two seconds of the second, so the activity finishes.
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutAnyAdNetworkTheHouseAdIsShown() {
        consented("in");
        MainActivity home = open(MainActivity.class, new Intent().putExtra("isLoaded", true));
        LinearLayout ads = home.findViewById(R.id.adview);
        // AdMob and Facebook have no fill: the app's own ad for node 1 comes from the backend
        waitFor(() -> ads.findViewById(R.id.native_ad_title) != null);
        assertEquals("Age Calculator", text(home, R.id.native_ad_title));
        assertEquals("Find your exact age in years, months and days.", text(home, R.id.native_ad_body));
        assertEquals("Open", text(home, R.id.native_ad_call_to_action));
        tap(home, R.id.native_ad_call_to_action);
        // The ad's call-to-action opens a Play Store web link.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("https://play.google.com/"));
    }
}
