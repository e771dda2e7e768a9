package com.mobile.truecall.tracker.locator.teccreations;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ad SDK before the home screen requests its ads.
 */
public class AdInitializer {
    static void init(Activity activity) {
        MobileAds.initialize(activity, status -> {
        });
    }
}
