/*
 * Package-private fields with no methods, filled by Gson through reflection in
 * PlansHelper.parsePlans.
 */
package com.mobile.truecall.tracker.locator.teccreations;

public class Offer {
    String packageName;
    String offerName;
    int offerType;
    String offerImageUrl;
    String trackingUrl;
    boolean allowGlobal;
    String offerDesc;
    String loadB;
    int order;
    String butttext;
}
