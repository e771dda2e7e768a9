package com.mobile.truecall.tracker.locator.teccreations;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws a title span in the given typeface, the app's font loaded from its assets.
 */
public class ActionbarCus extends TypefaceSpan {
    private final Typeface typeface;

    public ActionbarCus(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    /**
     * Set for measuring as well as drawing, so the width used for layout comes from the same
     * typeface as the drawn glyphs.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
