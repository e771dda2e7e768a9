/*
 * Tests the locator path: the RechargePlans menu in its two modes, and FirstPage looking up a
 * typed number for the network country. They also cover Details showing the result and saving it
 * to recent searches, the rate screen, and the recent-search list. lookUp types a number on a new
 * FirstPage and returns the intent it opens Details with. recent() decodes the "recentsearch"
 * preference as saved by Details. Logged taps are checked through AppFlow rows on the backend,
 * which rows() waits for.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The locator menu, the number locator, its details, the rate screen and the recent searches.
 */
public class NumberLocatorTest extends AppTest {
    @Test
    public void locatorMenuOpensEachToolAndLogsTheTap() {
        consented("in");
        // The "from" extra picks which labels and targets the same activity's three buttons have.
        RechargePlans menu = open(RechargePlans.class, new Intent().putExtra("from", "Number Loc"));
        assertEquals("Mobile Number Locator", menu.getSupportActionBar().getTitle().toString());
        tap(menu, R.id.mobileplans);
        started(FirstPage.class);
        tap(menu, R.id.dthplans);
        started(LiveLocation.class);
        tap(menu, R.id.datacardplans);
        started(ISDCodes.class);
        // each tap is logged, from a pool of threads, so in any order
        Set<Object> events = new HashSet<>();
        // rows waits for exactly three AppFlow rows, and putting them in a set ignores the order
        // in which they arrived.
        for (Map<String, Object> tap : rows("AppFlow", 3)) {
            events.add(tap.get("event") + " " + tap.get("label"));
        }
        assertEquals(new HashSet<>(Arrays.asList("MobileNumberLocator_RP_MNL Mobile Number Locator",
                "LiveLocation_RP_MNL Live Location", "ISDCodes_RP_MNL ISD Codes")), events);

        // In "Recharge Plans" mode every button opens PlansCirclePage, each with its own "from"
        // value.
        RechargePlans plans = open(RechargePlans.class, new Intent().putExtra("from", "Recharge Plans"));
        assertEquals("DTH Recharge Plans", text(plans, R.id.dthplans));
        tap(plans, R.id.mobileplans);
        assertEquals("Recharge Plans", started(PlansCirclePage.class).getStringExtra("from"));
        tap(plans, R.id.dthplans);
        assertEquals("DTH Plans", started(PlansCirclePage.class).getStringExtra("from"));
        tap(plans, R.id.datacardplans);
        assertEquals("Datacard Plans", started(PlansCirclePage.class).getStringExtra("from"));
    }

    @Test
    public void aFoundNumberIsShownAndSaved() {
        consented("in");
        Intent details = lookUp("9810123456");
        assertEquals("Airtel", details.getStringExtra("provider"));
        assertEquals("Delhi", details.getStringExtra("circle"));
        // 91 is India's calling code, carried as an int extra.
        assertEquals(91, details.getIntExtra("code", 0));
        assertTrue(details.getBooleanExtra("result", false));
        // The lookup tap itself is logged once, as Continue_FP_MNL.
        assertEquals("Continue_FP_MNL", rows("AppFlow", 1).get(0).get("event"));

        Details shown = open(Details.class, details);
        assertEquals("Network: ", text(shown, R.id.network));
        assertEquals("Airtel", text(shown, R.id.name));
        assertEquals("Delhi", text(shown, R.id.locationName));
        // The number field shows only 9810, the first four digits of the typed 9810123456.
        assertEquals("9810", text(shown, R.id.number));
        // Opening Details with a found result saves it, so the list now starts with this number.
        ArrayList<MenuItem2> saved = recent();
        assertEquals("Airtel", saved.get(0).getName());
        assertEquals("Delhi", saved.get(0).getLocationName());
        // the rate screen comes once
        started(RateActivity.class);
        // Once shown, the rate screen clears this flag, so it does not show up again.
        assertFalse(prefs.getBoolean("ratedisplay", true));
        shown.onBackPressed();
        // A found result closes with RESULT_FIRST_USER (1), and a miss with 2, as the next test
        // shows.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(shown).getResultCode());
    }

    @Test
    public void anUnknownNumberOpensDetailsWithNothingFound() {
        consented("in");
        Intent details = lookUp("1234567890");
        // A miss still opens Details, with provider "NA" and the full typed number.
        assertEquals("NA", details.getStringExtra("provider"));
        assertEquals("1234567890", details.getStringExtra("number"));
        Details shown = open(Details.class, details);
        assertEquals("No Data Found", toast());
        // Nothing is saved to recent searches for a miss.
        assertNull(prefs.getString("recentsearch", null));
        shown.onBackPressed();
        assertEquals(2, shadowOf(shown).getResultCode());
    }

    @Test
    public void emptyOrShortInputIsRefused() {
        consented("in");
        FirstPage locator = open(FirstPage.class, new Intent());
        // The empty string and a three-digit number are both refused with the same field error.
        for (String input : new String[]{"", "981"}) {
            ((EditText) locator.findViewById(R.id.list_edit)).setText(input);
            tap(locator, R.id.savelist);
            // Idling 200 ms lets any posted validation run before the error is read.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals("Enter Your Mobilenumber", ((EditText) locator.findViewById(R.id.list_edit)).getError().toString());
        }
        // Neither refusal started any screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachCountryLooksUpItsOwnPrefix() {
        // {network country, typed number, provider or circle found}
        String[][] cases = {
                {"bd", "1712345678", "Grameenphone"},
                {"ng", "7025551234", "MTN"},
                {"za", "0741234567", "Cell C"},
                {"za", "0821234567", "Vodacom"},
                {"us", "2125551234", "New York"},
                {"ca", "4165551234", "Toronto"},
                {"gb", "07511234567", "O2"},
                {"gb", "07700123456", "Vodafone"},
                {"de", "01511234567", "Telekom"},
        };
        for (String[] c : cases) {
            // Each pass sets a new network country and syncs the conditions again before looking
            // up.
            consented(c[0]);
            Intent details = lookUp(c[1]);
            assertTrue(c[0] + " " + c[1], details.getBooleanExtra("result", false));
            // US and Canada numbers resolve to a city in "circle"; the others resolve to an
            // operator in "provider".
            assertTrue(c[0] + " " + c[1], c[2].equals(details.getStringExtra("provider")) || c[2].equals(details.getStringExtra("circle")));
        }
        // the saved country's own input limit holds: Kenya's is 9 digits
        consented("ke");
        // Of 13 typed digits only the first 9 are kept: 7123456789012 becomes 712345678.
        assertEquals("712345678", lookUp("7123456789012").getStringExtra("number"));
    }

    @Test
    public void theUkTriesTheLongerPrefixWhenTheShortOneIsUnknown() {
        consented("gb");
        FirstPage locator = open(FirstPage.class, new Intent());
        // The country spinner is preselected from the network country set by consented; for gb the
        // test expects position 22.
        assertEquals(22, ((AppCompatSpinner) locator.findViewById(R.id.country)).getSelectedItemPosition());
        // 7834 is unknown, 78345 is EE
        Intent details = lookUp("07834512345");
        // EE is found with the five-digit prefix, and the UK calling code 44 comes with it.
        assertEquals("EE", details.getStringExtra("provider"));
        assertEquals(44, details.getIntExtra("code", 0));
    }

    @Test
    public void detailsFollowTheCountryCode() {
        consented("in");
        // The intent is built by hand; calling code 1 makes Details show the circle as a location
        // and a country name in place of a network.
        Details us = open(Details.class, new Intent().putExtra("provider", "NA").putExtra("circle", "New York")
                .putExtra("number", "212").putExtra("code", 1).putExtra("result", true));
        // With a non-Indian code the labels change to "Location: " and "Country".
        assertEquals("Location: ", text(us, R.id.network));
        assertEquals("New York", text(us, R.id.name));
        assertEquals("United States", text(us, R.id.locationName));
        assertEquals("Country", text(us, R.id.location));
        // The saved entry's location is the country name, not the circle.
        assertEquals("United States", recent().get(0).getLocationName());
        // the conditions list India for live location, not Germany
        assertEquals(android.view.View.VISIBLE, us.findViewById(R.id.livell).getVisibility());
        tap(us, R.id.livell);
        started(LiveLocation.class);
        // The tap on live location is logged as LiveLocation_DT_MNL.
        assertEquals("LiveLocation_DT_MNL", rows("AppFlow", 1).get(0).get("event"));
        // Syncing for Germany makes the next Details screen hide live location.
        consented("de");
        assertEquals(android.view.View.GONE, open(Details.class, new Intent()).findViewById(R.id.livell).getVisibility());
    }

    @Test
    public void recentSearchesKeepTheLatestFifteen() {
        consented("in");
        ArrayList<MenuItem2> full = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            MenuItem2 item = new MenuItem2();
            item.setNumber("old" + i);
            full.add(item);
        }
        // The list is already full, and the rate screen is disabled so that it does not open over
        // Details.
        prefs.edit().putString("recentsearch", new Gson().toJson(full)).putBoolean("ratedisplay", false).commit();
        open(Details.class, new Intent().putExtra("provider", "Jio").putExtra("circle", "Delhi").putExtra("number", "7011")
                .putExtra("code", 91).putExtra("result", true));
        ArrayList<MenuItem2> saved = recent();
        // A sixteenth entry drops the oldest, old0, so old1 comes first and the new entry is last
        // at index 14.
        assertEquals(15, saved.size());
        assertEquals("old1", saved.get(0).getNumber());
        assertEquals("7011", saved.get(14).getNumber());

        RecentSearchList list = open(RecentSearchList.class, new Intent());
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.my_recycler_view);
        // Measuring and laying out by hand makes the RecyclerView create its row views, so
        // getChildAt returns rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        assertEquals(15, rows.getAdapter().getItemCount());
        // The first row shows the newest entry, so the list is shown in the reverse of its stored
        // order.
        assertEquals("7011", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.recentnumber)).getText().toString());
        assertEquals("Jio", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.recentname)).getText().toString());
    }

    @Test
    public void noRecentSearchesSaysSo() {
        // No search was ever saved, so the list opens empty.
        RecentSearchList list = open(RecentSearchList.class, new Intent());
        assertEquals("No Recent Searches", toast());
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.recentsearchno).getVisibility());
    }

    @Test
    public void rateOpensTheStoreAndNotNowDeclines() {
        RateActivity rate = open(RateActivity.class, new Intent());
        tap(rate, R.id.rate);
        // Rate opens the market link for this package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        // Rate may finish the screen after posted work, so the test waits for it.
        waitFor(rate::isFinishing);
        RateActivity later = open(RateActivity.class, new Intent());
        tap(later, R.id.notnow);
        assertTrue(later.isFinishing());
        // "Not now" finishes the screen with result code 2.
        assertEquals(2, shadowOf(later).getResultCode());
        // with no store on the device the tap still closes the screen
        shadowOf(app).checkActivities(true);
        RateActivity noStore = open(RateActivity.class, new Intent());
        tap(noStore, R.id.rate);
        // Even when the store intent cannot start, the screen still finishes.
        waitFor(noStore::isFinishing);
    }

    /** Types the number on the locator and returns what it opens Details with. */
    private Intent lookUp(String number) {
        // Each call opens a new FirstPage, so earlier lookups leave no text behind.
        FirstPage locator = open(FirstPage.class, new Intent());
        ((EditText) locator.findViewById(R.id.list_edit)).setText(number);
        tap(locator, R.id.savelist);
        // Waits until Details is started and returns that intent with its extras.
        return started(Details.class);
    }

    private ArrayList<MenuItem2> recent() {
        // The TypeToken keeps the element type, so Gson builds MenuItem2 objects from the saved
        // JSON.
        return new Gson().fromJson(prefs.getString("recentsearch", "NA"), new TypeToken<ArrayList<MenuItem2>>() {
        }.getType());
    }
}
