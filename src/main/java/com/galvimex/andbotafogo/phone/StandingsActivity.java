/*
 * Shows a three-page pager of standings, top scorers and cards for one competition, picked from a
 * stored preference. setContentView builds the pager and requests the competition list, and
 * onStart reads the stored competition and registers a preference listener that onStop removes.
 * When the list arrives, the competition whose id equals Competition.ID_CAMP_BRASILEIRO is swapped
 * to the front, and a default is saved if nothing was stored. Every refresh goes through
 * notifyDataSetChanged, and the adapter reports zero pages until a competition is selected.
 */
package com.galvimex.andbotafogo.phone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataActivityWithDrawer;
import com.galvimex.andbotafogo.abstracts.NetcoDataFragment;
import com.galvimex.andbotafogo.bo.Competition;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.dialog.ChooseCompetitionDialog;
import com.galvimex.andbotafogo.fragment.ConfrontationFragment;
import com.galvimex.andbotafogo.fragment.standings.CardsPage;
import com.galvimex.andbotafogo.fragment.standings.StandingsPage;
import com.galvimex.andbotafogo.fragment.standings.TopScorersPage;
import com.galvimex.andbotafogo.helpers.CompetitionPrefs;
import com.galvimex.andbotafogo.manager.AnalyticsHandler;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.Collections;
import java.util.List;

public class StandingsActivity extends NetcoDataActivityWithDrawer implements ChooseCompetitionDialog.OnCompetitionSelectedListener {

    private ViewPager mPager;
    private TitlePageIndicator indicator;
    private StandingsPagerAdapter mAdapter;

    private ViewSwitcher mSwitcher;
    private Competition mSelectedCompetition;
    private List<Competition> mCompetitions;

    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly. It reacts to the
     * STANDINGS_COMPETITION_ID key alone, then re-reads the competition through CompetitionPrefs
     * rather than using the changed value, and rebuilds the pages.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (TextUtils.equals(key, CompetitionPrefs.STANDINGS_COMPETITION_ID)) {
                mSelectedCompetition = CompetitionPrefs.getStandingsCompetition(StandingsActivity.this.getApplicationContext());
                updateUI();
            }
        }
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context, such as the application
     * context.
     */
    public static void launch(Context context) {
        final Intent intent = new Intent(context, StandingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standings_menu, menu);


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.standings_activity);

        mAdapter = new StandingsPagerAdapter(getSupportFragmentManager());
        mSwitcher = (ViewSwitcher)findViewById(R.id.content_switcher);
        mPager = (ViewPager)findViewById(R.id.standingsPager);
        // One offscreen page on each side means that, with three pages, selecting the middle page
        // keeps both of the others alive.
        mPager.setOffscreenPageLimit(1);
        mPager.setAdapter(mAdapter);
        indicator = (TitlePageIndicator) findViewById(R.id.standings_indicator);
        indicator.setViewPager(mPager);
        indicator.setFooterColor(getResources().getColor(R.color.yellow_collor));

        // The empty Bundle carries no parameters, and the list comes back in
        // onRequestFinishedSuccess under the "result" key.
        loadRequest(DataService.WORKER_TYPE.GET_COMPETITIONS, new Bundle());
    }

    @Override
    public int getRibbonMenuId() {
        return R.id.ribbon_menu_standings;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(getString(R.string.menu_standings));
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHandler.with().logScreenView(this, AnalyticsHandler.Screen.CLASSIFICATION);
        // Registered here and removed in onStop, so preference changes only rebuild pages while
        // the activity is started.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(mPreferenceChangeListener);
        // On a first run nothing is stored, so this is null and getCount returns 0 until the
        // competition list arrives and a default is chosen.
        mSelectedCompetition = CompetitionPrefs.getStandingsCompetition(this);
        if (mSelectedCompetition != null) {
            updateUI();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(mPreferenceChangeListener);
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        // Child 1 of the switcher is shown whether the request succeeds or fails, so the switcher
        // never stays on its first child after a response.
        mSwitcher.setDisplayedChild(1);
        switch (workerType) {
            case GET_COMPETITIONS:
                // A null list skips ordering and the default pick, but updateUI still runs with
                // whatever selection already exists.
                mCompetitions = payload.getParcelableArrayList("result");
                if (mCompetitions != null) {
                    order(mCompetitions);

                    // A competition already stored wins. Only when none exists is a default picked
                    // from a non-empty list and persisted, so the next start reads it back.
                    if (mSelectedCompetition == null && !mCompetitions.isEmpty()) {
                        mSelectedCompetition = getDefaultComp();
                        CompetitionPrefs.saveSelectedCompetition(getApplicationContext(), mSelectedCompetition);
                    }
                }
                updateUI();
                break;
        }
    }

    /**
     * Swaps rather than shifts, so other entries keep their places except the old first one. For
     * example, [A, B, C, X] with X matching becomes [X, B, C, A]. With no match the list is left
     * as is, and a match already at 0 swaps with itself.
     */
    private void order(List<Competition> comps) {
        int index = getIndexCompBrazil(comps);
        if (index != Integer.MIN_VALUE) {
            Collections.swap(comps, index, 0);
        }
    }

    /**
     * Integer.MIN_VALUE marks "not found", because it can never be a real list index. When ids
     * repeat, the first match wins.
     */
    private int getIndexCompBrazil(List<Competition> comps) {
        int index = Integer.MIN_VALUE;
        for (int i = 0; i < comps.size(); i++) {
            if (comps.get(i).id == Competition.ID_CAMP_BRASILEIRO) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Called only after order(), so a matching competition already sits at index 0, and both
     * return paths give element 0. The caller checks for a non-empty list, since get(0) would
     * throw on an empty one.
     */
    private Competition getDefaultComp() {
        for (Competition comp :mCompetitions) {
            if (comp.id == Competition.ID_CAMP_BRASILEIRO) {
                return comp;
            }
        }
        return mCompetitions.get(0);
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
        mSwitcher.setDisplayedChild(1);
    }

    /**
     * Because getItemPosition returns POSITION_NONE, this notification rebuilds every page from
     * the current mSelectedCompetition.
     */
    private void updateUI() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCompetitionSelected(Competition cmp) {
        // The choice is persisted first, so a later onStart reads it back instead of falling to a
        // default.
        CompetitionPrefs.saveSelectedCompetition(StandingsActivity.this, cmp);
        mSelectedCompetition = cmp;
        updateUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass gets first chance at the item, and only unhandled ids are checked here.
        boolean toDispatch = super.onOptionsItemSelected(item);
        if (!toDispatch) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    toDispatch = true;
                    break;
                case R.id.calendar_competition_image:
                    // The chooser opens only when both a list and a current selection exist. The
                    // tap is still reported as handled when they are missing.
                    if ((mCompetitions != null) && !mCompetitions.isEmpty() && (mSelectedCompetition != null)) {
                        ChooseCompetitionDialog.newInstance(mCompetitions, false, mSelectedCompetition.id)
                                .show(getSupportFragmentManager(), ConfrontationFragment.class.getSimpleName());
                    }
                    toDispatch = true;
                    break;
            }
        }

        return toDispatch;
    }

    /**
     * Pages are created from mSelectedCompetition at build time: the standings, top scorers and
     * cards pages.
     */
    private class StandingsPagerAdapter extends FragmentStatePagerAdapter {

        private static final int STANDINGS_PAGE = 0;
        private static final int TOP_SCORERS_PAGE = 1;
        private static final int CARDS_PAGE = 2;

        public static final int COUNT = 3;

        public StandingsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Only reached when getCount returns 3, which requires a non-null mSelectedCompetition, so
         * the field reads below cannot hit null. Any position other than 0 or 1 yields the cards
         * page.
         */
        @Override
        public Fragment getItem(int position) {
            final NetcoDataFragment result;
            long compId = mSelectedCompetition.id;
            long seasonId = mSelectedCompetition.seasonId;
            switch (position) {
                case STANDINGS_PAGE:
                    result = StandingsPage.newInstance(mSelectedCompetition);
                    break;
                case TOP_SCORERS_PAGE:
                    result = TopScorersPage.newInstance(compId, seasonId);
                    break;
                default:
                    result = CardsPage.newInstance(compId, seasonId);
                    break;
            }
            return result;
        }

        @Override
        public int getCount() {
            final int result;
            if (mSelectedCompetition != null) {
                result = COUNT;
            } else {
                result = 0;
            }
            return result;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            final CharSequence result;
            switch (position) {
                case STANDINGS_PAGE:
                    // The first tab is titled with the competition name, upper-cased using the
                    // default locale. The default branch is not reached while the count is 3.
                    result = mSelectedCompetition.competitionName.toUpperCase();
                    break;
                case TOP_SCORERS_PAGE:
                    result = getText(R.string.standings_page_header_strikers);
                    break;
                case CARDS_PAGE:
                    result = getText(R.string.standings_page_header_cards);
                    break;
                default:
                    result = getText(R.string.standings_page_header_classification);
                    break;
            }
            return result;
        }

        /**
         * POSITION_NONE makes FragmentStatePagerAdapter destroy and recreate each page on
         * notifyDataSetChanged, so switching competition replaces the pages instead of keeping
         * ones built for the old competition.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
