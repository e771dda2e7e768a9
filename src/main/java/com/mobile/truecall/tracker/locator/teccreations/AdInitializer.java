package com.mobile.truecall.tracker.locator.teccreations;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ad SDK before the home screen requests its ads.
 */
public class AdInitializer {
    static void init(Activity activity) {
        // As on the splash screen, the SDK is started only when the consent allows ads.
        if (ConsentManager.getInstance(activity.getApplicationContext()).canRequestAds()) {
            // The completion callback is empty, so nothing here waits for initialization to finish
            // before the home screen requests ads.
            MobileAds.initialize(activity, status -> {
            });
        }
    }
}
