/*
 * Shows a swipeable carousel of matches from a GET_PREV_NEXT_MATCH request and repeats that
 * request every 25 seconds. onViewCreated sets up the pager, its adapter and the circle indicator,
 * then sends the first request. onResume starts a self-rescheduling poll, and onStop cancels it.
 * Each successful result replaces the adapter's matches, moves to the first live match or
 * otherwise the second entry, and calls the page listener directly, so the title and the analytics
 * screen view match the page shown.
 */
package com.galvimex.andbotafogo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataFragment;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.manager.AnalyticsHandler;
import com.galvimex.gsm.bo.Match;
import com.galvimex.utils.carousel.CarouselViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class PrevNextFragment extends NetcoDataFragment {
    /**
     * Polling interval: 25,000 milliseconds.
     */
    private final static int WAIT = 25 * 1000; // 25s
    /**
     * Created with no Looper argument, the Handler is bound to the creating thread, and the poll
     * runs there.
     */
    private final Handler handler = new Handler();

    private View mContainer;
    private View mProgress;
    private PrevNextAdapter mAdapter;
    private CarouselViewPager mPager;
    private CirclePageIndicator mIndicator;
    private TextView mTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fgt_prev_next, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitle = (TextView) view.findViewById(R.id.title);

        mAdapter = new PrevNextAdapter(getChildFragmentManager());
        mPager = (CarouselViewPager) view.findViewById(R.id.pager);
        mPager.setDynamic(false);
        mPager.setPaused(true);
        mPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive.
        mPager.setOffscreenPageLimit(3);

        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);

        mProgress = findViewById(R.id.progress);
        mContainer = findViewById(R.id.container);
        // The listener is set on the indicator, not the pager, because CirclePageIndicator takes
        // the pager's page-change callbacks and passes them on to this listener.
        mIndicator.setOnPageChangeListener(mPageChangeListener);

        loadRequest(DataService.WORKER_TYPE.GET_PREV_NEXT_MATCH, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume without a stop finds the poll still pending: it is dropped, so one poll runs.
        handler.removeCallbacks(run);
        handler.postDelayed(run, WAIT);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only onStop cancels the poll, so polling goes on while the fragment is paused but not
        // yet stopped.
        handler.removeCallbacks(run);
    }

    private Runnable run = new Runnable() {
        @Override
        public void run() {
            loadRequest(DataService.WORKER_TYPE.GET_PREV_NEXT_MATCH, null);
            // Each run schedules the next one, so the chain continues until removeCallbacks drops
            // it.
            handler.postDelayed(run, WAIT);
        }
    };

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        switch (workerType) {

            case GET_PREV_NEXT_MATCH:
                final List<Match> data = Parcels.unwrap(payload.getParcelable("result"));
                // A missing or empty result leaves the progress indicator and any earlier matches
                // as they are.
                if (data != null && !data.isEmpty()) {
                    mProgress.setVisibility(View.GONE);
                    mPager.setVisibility(View.VISIBLE);
                    mContainer.setVisibility(View.VISIBLE);
                    mAdapter.setData(data);

                    final int index = getIndex(data);
                    mPager.setCurrentItem(index);

                    // Called directly because setCurrentItem sends no page-selected event when the
                    // pager is already at that index, for example after a poll that returns the
                    // same position.
                    mPageChangeListener.onPageSelected(index);
                }
                break;
        }
    }

    /**
     * Returns the index of the first live match. Without a live match, the second entry is chosen,
     * or the only one when the feed holds a single match.
     */
    private int getIndex(List<Match> data) {
        int index;
        Match liveMatch = null;

        for(Match match : data)
            if(match.isLive()) {
                liveMatch = match;
                break;
            }

        // The caller passes only non-empty lists; an empty list would give an index of -1 here.
        if(liveMatch != null)
            index = data.indexOf(liveMatch);

        else
            index = Math.min(1, data.size() - 1);
        return index;
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
        // An error hides the spinner and shows the pager with whatever matches it already holds;
        // the container's visibility is left unchanged.
        mProgress.setVisibility(View.GONE);
        mPager.setVisibility(View.VISIBLE);
    }

    /**
     * FragmentStatePagerAdapter can destroy page fragments that leave the offscreen limit and
     * keeps only their saved state.
     */
    private static class PrevNextAdapter extends FragmentStatePagerAdapter {
        private List<Match> mData;

        public PrevNextAdapter(FragmentManager fm) {
            super(fm);
            mData = new ArrayList<>();
        }

        public void setData(List<Match> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        Match getDataItem(int position) {
            return mData.get(position);
        }

        @Override
        public Fragment getItem(int i) {
            // A new page fragment is built from the match at that position each time the pager
            // asks for one.
            return PrevNextItemFragment.newInstance(mData.get(i));
        }

        @Override
        public int getCount() {
            return mData.size();
        }
    }

    /**
     * A finished match is checked before a live one, so a match that reports both gets the
     * finished title.
     */
    private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            final Match match = mAdapter.getDataItem(i);
            if (match.isFinished()) {
                AnalyticsHandler.with().logScreenView(getActivity(), AnalyticsHandler.Screen.HOME_LAST_GAME);
                mTitle.setText(R.string.matches_home_finish);
            } else if (match.isLive()) {
                AnalyticsHandler.with().logScreenView(getActivity(), AnalyticsHandler.Screen.HOME_LIVE);
                mTitle.setText(R.string.matches_live);
            } else {
                AnalyticsHandler.with().logScreenView(getActivity(), AnalyticsHandler.Screen.HOME_NEXT_GAME);
                mTitle.setText(R.string.matches_home_next);
            }
            // Redraws the container so the new title text shows.
            mContainer.invalidate();
        }
    };
}
