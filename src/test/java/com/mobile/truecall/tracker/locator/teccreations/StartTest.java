/*
 * Tests the launch flow: the first splash, the consent screen that registers the install with the
 * backend, and how a verified start picks its next screen from the synced conditions and the
 * stored flags. Tests observe only what the app leaves behind: the shared preferences it writes,
 * the intents it starts, and the rows the local backend holds.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;

import java.util.Map;

/**
 * The first start, the consent screen, and the verified start with its routing.
 */
public class StartTest extends AppTest {
    @Test
    public void firstStartOpensTheConsentScreen() {
        SplashScreen splash = open(SplashScreen.class, new Intent());
        started(PrivacyPolicy.class);
        // no Play Store here: the referrer client answers "not supported" and the splash goes
        waitFor(splash::isFinishing);
        assertFalse(prefs.getBoolean("hasReferrer", false));
    }

    @Test
    public void consentNeedsAConnection() {
        // With the network-state permission denied, the tap on Continue ends at the offline toast
        // and verified stays unset.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        PrivacyPolicy consent = open(PrivacyPolicy.class, new Intent());
        tap(consent, R.id.savelist);
        assertEquals("Please Check Your Internet Connection", toast());
        assertFalse(prefs.getBoolean("verified", false));
    }

    @Test
    public void consentRegistersThisInstallOnce() {
        networkCountry("in");
        // Storing the call key first matters:
        // postbackSenderAnswersWhetherThisInstallStillNeedsARow shows the backend refusing
        // requests made before it, so registration would fail without it.
        MobileServerClient.storeCallKey(app);
        // The stored referrer is expected both split into prefs (utm_source=google gives "google",
        // utm_medium=cpc gives "cpc") and whole on the postback row.
        prefs.edit().putString("playreferrer", "utm_source=google&utm_medium=cpc").commit();
        PrivacyPolicy consent = open(PrivacyPolicy.class, new Intent());
        tap(consent, R.id.savelist);
        started(SplashScreen.class);
        assertTrue(consent.isFinishing());

        assertTrue(prefs.getBoolean("verified", false));
        assertEquals("in", prefs.getString("countrycode", null));
        assertEquals("google", prefs.getString("utm_source", null));
        assertEquals("cpc", prefs.getString("utm_medium", null));
        // The tap starts work that finishes later; waiting until the app conditions can be read
        // lets that work end before the ad id and the row are checked.
        waitFor(() -> new MobileServerClient(app).getAppConditions() != null);
        // Play services are missing, so the ad id is a random one
        String adId = prefs.getString("adId", "NA");
        assertNotEquals("NA", adId);
        Map<String, Object> row = rows("postback", 1).get(0);
        assertEquals(adId, row.get("adid"));
        assertEquals(app.getPackageName(), row.get("packagename"));
        assertEquals("utm_source=google&utm_medium=cpc", row.get("referrer"));

        // a second consent finds the row and creates none
        tap(open(PrivacyPolicy.class, new Intent()), R.id.savelist);
        started(SplashScreen.class);
        assertEquals(1, backend.rows("postback").size());
    }

    @Test
    public void verifiedStartReachesHomeAndKeepsTheInstallRow() {
        consented("in");
        // The row is created here, before the splash runs, with a known ad id, so the splash
        // should adopt it and store its objectId rather than create a second one.
        new MobileServerClient(app).sendPostback("test-ad-id");
        String objectId = (String) rows("postback", 1).get(0).get("objectId");
        prefs.edit().putString("playreferrer", "utm_source=ads").commit();

        open(SplashScreen.class, new Intent());
        // isLoaded is false on this path; the close buttons of the upgrade screens start
        // MainActivity with it true.
        assertFalse(started(MainActivity.class).getBooleanExtra("isLoaded", true));
        assertEquals(objectId, prefs.getString("objectId", null));
        assertTrue(prefs.getBoolean("ratedisplay", false));
        // the row had no referrer yet: the stored Play referrer is written on it
        waitFor(() -> "utm_source=ads".equals(backend.rows("postback").get(0).get("referrer")));
        // billing is unavailable here, so nothing is restored
        assertFalse(prefs.getBoolean("adfree", false));
    }

    @Test
    public void verifiedStartRegistersAnInstallWithoutARow() {
        consented("in");
        open(SplashScreen.class, new Intent());
        started(MainActivity.class);
        // With no row made beforehand, the splash itself posts exactly one, carrying the ad id the
        // test setup gives the install.
        assertEquals("test-ad-id", rows("postback", 1).get(0).get("adid"));
    }

    @Test
    public void verifiedStartRoutesByTheSyncedConditions() {
        // de: in-app only; us: monthly; ca: yearly; au: no ads, so the upgrade screen without the interstitial
        assertEquals(UpgradeProInapp.class.getName(), route("de").getComponent().getClassName());
        Intent us = route("us");
        assertEquals(UpgradePro.class.getName(), us.getComponent().getClassName());
        assertTrue(us.getBooleanExtra("monthly", false));
        assertTrue(us.getBooleanExtra("ad1", false));
        assertEquals("SplashScreen", us.getStringExtra("activityname"));
        Intent ca = route("ca");
        assertEquals(UpgradePro.class.getName(), ca.getComponent().getClassName());
        assertFalse(ca.hasExtra("monthly"));
        Intent au = route("au");
        assertEquals(UpgradePro.class.getName(), au.getComponent().getClassName());
        assertFalse(au.hasExtra("ad1"));

        prefs.edit().putBoolean("adfree", true).commit();
        assertEquals(MainActivity.class.getName(), route("us").getComponent().getClassName());
        // Either the count of 5 earlier upgrade screens or the very large hours value, or both,
        // keeps the upgrade screen away here; the test does not separate the two.
        prefs.edit().putBoolean("adfree", false).putInt("upgradesplashcount", 5).putLong("hours", Long.MAX_VALUE / 2).commit();
        assertEquals(MainActivity.class.getName(), route("us").getComponent().getClassName());
    }

    @Test
    public void postbackSenderAnswersWhetherThisInstallStillNeedsARow() {
        // sendPostback answers true while a row is still needed or cannot be looked up, and false
        // when the request is refused or a row for this package already exists. Traced: no ad id
        // gives true; no application id gives false; a row only for another package gives true; a
        // matching row gives false and copies its objectId into prefs.
        PostbackSender sender = new PostbackSender(app);
        // no ad id yet: nothing to look up
        assertTrue(sender.sendPostback(app.getPackageName(), null));
        prefs.edit().putString("adId", "test-ad-id").commit();
        // without the application id the backend refuses, and the sender answers false
        assertFalse(sender.sendPostback(app.getPackageName(), null));
        MobileServerClient.storeCallKey(app);
        assertTrue(sender.sendPostback(app.getPackageName(), null));

        new MobileServerClient(app).sendPostback("test-ad-id");
        assertTrue(sender.sendPostback("other.package", null));
        assertEquals("NA", prefs.getString("objectId", "NA"));
        assertFalse(sender.sendPostback(app.getPackageName(), null));
        assertEquals(backend.rows("postback").get(0).get("objectId"), prefs.getString("objectId", "NA"));
        // The matching row carries no referrer, so objreferrer is stored as "NA".
        assertEquals("NA", prefs.getString("objreferrer", null));
    }

    /**
     * Consents for the country, opens the splash and returns the first activity it starts. Flags
     * written straight to prefs, such as adfree, stay in place across calls in one test, which the
     * last checks of verifiedStartRoutesByTheSyncedConditions rely on.
     */
    private Intent route(String country) {
        consented(country);
        open(SplashScreen.class, new Intent());
        // A one-element array carries the polled intent out of the lambda; getNextStartedActivity
        // consumes what it returns.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
