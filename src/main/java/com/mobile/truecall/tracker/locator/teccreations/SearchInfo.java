package com.mobile.truecall.tracker.locator.teccreations;

/**
 * One number lookup's result: the number series (key), its provider (value) and its circle (label).
 */
public class SearchInfo {
    /**
     * Package-private fields with no accessors; callers read and set them directly.
     */
    String key;
    String value;
    String label;
}
