/*
 * Tests the age calculator, the country picker, the install referrer service and the event store.
 * The calculator helper fills six date fields from two day-month-year strings and taps Calculate.
 * The referrer helper runs the service until it stops itself, so its backend writes are done when
 * the checks start. Event and flow logging is checked as rows in the local backend, read in
 * insertion order.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

/**
 * The age calculator, the country picker, the referrer service and the event log.
 */
public class ToolsTest extends AppTest {
    private AgeCalculator calculator(String target, String birth) {
        AgeCalculator calculator = open(AgeCalculator.class, new Intent());
        int[] ids = {R.id.date, R.id.tmonth, R.id.tyear, R.id.dobdate, R.id.dobmonth, R.id.dobyear};
        // "10-3-2024" joined with "20-9-2000" splits into day, month and year of today, then of
        // birth; limit -1 keeps trailing empty parts, so a birth of "--" still gives six parts,
        // three of them empty, instead of three.
        String[] parts = (target + "-" + birth).split("-", -1);
        for (int i = 0; i < ids.length; i++) {
            ((EditText) calculator.findViewById(ids[i])).setText(parts[i]);
        }
        tap(calculator, R.id.calculate);
        return calculator;
    }

    @Test
    public void ageIsCalculatedAndShown() {
        consented("in");
        calculator("10-3-2024", "20-9-2000");
        Intent result = started(AgeInfo.class);
        // The expected 23 years, 5 months and 20 days are what field-by-field subtraction gives
        // when a negative day borrows 30 and a negative month borrows 12: days 10+30-20=20, months
        // 3-1+12-9=5, years 2024-1-2000=23.
        assertEquals(23, result.getIntExtra("resyear", 0));
        assertEquals(5, result.getIntExtra("resMonth", 0));
        assertEquals(20, result.getIntExtra("resDay", 0));
        // The day total is counted on the calendar with java.time; weeks is its integer quotient
        // by 7 and hours its product by 24, read as a long extra.
        long days = ChronoUnit.DAYS.between(LocalDate.of(2000, 9, 20), LocalDate.of(2024, 3, 10));
        assertEquals(days, result.getIntExtra("days", 0));
        assertEquals(days / 7, result.getIntExtra("weeks", 0));
        assertEquals(days * 24, result.getLongExtra("hours", 0));

        AgeInfo info = open(AgeInfo.class, result);
        assertEquals("23", text(info, R.id.agey));
        assertEquals("5", text(info, R.id.agem));
        // The seconds lived are shown as text, days times 86400.
        assertEquals("" + days * 24 * 3600, text(info, R.id.livedfors));
        assertEquals("Calculate_AC_MNL", rows("AppFlow", 1).get(0).get("event"));
        // a day before the birthday, across leap years
        calculator("20-5-2024", "21-5-2001");
        // On 20 May the 21 May birthday has not come yet, so 2024-2001=23 drops to 22.
        assertEquals(22, started(AgeInfo.class).getIntExtra("resyear", 0));
    }

    @Test
    public void totalsOfALongLifeDoNotOverflow() {
        // 84 years from 1940 hold 21 leap days: 30681 days, times 86400 is 2650838400 seconds,
        // above Integer.MAX_VALUE (2147483647), so only a long extra can hold it; minutes,
        // 44180640, would still fit an int.
        calculator("1-1-2024", "1-1-1940");
        Intent result = started(AgeInfo.class);
        long days = ChronoUnit.DAYS.between(LocalDate.of(1940, 1, 1), LocalDate.of(2024, 1, 1));
        assertEquals(days * 24 * 60, result.getLongExtra("minutes", 0));
        assertEquals(days * 24 * 3600, result.getLongExtra("seconds", 0));
    }

    @Test
    public void ageCalculatorRefusesWrongDates() {
        calculator("10-3-2024", "--");
        assertEquals("Please fill all the fields", toast());
        calculator("10-3-2024", "10-3-2024");
        assertEquals("Birth date and today's date is same!", toast());
        calculator("10-3-2024", "11-3-2024");
        assertEquals("Birth date bigger than today's date!", toast());
        // None of the three refused inputs started AgeInfo.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pickingACountryReturnsItsCode() {
        PickCountry picker = open(PickCountry.class, new Intent());
        ListView list = picker.findViewById(R.id.listview);
        // The null view with position 1 and id 1 picks the second list entry. The result code 1
        // the picker sets is RESULT_FIRST_USER, not RESULT_OK (-1).
        list.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals("880", shadowOf(picker).getResultIntent().getStringExtra("code"));
        assertEquals("Bangladesh (+880)", shadowOf(picker).getResultIntent().getStringExtra("country"));
    }

    private ServiceController<ReferrerInstallService> runReferrerService() {
        // Creates the service and sends one start command with flags 0 and startId 1, then waits
        // until it stops itself, so its work has finished when the helper returns.
        ServiceController<ReferrerInstallService> service = Robolectric.buildService(ReferrerInstallService.class).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        return service;
    }

    @Test
    public void referrerServiceWritesTheReferrerOnceOnThisInstallsRow() {
        MobileServerClient.storeCallKey(app);
        runReferrerService();
        // Play services are missing: a random ad id, and no row for it yet
        String adId = prefs.getString("adId", "NA");
        assertNotEquals("NA", adId);
        assertTrue(backend.rows("postback").isEmpty());

        new MobileServerClient(app).sendPostback(adId);
        prefs.edit().putString("playreferrer", "utm_source=partner").commit();
        // With a row for this ad id now present, the second run keeps the stored ad id and writes
        // the stored referrer onto that row.
        runReferrerService();
        assertEquals(adId, prefs.getString("adId", "NA"));
        assertEquals("utm_source=partner", backend.rows("postback").get(0).get("referrer"));

        prefs.edit().putString("playreferrer", "utm_source=other").commit();
        // A third run with another referrer leaves the first on the row: the referrer is written
        // only while the row has none.
        runReferrerService();
        assertEquals("utm_source=partner", backend.rows("postback").get(0).get("referrer"));
    }

    @Test
    public void eventsAreStoredInOrder() {
        MobileServerClient.storeCallKey(app);
        TrackingRepository events = TrackingRepository.getInstance(app);
        events.saveEvent("offer", "click", "home", "locator", "https://backend.example/", 7, "native", "ads", "NA", "Jio");
        events.saveEvent("offer", "install", "home", "locator", "https://backend.example/", 7, "native", "ads", "NA", "Jio");
        // The backend keeps rows in insertion order, so index 0 is the first saved event.
        List<Map<String, Object>> saved = rows("CustomEvent", 2);
        assertEquals("click", saved.get(0).get("eventAction"));
        assertEquals("install", saved.get(1).get("eventAction"));
        // offerId is read through Number and compared as a double with delta 0, so it passes
        // whether the backend's Gson hands it back as a Long or a Double.
        assertEquals(7.0, ((Number) saved.get(1).get("offerId")).doubleValue(), 0);
        assertEquals("Jio", saved.get(1).get("offerName"));
    }
}
