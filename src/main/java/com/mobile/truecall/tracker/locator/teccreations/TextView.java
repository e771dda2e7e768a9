/*
 * TextView subclass that loads its typeface from an asset path set by the fontAsset attribute in
 * XML. Both constructors that take attributes read that path and pass it to applyFont. The
 * one-argument constructor keeps the default font.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {

    static String firstToken = "gYnxiKOkDvYMMb2px";
    static String secondToken = "87YKdqJvLbV5ThSFeCmu";
    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context,AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The font path comes from R.styleable.MyComponent_fontAsset, and the TypedArray
        // is recycled once it is read. The one-argument constructor skips this step and keeps the
        // default font.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.MyComponent, 0, 0);
        String typefaceAssetPath = typedArray.getString(R.styleable.MyComponent_fontAsset);
        typedArray.recycle();
        applyFont(typefaceAssetPath);
    }

    public TextView(Context context, AttributeSet attrs) {
        // Same attribute reading as the three-argument constructor, but with no default style.
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.MyComponent, 0, 0);
        String typefaceAssetPath = typedArray.getString(R.styleable.MyComponent_fontAsset);
        typedArray.recycle();
        applyFont(typefaceAssetPath);
    }

    /**
     * Does nothing in edit mode, so the layout preview keeps the default font; outside it, the
     * path is used as given, with no null check, so each XML use needs fontAsset set.
     */
    private void applyFont(String typefaceAssetPath){
        if (isInEditMode()) {
            return;
        }
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), typefaceAssetPath));
    }
}
