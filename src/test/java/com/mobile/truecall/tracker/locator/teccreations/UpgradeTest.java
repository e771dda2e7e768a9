/*
 * Tests the live location screen, its premium address lookup, the in-app and subscription upgrade
 * screens and the policy screen. A purchase is built from JSON and passed straight to a screen's
 * onPurchasesUpdated, after the test has set that screen's price, currency, offer token and
 * product type fields. A location fix is delivered by calling the screen's private
 * locationCallback, read by reflection, and a shadow Geocoder returns the addresses a test sets.
 * Results are read from prefs, the views shown, the intents started and the local backend's
 * InAppDetails and AppFlow rows.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Live location with its premium address, the two upgrade screens and the privacy policy. Billing
 * is unavailable here, so a purchase exists only when a test hands one in.
 */
public class UpgradeTest extends AppTest {
    /**
     * Response code 0 is the billing library's OK.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();

    /**
     * Only productId varies; the order id GPA.1 and the token token-1 are what the tests later
     * find in the InAppDetails row.
     */
    private static Purchase purchase(String product) throws JSONException {
        return new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + product + "\",\"purchaseTime\":1700000000000,"
                + "\"purchaseState\":0,\"purchaseToken\":\"token-1\",\"acknowledged\":false}", "signature");
    }

    /**
     * Grants fine location before the screen opens, then hands one fix to the screen's private
     * locationCallback field, looked up by name through reflection; renaming that field breaks
     * every test using this helper.
     */
    private LiveLocation locatedAt(double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LiveLocation screen = open(LiveLocation.class, new Intent());
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationCallback callback = ReflectionHelpers.getField(screen, "locationCallback");
        callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        return screen;
    }

    @Test
    public void liveLocationShowsWhereTheDeviceIs() {
        consented("in");
        LiveLocation screen = locatedAt(28.6139, 77.209);
        assertEquals("28.6139", text(screen, R.id.txtView2));
        assertEquals("77.209", text(screen, R.id.longitude2));
        // The latitude is also kept in prefs as a string.
        assertEquals("28.6139", prefs.getString("latitude", null));
    }

    @Test
    public void getAddressNeedsALocation() {
        consented("in");
        LiveLocation screen = open(LiveLocation.class, new Intent());
        tap(screen, R.id.addressget);
        // No fix was handed in, so there is nothing to look up an address for.
        assertEquals("Location details unavailable.", toast());
    }

    /** Android's geocoder asks a server; here it answers with the addresses a test gives it. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static, so it keeps its value across tests; a test must set it before the screen looks
         * up an address.
         */
        static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Test
    @Config(shadows = FixedGeocoder.class)
    public void premiumUsersGetTheAddress() {
        consented("in");
        // The upgrade_premium flag unlocks the address: the lock view is gone and the tap resolves
        // the address instead of offering an upgrade.
        prefs.edit().putBoolean("upgrade_premium", true).commit();
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Rajpath, New Delhi");
        address.setLocality("New Delhi");
        FixedGeocoder.addresses = Collections.singletonList(address);
        LiveLocation screen = locatedAt(28.6139, 77.209);
        assertEquals(View.GONE, screen.findViewById(R.id.lock).getVisibility());
        tap(screen, R.id.addressget);
        // The address block shows only after the lookup ends, so the test waits for it before
        // reading the fields.
        waitFor(() -> screen.findViewById(R.id.mainaddress).getVisibility() == View.VISIBLE);
        assertEquals("Rajpath, New Delhi", text(screen, R.id.address2));
        assertEquals("New Delhi", text(screen, R.id.city2));
        assertEquals("GetAddress_LL_MNL", rows("AppFlow", 1).get(0).get("event"));
    }

    @Test
    public void othersAreOfferedTheUpgradeTheConditionsName() throws JSONException {
        consented("us");
        // Without premium, the tap in the us opens UpgradePro with monthly set, the same screen
        // and extra the us route gets in StartTest.
        tap(locatedAt(40.7, -74.0), R.id.addressget);
        Intent upgrade = started(UpgradePro.class);
        assertTrue(upgrade.getBooleanExtra("monthly", false));
        assertEquals("LiveLocation", upgrade.getStringExtra("activityname"));
        assertEquals("GetAddressUpgradePro_LL_MNL", rows("AppFlow", 1).get(0).get("event"));

        // in-app-only countries see the lifetime price instead; a purchase handed in makes the user premium
        consented("de");
        LiveLocation screen = locatedAt(52.52, 13.4);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.onetimeamount).getVisibility());
        tap(screen, R.id.addressget);
        // The tap alone buys nothing, since no billing service answers here.
        assertFalse(prefs.getBoolean("upgrade_premium", false));
        screen.priceAmount = "4.99";
        screen.currencyCode = "EUR";
        screen.offerToken = "offer-1";
        screen.productType = "inapp";
        // An OK result with an upgrade_premium purchase makes the user premium, logs an
        // InAppDetails row naming LiveLocation as the activity, and restarts at the splash.
        screen.onPurchasesUpdated(OK, Collections.singletonList(purchase("upgrade_premium")));
        assertTrue(prefs.getBoolean("upgrade_premium", false));
        Map<String, Object> logged = rows("InAppDetails", 1).get(0);
        assertEquals("GPA.1", logged.get("orderId"));
        assertEquals("LiveLocation", logged.get("activity"));
        started(SplashScreen.class);
    }

    @Test
    public void inAppUpgradeFromTheSplash() {
        UpgradeProInapp upgrade = open(UpgradeProInapp.class, new Intent().putExtra("activityname", "SplashScreen").putExtra("ad1", true));
        // Opening from the splash marks the upgrade as shown and counts it, taking
        // upgradesplashcount from 0 to 1.
        assertTrue(prefs.getBoolean("isUpgradeShown", false));
        assertEquals(1, prefs.getInt("upgradesplashcount", 0));
        tap(upgrade, R.id.restoretxt);
        assertEquals("No purchases to restore.", toast());
        tap(upgrade, R.id.policy);
        started(Policy.class);
        tap(upgrade, R.id.close);
        // Closing an upgrade opened from the splash goes home with isLoaded true; opened from
        // LiveLocation, close only finishes it and the count stays at 1.
        assertTrue(started(MainActivity.class).getBooleanExtra("isLoaded", false));
        assertTrue(upgrade.isFinishing());

        UpgradeProInapp fromLocation = open(UpgradeProInapp.class, new Intent().putExtra("activityname", "LiveLocation"));
        tap(fromLocation, R.id.close);
        assertTrue(fromLocation.isFinishing());
        assertEquals(1, prefs.getInt("upgradesplashcount", 0));
    }

    @Test
    public void inAppPurchaseHandedInUpgradesAndIsLogged() throws JSONException {
        consented("de");
        UpgradeProInapp upgrade = open(UpgradeProInapp.class, new Intent().putExtra("activityname", "LiveLocation"));
        upgrade.price = "4.99";
        upgrade.currencyCode = "EUR";
        upgrade.offerToken = "offer-1";
        upgrade.productType = "inapp";
        upgrade.onPurchasesUpdated(OK, Collections.singletonList(purchase("upgrade_premium")));
        // A successful upgrade purchase is expected to set all four flags at once.
        for (String key : new String[]{"upgrade_premium", "adfree", "get_address", "upgrade_pro"}) {
            assertTrue(key, prefs.getBoolean(key, false));
        }
        assertEquals("token-1", rows("InAppDetails", 1).get(0).get("purchaseToken"));
        started(SplashScreen.class);
        // now there is something to restore
        tap(upgrade, R.id.restoretxt);
        started(SplashScreen.class);
    }

    @Test
    public void subscriptionUpgrade() throws JSONException {
        consented("us");
        UpgradePro upgrade = open(UpgradePro.class, new Intent().putExtra("activityname", "SplashScreen").putExtra("ad1", true).putExtra("monthly", true));
        tap(upgrade, R.id.restoretxt);
        assertEquals("No purchases to restore.", toast());
        upgrade.onPurchasesUpdated(OK, Collections.singletonList(purchase("ads_free")));
        // An ads_free purchase does not set upgrade_pro on this screen; the upgrade_pro purchase
        // that follows sets all four flags.
        assertFalse(prefs.getBoolean("upgrade_pro", false));
        upgrade.onPurchasesUpdated(OK, Collections.singletonList(purchase("upgrade_pro")));
        for (String key : new String[]{"upgrade_premium", "adfree", "get_address", "upgrade_pro"}) {
            assertTrue(key, prefs.getBoolean(key, false));
        }
        assertEquals("upgrade_pro", rows("InAppDetails", 1).get(0).get("productId"));
        started(SplashScreen.class);
        tap(upgrade, R.id.close);
        assertTrue(started(MainActivity.class).getBooleanExtra("isLoaded", false));
    }

    @Test
    public void policyShowsTheTextAndOpensFromTheConsentLink() {
        Policy policy = open(Policy.class, new Intent());
        assertEquals(app.getString(R.string.policy_text), text(policy, R.id.policytext));
        // A VIEW intent for the package name as scheme, with no host, must resolve to Policy, the
        // target of the link on the consent screen.
        ResolveInfo target = app.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPackageName() + "://")), 0);
        assertEquals(Policy.class.getName(), target.activityInfo.name);
    }
}
