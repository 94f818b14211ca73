/*
 * Loads the players of both teams for the match passed as an argument and shows them in an
 * expandable list whose first group starts expanded. It follows the same request and switcher flow
 * as the line-ups screen, but it accepts any non-null home list without checking positions. As a
 * click listener it swaps the adapter between the home list (flag true) and the away list (flag
 * false).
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
import com.galvimex.andbotafogo.adapters.MatchPlayersAdapter;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.data.RequestManagerHelper;
import com.galvimex.gsm.bo.LineupPlayer;
import com.galvimex.gsm.bo.Match;

import java.util.Iterator;
import java.util.List;

import org.parceler.Parcels;

public class MatchPlayersFragment extends NetcoDataFragment implements View.OnClickListener {

    private static final String EXTRA_MATCH = "extra_match";
    private static final int BOTA_ID = 14;
    private MatchPlayersAdapter mAdapter;
    private Match mMatch;
    private TextView mEmpty;
    private ExpandableListView mListView;
    private List<LineupPlayer> mAwayLineups;
    private List<LineupPlayer> mHomeLineups;
    private ViewSwitcher mSwitcher;

    /**
     * The match is wrapped with Parceler into the arguments; onCreate unwraps it, so the fragment
     * must be created here.
     */
    public static MatchPlayersFragment newInstance(Match match) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_MATCH, Parcels.wrap(match));
        MatchPlayersFragment fragment = new MatchPlayersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was built without newInstance, because getArguments() is then
        // null.
        mMatch = Parcels.unwrap(getArguments().getParcelable(EXTRA_MATCH));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fgt_match_players, container, false);
    }

    public void refresh() {
        // Asks for the team players of mMatch.id, with no language parameter.
        loadRequest(DataService.WORKER_TYPE.GET_TEAMS_PLAYERS, RequestManagerHelper.getTeamPlayersBundle(mMatch.id));
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmpty = (TextView) view.findViewById(R.id.empty);
        mEmpty.setText(R.string.standing_empty);
        mSwitcher = (ViewSwitcher) view.findViewById(R.id.content_players_switcher);
        mListView = (ExpandableListView) view.findViewById(R.id.expandablePlayersListView);
        mListView.setDivider(null);
        mAdapter = new MatchPlayersAdapter(getActivity(), mMatch);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmpty);
        // Runs once per view creation; there is no other caller in this class.
        refresh();
    }

    @Override
    public void onRequestFinishedSuccess(final DataService.WORKER_TYPE worker, final Bundle result) {
        switch (worker) {
            case GET_TEAMS_PLAYERS:
                // A null result leaves the switcher on child 0 and the adapter untouched.
                if (result != null) {
                    mSwitcher.setDisplayedChild(1);
                    mHomeLineups = result.getParcelableArrayList("Team1");
                    mAwayLineups = result.getParcelableArrayList("Team2");
                    // Both lists reach the adapter even when the home list is null.
                    mAdapter.setHomeLineups(mHomeLineups);
                    mAdapter.setAwayLineups(mAwayLineups);
                    // A non-null home list is enough here, even an empty one.
                    if (mHomeLineups != null) {
                        mListView.setVisibility(View.VISIBLE);
                        // Opens the first group so the list starts expanded.
                        mListView.expandGroup(0);
                        mEmpty.setVisibility(View.GONE);
                        mAdapter.setTeamsPositionsRatingPlayers();
                        // The true flag selects the home side, matching onClick.
                        mAdapter.setData(mHomeLineups, true);
                    } else {
                        mListView.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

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
            case GET_TEAMS_PLAYERS:
                // On error only the switcher changes; earlier data remains.
                mSwitcher.setDisplayedChild(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(final View view) {
        // The home_team view shows the home list, and any other clicked view shows the away list;
        // before the first success both lists are null.
        if (view.getId() == R.id.home_team) {
            mAdapter.setData(mHomeLineups, true);
        } else {
            mAdapter.setData(mAwayLineups, false);
        }
    }
}
