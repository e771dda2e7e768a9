package com.mobile.truecall.tracker.locator.teccreations;

/**
 * Hears what happens to the app's own house ad; each call names the ad's node.
 */
public interface CustomAdListener {
    void onAdLoaded(String node);

    void onAdClicked(String node);

    void onAdOpened(String node);

    /**
     * Sent when the load throws or finds no row for the node.
     */
    void onAdFailed(String node);

    void onAdClosed(String node);
}
