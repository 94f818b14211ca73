/*
 * Loads the line-ups for the match passed as an argument and shows them in an expandable list,
 * switching the ViewSwitcher to its content child once a request completes. A result is used only
 * when the home list is non-null and its first player has a position. In that case the adapter is
 * filled, the combined home and away players are published through BundleManager under
 * "PlayerList", and for finished or live matches the linked TimeLineFragment is told to load.
 * setTimeLineFragment must be called before such a result arrives, because the field is used
 * without a null check.
 */
package com.galvimex.andbotafogo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataFragment;
import com.galvimex.andbotafogo.adapters.LineUpAdapter;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.helpers.BundleManager;
import com.galvimex.andbotafogo.helpers.Language;
import com.galvimex.gsm.RequestManagerHelper;
import com.galvimex.gsm.bo.LineupPlayer;
import com.galvimex.gsm.bo.Match;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.Parcels;

public class LineUpsFragment extends NetcoDataFragment {

    private static final String EXTRA_MATCH = "extra_match";
    private static final int BOTA_ID = 14;
    private LineUpAdapter mAdapter;
    private Match mMatch;
    private TextView mEmpty;
    private ExpandableListView mListView;
    private List<LineupPlayer> mAwayLineups;
    private List<LineupPlayer> mHomeLineups;
    private ViewSwitcher mSwitcher;
    private TimeLineFragment timeLineFragment;

    /**
     * The match is wrapped with Parceler into the arguments, which the framework keeps across
     * recreation; onCreate unwraps it.
     */
    public static LineUpsFragment newInstance(Match match) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_MATCH, Parcels.wrap(match));
        LineUpsFragment fragment = new LineUpsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; with a plain constructor getArguments() is null
        // and this throws.
        mMatch = Parcels.unwrap(getArguments().getParcelable(EXTRA_MATCH));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fgt_lineup, container, false);
    }

    public void refresh() {
        // Requests Portuguese-language line-ups for mMatch.id; it runs once per view creation,
        // from onViewCreated.
        loadRequest(DataService.WORKER_TYPE.GET_TEAMS_LINEUPS, RequestManagerHelper.getLineupsBundle(mMatch.id, Language.PORTUGUESE));
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmpty = (TextView) view.findViewById(R.id.empty);
        mEmpty.setText(R.string.standing_empty);
        mSwitcher = (ViewSwitcher) view.findViewById(R.id.content_lineup_switcher);
        mListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        mListView.setDivider(null);
        mAdapter = new LineUpAdapter(getActivity(), mMatch);
        mListView.setAdapter(mAdapter);
        // The list shows mEmpty by itself when the adapter is empty; the success path also sets
        // the visibility of both views explicitly.
        mListView.setEmptyView(mEmpty);
        refresh();
    }

    @Override
    public void onRequestFinishedSuccess(final DataService.WORKER_TYPE worker, final Bundle result) {
        switch (worker) {
            case GET_TEAMS_LINEUPS:
                // A null result changes nothing, so the switcher stays on child 0.
                if (result != null) {
                    mSwitcher.setDisplayedChild(1);
                    mHomeLineups = result.getParcelableArrayList("Team1");
                    mAwayLineups = result.getParcelableArrayList("Team2");
                    // Both team lists reach the adapter before the check, even if the result is
                    // then shown as empty.
                    mAdapter.setHomeLineups(mHomeLineups);
                    mAdapter.setAwayLineups(mAwayLineups);
                    if (mHomeLineups != null && checkPositions(mHomeLineups)) {
                        mListView.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        // Called before setData.
                        mAdapter.setTeamsPositionsRatingPlayers();
                        mAdapter.setData(mHomeLineups, true);
                        // Runs after the adapter update; both lists must be non-null here, since
                        // loadCast adds them both.
                        loadCast(mHomeLineups, mAwayLineups);
                        // The timeline is loaded only when the match is finished or live.
                        if (mMatch.isFinished() || mMatch.isLive()) {
                            timeLineFragment.load();
                        }
                    } else {
                        // Shown when the home list is null or its first player lacks a position.
                        mListView.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks only at the first player: [a player with a position, ...] gives true, and an empty
     * list gives false.
     */
    private boolean checkPositions(List<LineupPlayer> homeLineups) {
        boolean has = false;
        Iterator<LineupPlayer> it = homeLineups.iterator();
        if (it.hasNext()) {
            LineupPlayer player = it.next();
            has = player.hasPosition();
        }
        return has;
    }

    @Override
    public void onRequestFinishedError(final DataService.WORKER_TYPE worker, final Bundle result) {
        switch (worker) {
            case GET_TEAMS_LINEUPS:
                // On error only the switcher changes; earlier adapter data stays.
                mSwitcher.setDisplayedChild(1);
                break;
            default:
                break;
        }
    }

    /**
     * Concatenates home then away; addAll throws on a null list.
     */
    private void loadCast(List<LineupPlayer> homeLineups, List<LineupPlayer> awayLineups) {
        List<LineupPlayer> allList = new ArrayList<>();
        allList.addAll(homeLineups);
        allList.addAll(awayLineups);
        // Stored under the key "PlayerList" in BundleManager's shared store.
        BundleManager.with().put("PlayerList", allList);
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public LineUpsFragment setTimeLineFragment(TimeLineFragment timeLineFragment) {
        this.timeLineFragment = timeLineFragment;
        return this;
    }
}
