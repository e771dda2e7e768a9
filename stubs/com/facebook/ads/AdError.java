// Stand-in for Facebook Audience Network (not served by any registry): only the members this app calls.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
