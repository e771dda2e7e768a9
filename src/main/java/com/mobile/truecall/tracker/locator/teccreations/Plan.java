/*
 * Field-only record of one recharge plan, filled from JSON by Gson in PlansFragment.
 */
package com.mobile.truecall.tracker.locator.teccreations;

public class Plan {
    String amount;
    String validity;
    String talktime;
    String description;
    String circle;
    String operator;
    String planType;
    String planCategory;
    String location;
}
