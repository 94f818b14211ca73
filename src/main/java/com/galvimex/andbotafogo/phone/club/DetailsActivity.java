/*
 * Base screen that pages left and right through a list of Parcelable items passed in the launching
 * intent. setContentView takes the subclass's adapter from getPagerAdapter, fills it from
 * EXTRA_ITEMS, and jumps without animation to EXTRA_POSITION, or 0 when that extra is absent.
 * Subclasses only supply the fragment for a single item. The request callbacks do nothing.
 */
package com.galvimex.andbotafogo.phone.club;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataActivityWithUp;
import com.galvimex.andbotafogo.data.DataService;

import java.util.ArrayList;
import java.util.List;

public abstract class DetailsActivity<T extends Parcelable> extends NetcoDataActivityWithUp {

    protected static final String EXTRA_ITEMS = "extra_items";
    protected static final String EXTRA_POSITION = "extra_position";

    private DetailsPagerAdapter<T> mAdapter;
    private ViewPager mPager;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_viewpager);
        mAdapter = getPagerAdapter();
        // A missing EXTRA_ITEMS arrives as null, which setData turns into an empty pager.
        mAdapter.setData(getIntent().<T>getParcelableArrayListExtra(EXTRA_ITEMS));
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);
    }

    protected abstract DetailsPagerAdapter<T> getPagerAdapter();

    @Override
    protected void onUpClicked() {
        finish();
    }

    /**
     * As a FragmentStatePagerAdapter, it destroys the fragments of pages far from the current one
     * and keeps only their saved state.
     */
    public static abstract class DetailsPagerAdapter<T extends Parcelable> extends FragmentStatePagerAdapter {

        private List<T> mData = new ArrayList<T>();

        public DetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Copies the items into the adapter's own list, where null means zero pages. It then
         * notifies the pager so the new count is picked up.
         */
        public void setData(List<T> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Maps the pager position to its item and asks the subclass for that item's fragment.
            return getItem(mData.get(position));
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        protected abstract Fragment getItem(T item);
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {

    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {

    }
}
