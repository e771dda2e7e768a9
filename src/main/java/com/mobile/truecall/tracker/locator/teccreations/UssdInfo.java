/*
 * Plain data holder for a USSD code with its description, operator and circle.
 */
package com.mobile.truecall.tracker.locator.teccreations;

public class UssdInfo {
    String codedesc;
    String ussdcode;
    String operator;
    String circle;
}
