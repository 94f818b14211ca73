/*
 * Shows a match's timeline events in a list and, while the match is live, asks for them again
 * every 25 seconds. newInstance wraps the match into the arguments with Parcels, and onCreate
 * unwraps it before onCreateView builds the adapter from its team id. onResume redraws from the
 * cached eventList and starts the repeating runnable only for live matches, and onPause cancels
 * it. A successful GET_MATCH_TIMELINE result replaces both eventList and the adapter data, and
 * both paths then show the ViewSwitcher's second child.
 */
package com.galvimex.andbotafogo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataFragment;
import com.galvimex.andbotafogo.adapters.MatchTimelineAdapter;
import com.galvimex.andbotafogo.bo.TimelineEvent;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.helpers.Language;
import com.galvimex.gsm.RequestManagerHelper;
import com.galvimex.gsm.bo.Match;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class TimeLineFragment extends NetcoDataFragment {

    /**
     * Polling interval in milliseconds: 25 * 1000 = 25000, so a live match is re-requested every
     * 25 seconds.
     */
    private static final int WAIT = 25 * 1000;
    private static final String EXTRA_MATCH = "extra_match";

    private Match mMatch;
    private ViewSwitcher mViewSwitcher;
    private ListView mTimelineList;
    private MatchTimelineAdapter mAdapter;
    /**
     * Holds the last successful result, so onResume can redraw without waiting for a request; it
     * starts empty.
     */
    private List<TimelineEvent> eventList = new ArrayList<TimelineEvent>();

    private final Handler handler = new Handler();
    /**
     * Reposts itself after each load, so one post keeps the chain going until removeCallbacks
     * cancels the pending post.
     */
    private final Runnable run = new Runnable() {
        @Override
        public void run() {
            load();
            handler.postDelayed(run, WAIT);
        }
    };

    public static TimeLineFragment newInstance(final Match match) {
        final Bundle args = new Bundle();
        args.putParcelable(EXTRA_MATCH, Parcels.wrap(match));
        final TimeLineFragment fragment = new TimeLineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the arguments set by newInstance; it runs before onCreateView, which reads
        // mMatch.
        mMatch = Parcels.unwrap(getArguments().getParcelable(EXTRA_MATCH));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fgt_timeline, container, false);

        mViewSwitcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);

        final View emptyView = view.findViewById(R.id.empty);
        mTimelineList = (ListView) view.findViewById(R.id.lv_timeline);
        mTimelineList.setEmptyView(emptyView);

        mAdapter = new MatchTimelineAdapter(getActivity(), mMatch.part_a1_id);
        mTimelineList.setAdapter(mAdapter);

        return view;
    }

   @Override
    public void onResume() {
        super.onResume();
        // On the first resume eventList is empty, so the adapter is left alone and only the
        // switcher changes, which lets the list's empty view appear.
        load(eventList);
        if (mMatch.isLive()) {
            // The first poll fires only after WAIT, not at once; matches that aren't live never
            // start the runnable.
            handler.postDelayed(run, WAIT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the pending post ends the chain, because the runnable only reposts itself while
        // it runs.
        handler.removeCallbacks(run);
    }

    private void load(List<TimelineEvent> data) {
        // An empty list keeps whatever the adapter already shows.
        if (!data.isEmpty()) {
            mAdapter.setData(data);
            mTimelineList.setVerticalScrollbarPosition(0);
        }
        mViewSwitcher.setDisplayedChild(1);
    }

    public void load() {
        loadRequest(DataService.WORKER_TYPE.GET_MATCH_TIMELINE, RequestManagerHelper.getMatchTimelineBundle(mMatch.id, Language.PORTUGUESE, true));
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE type, Bundle payload) {
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        if (workerType == DataService.WORKER_TYPE.GET_MATCH_TIMELINE) {
            List<TimelineEvent> data = payload.getParcelableArrayList("result");
            // A missing result leaves the cached list and adapter as they were; the new items are
            // copied into eventList so the next onResume can show them.
            if (data != null) {
                eventList.clear();
                eventList.addAll(data);
                mAdapter.setData(data);
                mTimelineList.setVerticalScrollbarPosition(0);
            }
        }
        // Runs for every worker type, even when no data arrived.
        mViewSwitcher.setDisplayedChild(1);
    }
}
