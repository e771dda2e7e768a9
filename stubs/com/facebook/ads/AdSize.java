// Stand-in for Facebook Audience Network (not served by any registry): only the members this app calls.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50, BANNER_HEIGHT_90
}
