package com.galvimex.utils.carousel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that turns to the next page by itself every DELAY ms while attached and not paused.
 * A dynamic carousel goes round from the last page back to the first; otherwise it stops on the
 * last page.
 */
public class CarouselViewPager extends ViewPager {

    public static final long DELAY = 5000;

    private boolean mPaused;
    private boolean mDynamic;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            final PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                final int next = getCurrentItem() + 1;
                if (next < adapter.getCount()) {
                    setCurrentItem(next);
                } else if (mDynamic) {
                    setCurrentItem(0);
                }
            }
            schedule();
        }
    };

    public CarouselViewPager(Context context) {
        super(context);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
        schedule();
    }

    public void setDynamic(boolean dynamic) {
        mDynamic = dynamic;
    }

    private void schedule() {
        removeCallbacks(mNextPage);
        if (!mPaused) {
            postDelayed(mNextPage, DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }
}
