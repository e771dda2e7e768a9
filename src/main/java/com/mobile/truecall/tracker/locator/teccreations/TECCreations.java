/*
 * Application subclass holding only an enabled flag that starts true.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.app.Application;

public class TECCreations extends Application {

    boolean enabled = true;
}
