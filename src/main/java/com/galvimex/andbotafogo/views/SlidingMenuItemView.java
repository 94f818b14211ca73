/*
 * Row view for a sliding menu that turns three boolean flags into custom drawable states, so a
 * state-list drawable can style rows that are checked, expanded or even. Each setter stores its
 * flag and calls refreshDrawableState only when the value changes. Android then calls
 * onCreateDrawableState, which merges the attribute for each set flag into the state array.
 */
package com.galvimex.andbotafogo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galvimex.andbotafogo.R;

public class SlidingMenuItemView extends LinearLayout {

    /**
     * Each state is a one-element array because mergeDrawableStates takes an array of state
     * attributes.
     */
    public final static int[] STATE_CHECKED = { R.attr.ribbon_state_checked };
    public final static int[] STATE_EXPANDED = { R.attr.ribbon_state_expanded };
    public final static int[] STATE_EVEN = { R.attr.ribbon_state_even };

    private boolean isChecked = false;
    private boolean isExpanded = false;
    private boolean isEven = false;

    public SlidingMenuItemView(Context context) {
        super(context);
    }

    public SlidingMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Skipping the refresh when the value is unchanged avoids rebuilding the drawable state on
     * repeated calls with the same value.
     */
    public void setChecked(boolean isChecked) {
        if (this.isChecked != isChecked) {
            this.isChecked = isChecked;
            refreshDrawableState();
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setExpanded(boolean isExpanded) {
        if (this.isExpanded != isExpanded) {
            this.isExpanded = isExpanded;
            refreshDrawableState();
        }
    }

    public void setEven(boolean isEven) {
        if (this.isEven != isEven) {
            this.isEven = isEven;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraspace) {
        // Asks the parent for 32 spare slots beyond the caller's request, which is enough for the
        // at most three states merged below; mergeDrawableStates writes into this array and does
        // not grow it.
        final int[] drawableState = super.onCreateDrawableState(extraspace + 32);

        if (isChecked) {
            mergeDrawableStates(drawableState, STATE_CHECKED);
        }
        if (isEven) {
            mergeDrawableStates(drawableState, STATE_EVEN);
        }
        if (isExpanded) {
            mergeDrawableStates(drawableState, STATE_EXPANDED);
        }

        return drawableState;
    }
}
