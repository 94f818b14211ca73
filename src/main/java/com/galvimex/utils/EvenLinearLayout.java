package com.galvimex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galvimex.andbotafogo.R;

/**
 * A list row that knows whether it is an even row: the drawable state carries state_even, so a
 * state-list background can shade even and odd rows apart.
 */
public class EvenLinearLayout extends LinearLayout {

    private static final int[] STATE_EVEN = { R.attr.state_even };

    private boolean mEven;

    public EvenLinearLayout(Context context) {
        super(context);
    }

    public EvenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEven(boolean even) {
        if (mEven != even) {
            mEven = even;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mEven) {
            mergeDrawableStates(drawableState, STATE_EVEN);
        }
        return drawableState;
    }
}
