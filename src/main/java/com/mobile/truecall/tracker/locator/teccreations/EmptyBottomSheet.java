package com.mobile.truecall.tracker.locator.teccreations;

/**
 * An empty subclass of m3.c_2 with no behaviour of its own.
 */
class EmptyBottomSheet extends m3.c_2 {

}
