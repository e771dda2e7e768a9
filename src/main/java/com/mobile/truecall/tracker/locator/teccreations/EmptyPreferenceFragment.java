package com.mobile.truecall.tracker.locator.teccreations;

/**
 * An empty subclass of AdListener with no behaviour of its own.
 */
class EmptyPreferenceFragment extends com.google.android.gms.ads.AdListener {

}
