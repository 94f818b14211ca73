/*
 * Adds a checked flag to ImageButton through the Checkable interface. setChecked and toggle change
 * the flag and refresh the drawable state. onCreateDrawableState then adds android:state_checked
 * when the flag is set, so a state-list drawable can pick its checked image.
 */
package com.galvimex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

/**
 * An image button with a checked state, shown through android:state_checked in its drawable state.
 */
public class CheckableImageButton extends ImageButton implements Checkable {

    private static final int[] STATE_CHECKED = { android.R.attr.state_checked };

    private boolean mChecked;

    public CheckableImageButton(Context context) {
        super(context);
    }

    public CheckableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is refreshed only when the flag actually changes; repeated calls with
        // the same value cost nothing.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has room for state_checked;
        // without it, the merge could overflow the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(drawableState, STATE_CHECKED);
        }
        return drawableState;
    }
}
