// Stand-in for Google Mobile Ads (not served by any registry): only the members this app calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The error of a load that no ad filled. */
    public static LoadAdError noFill() {
        return new LoadAdError();
    }
}
