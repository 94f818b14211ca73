/*
 * Shows the squad screen as two swipeable tabs under a title strip, with players first and club
 * statistics second. setContentView builds the fragment adapter, attaches it to the pager, and
 * then binds the title indicator to that pager, so tab titles come from
 * SquadPagerAdapter.getPageTitle. onStart logs a screen view every time the screen becomes
 * visible. onPostCreate sets the title after the base class has finished creating the activity.
 * The request and click callbacks are empty, so nothing on this screen reacts when they fire.
 */
package com.galvimex.andbotafogo.phone.club.squad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataActivityWithDrawer;
import com.galvimex.andbotafogo.abstracts.NetcoDataFragment;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.fragment.club.squad.ClubStatsPage;
import com.galvimex.andbotafogo.fragment.club.squad.SquadPage;
import com.galvimex.andbotafogo.manager.AnalyticsHandler;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * Holds the club's squad
 */
public class SquadActivity extends NetcoDataActivityWithDrawer implements View.OnClickListener {

    /**
     * Title strip bound to mPager in setContentView; it stays null until that method runs.
     */
    TitlePageIndicator titleIndicator;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SquadActivity.class);
        // CLEAR_TOP brings an existing squad screen forward and closes any activities above it;
        // NO_ANIMATION skips the transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    private ViewPager mPager;

    private SquadPagerAdapter mAdapter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_squad);
        mAdapter = new SquadPagerAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        // Bound only after the pager has its adapter, because the indicator reads the page count
        // and titles through that adapter.
        titleIndicator = (TitlePageIndicator) findViewById(R.id.squad_title_indicator);
        titleIndicator.setViewPager(mPager);
    }

    @Override
    protected void onStart() {
        super.onStart();

        AnalyticsHandler.with().logScreenView(this, AnalyticsHandler.Screen.CAST);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(getString(R.string.menu_elenco));
    }

    @Override
    protected boolean hasAdvert() {
        return true;
    }

    @Override
    public int getRibbonMenuId() {
        return R.id.ribbon_menu_squad;
    }

    /**
     * FragmentPagerAdapter keeps a page's fragment in the fragment manager once it is built, so
     * getItem runs only for positions that have no retained fragment.
     */
    private class SquadPagerAdapter extends FragmentPagerAdapter {

        private final static int PAGE_PLAYERS = 0;
        private final static int PAGE_STATS = 1;
        private static final int PAGE_COUNT = 2;

        public SquadPagerAdapter(FragmentManager fm) {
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
                case PAGE_PLAYERS:
                    fragment = SquadPage.newInstance();
                    break;

                case PAGE_STATS:
                // Any position other than 0 falls through to the statistics page, so an
                // out-of-range index still yields a fragment instead of null.
                default:
                    fragment = ClubStatsPage.newInstance();
                    break;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title;

            switch (position) {
                case PAGE_PLAYERS:
                    title = getText(R.string.squad_players_title);
                    break;

                case PAGE_STATS:
                    title = getText(R.string.squad_stats_title);
                    break;

                // Reached only for positions outside 0 and 1, which getCount never hands out.
                default:
                    title = getText(R.string.standings_page_header_classification);
                    break;
            }

            return title;
        }

    }

    /**
     * Both request outcomes are ignored: nothing on this screen changes when a request finishes.
     */
    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle resultData) {
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle resultData) {
    }

    @Override
    public void onClick(View v) {
    }
}
