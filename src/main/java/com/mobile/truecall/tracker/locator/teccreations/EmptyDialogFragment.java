package com.mobile.truecall.tracker.locator.teccreations;

/**
 * An empty subclass of m3.c_2 with no behaviour of its own.
 */
class EmptyDialogFragment extends m3.c_2 {

}
