/*
 * Draws the theme's list divider between RecyclerView items. The constructor reads the listDivider
 * drawable from the context's theme and checks the orientation. getItemOffsets reserves room after
 * each item equal to the drawable's intrinsic size. onDraw then paints the drawable into that
 * room: one horizontal line per child for vertical lists, and one vertical line per child for
 * horizontal lists.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A one-entry attribute array, so the drawable comes back at index 0 of the TypedArray.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    /**
     * Current orientation: 0 for horizontal, 1 for vertical.
     */
    private int orientation;

    /**
     * Creates a divider decoration that draws the theme's list divider.
     *
     * @param context     Current context, used to read the list divider attribute.
     * @param orientation Divider orientation, 0 (horizontal) or 1 (vertical).
     */
    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // Recycled right after reading, because the drawable is kept in the field and the
        // TypedArray is no longer needed.
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Sets the orientation for this divider.
     *
     * @param orientation 0 (horizontal) or 1 (vertical)
     */
    public void setOrientation(int orientation) {
        // Any value other than 0 or 1 throws, so orientation is always one of the two constants
        // that getItemOffsets and onDraw test.
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == RecyclerView.VERTICAL) {
            // Vertical lists get extra space only at the bottom of each item: a 2px-high divider
            // adds 2px below every row, the last one included.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == RecyclerView.VERTICAL) {
            // A vertical list needs horizontal lines, which is why the orientation and method
            // names cross here.
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }

    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // Starts just past the child's right margin, inside the gap that getItemOffsets
            // reserved.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // Example: a child whose bottom is 300, with a bottomMargin of 8 and a 2px divider,
            // gets bounds from 308 to 310, spanning the parent's width minus its left and right
            // padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

}
