/*
 * Shows the stadium screen: a content switcher plus three swipeable pages (description,
 * directions, history) under a title strip. setContentView wires the pager and indicator, then
 * requests GET_STADIUM_INFO through loadRequest with an empty bundle. The adapter reports zero
 * pages until onRequestFinishedSuccess hands it the Stadium. As a result, no page fragment is
 * built before the data exists. setData then raises the count to three, and each page is built
 * from that same Stadium.
 */
package com.galvimex.andbotafogo.phone.club.stadium;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataActivityWithDrawer;
import com.galvimex.andbotafogo.bo.Stadium;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.fragment.club.stadium.StadiumDirectionsFragment;
import com.galvimex.andbotafogo.fragment.club.stadium.StadiumHistoryFragment;
import com.galvimex.andbotafogo.fragment.club.stadium.StadiumInfoFragment;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * Shows stadiums' map and directions
 */
public class StadiumActivity extends NetcoDataActivityWithDrawer {
    private ViewPager mPager;

    private StadiumPagerAdapter mAdapter;

    /**
     * Starts on its first child and moves to its second child once a non-null result bundle
     * arrives.
     */
    private ViewSwitcher mSwitcher;

    private TitlePageIndicator stadiumTitleIndicator;

    public static void launch(Context context) {
        Intent intent = new Intent(context, StadiumActivity.class);
        // CLEAR_TOP brings an existing stadium screen forward and closes any activities above it;
        // NO_ANIMATION skips the transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_stadium);

        mSwitcher = (ViewSwitcher) findViewById(R.id.content_switcher);
        mAdapter = new StadiumPagerAdapter(getSupportFragmentManager());

        mPager = (ViewPager) findViewById(R.id.pager);
        // A limit of 2 keeps all three pages alive, so swiping between them never rebuilds a fragment.
        mPager.setOffscreenPageLimit(2);
        mPager.setAdapter(mAdapter);

        stadiumTitleIndicator = (TitlePageIndicator) findViewById(R.id.stadium_indicator_title);
        stadiumTitleIndicator.setViewPager(mPager);

        // Issued only after mAdapter and mSwitcher are assigned, because the success callback uses
        // both.
        Bundle extras = new Bundle();
        loadRequest(DataService.WORKER_TYPE.GET_STADIUM_INFO, extras);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(getString(R.string.menu_estadio));
    }

    @Override
    public int getRibbonMenuId() {
        return R.id.ribbon_menu_stadium;
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle resultData) {
        // A null bundle is ignored and the switcher stays where it was. A bundle without a
        // "result" entry still flips the switcher, but passes null to setData, which keeps the
        // page count at zero.
        if (resultData != null) {
            mSwitcher.setDisplayedChild(1);
            switch (workerType) {
                case GET_STADIUM_INFO:
                    Parcelable result = resultData.getParcelable("result");
                    mAdapter.setData((Stadium) result);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Errors are ignored, so the switcher keeps showing whichever child it was on.
     */
    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle resultData) {
    }

    /**
     * While mStadium is null, getCount returns zero, so the pager asks for no pages and no
     * fragment is built with a null stadium.
     */
    private class StadiumPagerAdapter extends FragmentPagerAdapter {
        private static final int INFO_PAGE = 0;
        private static final int DIRECTIONS_PAGE = 1;
        private static final int HISTORY_PAGE = 2;

        public static final int COUNT = 3;
        private Stadium mStadium;

        public StadiumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * notifyDataSetChanged makes the pager re-read getCount, which goes from 0 to 3 on the
         * first non-null stadium. FragmentPagerAdapter reuses fragments it has already built, so a
         * later call does not rebuild existing pages with the new stadium.
         */
        public void setData(Stadium stadium) {
            mStadium = stadium;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case INFO_PAGE:
                    fragment = StadiumInfoFragment.newInstance(mStadium);
                    break;
                case HISTORY_PAGE:
                    fragment = StadiumHistoryFragment.newInstance(mStadium);
                    break;
                // Position 1 and any unexpected index both get the directions page.
                case DIRECTIONS_PAGE:
                default:
                    fragment = StadiumDirectionsFragment.newInstance(mStadium);
                    break;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = null;
            switch (position) {
                case INFO_PAGE:
                    title = getText(R.string.stadium_description_title);
                    break;
                case DIRECTIONS_PAGE:
                    title = getText(R.string.stadium_directions_title);
                    break;
                case HISTORY_PAGE:
                    title = getText(R.string.menu_history);
                    break;
                default:
                    title = getText(R.string.stadium_description_title);
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            // Example: before data arrives this returns 0; after setData with a stadium it returns
            // 3, matching the three page constants 0 to 2.
            return mStadium != null ? COUNT : 0;
        }
    }
}
