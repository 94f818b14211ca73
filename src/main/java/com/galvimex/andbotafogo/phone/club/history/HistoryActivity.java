/*
 * Shows club history as two swipeable pages, idols and events, with a title indicator bound to the
 * pager. setContentView creates the adapter, attaches it to the pager, binds the indicator and
 * sends a GET_STADIUM_INFO request. Both request callbacks are empty, so this activity does
 * nothing with the result. Each page's fragment comes from that page class's own newInstance
 * factory.
 */
package com.galvimex.andbotafogo.phone.club.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataActivityWithDrawer;
import com.galvimex.andbotafogo.abstracts.NetcoDataFragment;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.fragment.club.history.HistoryPage;
import com.galvimex.andbotafogo.fragment.club.history.IdolsPage;
import com.galvimex.andbotafogo.manager.AnalyticsHandler;
import com.viewpagerindicator.TitlePageIndicator;

public class HistoryActivity extends NetcoDataActivityWithDrawer {

    private HistoryPagerAdapter mAdapter;
    private ViewPager mPager;

    private TitlePageIndicator titleIndicator;

    public static void launch(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_history);
        // A FragmentPagerAdapter keeps the fragments it creates in this fragment manager and
        // reuses them, so getItem normally runs once per page.
        mAdapter = new HistoryPagerAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        titleIndicator = (TitlePageIndicator) findViewById(R.id.history_indicator_title);
        // Bound after the pager has its adapter, because the indicator reads page titles through
        // that adapter.
        titleIndicator.setViewPager(mPager);
        loadRequest(DataService.WORKER_TYPE.GET_STADIUM_INFO, new Bundle());
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHandler.with().logScreenView(this, AnalyticsHandler.Screen.HISTORY);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(getString(R.string.menu_history));
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {

    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {

    }

    private void syncViewPager(int position) {
        mPager.setCurrentItem(position);
    }

    /**
     * Non-static so that getPageTitle can call the activity's getText.
     */
    private class HistoryPagerAdapter extends FragmentPagerAdapter {

        /**
         * Page order is idols at 0 and events at 1. PAGE_COUNT must stay equal to the number of
         * handled positions.
         */
        private static final int PAGE_COUNT = 2;
        private static final int PAGE_IDOLS = 0;
        private static final int PAGE_EVENTS = 1;

        public HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            NetcoDataFragment fragment;
            switch (position) {
                case PAGE_IDOLS: {
                    fragment = IdolsPage.newInstance();
                }
                break;
                case PAGE_EVENTS: {
                    fragment = HistoryPage.newInstance();
                }
                break;

                // Positions outside 0 and 1 get the events page. With getCount at 2, the pager
                // never asks for them.
                default: {
                    fragment = HistoryPage.newInstance();
                }
                break;
            }
            return fragment;
        }

        /**
         * Titles come from string resources, so the indicator text follows the app's locale.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title;
            switch (position) {
                case PAGE_IDOLS: {
                    title = getText(R.string.history_idols_title);
                }
                break;
                case PAGE_EVENTS: {
                    title = getText(R.string.history_events_title);
                }
                break;
                default: {
                    title = getText(R.string.history_idols_title);
                }
                break;
            }
            return title;
        }
    }

    @Override
    public int getRibbonMenuId() {
        return R.id.ribbon_menu_history;
    }
}
