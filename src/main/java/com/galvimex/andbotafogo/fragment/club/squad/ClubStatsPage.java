/*
 * Loads the club's statistics in two chained steps. onViewCreated asks for the team's seasons,
 * using the app and team ids from string resources. The GET_TEAM_SEASONS result picks the first
 * season, shows its competition and season names, and asks for that season's stats. The
 * GET_TEAM_STATS result fills the list, one row per TeamStat with its label and total, home and
 * away counts. An empty seasons result or any error ends the wait by showing the switcher's second
 * child.
 */
package com.galvimex.andbotafogo.fragment.club.squad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataFragment;
import com.galvimex.andbotafogo.adapters.ArrayListAdapter;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.helpers.Language;
import com.galvimex.gsm.RequestManagerHelper;
import com.galvimex.gsm.bo.TeamSeason;
import com.galvimex.gsm.bo.TeamStat;

import java.util.List;

/**
 * The club's statistics (matches, wins, draws, losses: total, home and away) for its first season
 * in the team seasons feed: the seasons are loaded first, then that season's stats.
 */
public class ClubStatsPage extends NetcoDataFragment {

    private ViewSwitcher mSwitcher;
    private TextView mSeason;
    private StatsAdapter mAdapter;

    public static ClubStatsPage newInstance() {
        return new ClubStatsPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.club_stats_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwitcher = (ViewSwitcher) view.findViewById(R.id.content_switcher);
        mSeason = (TextView) view.findViewById(R.id.season);
        TextView empty = (TextView) view.findViewById(R.id.empty);
        empty.setText(R.string.match_stats_empty);

        mAdapter = new StatsAdapter();
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(mAdapter);
        list.setEmptyView(empty);

        // application_id and team_id must be numeric strings. A non-numeric value makes
        // Long.parseLong throw NumberFormatException here, while the page is being created.
        long appId = Long.parseLong(getString(R.string.application_id));
        // The seasons are always requested in Portuguese, whatever the device language.
        loadRequest(DataService.WORKER_TYPE.GET_TEAM_SEASONS,
                RequestManagerHelper.getTeamSeasonsBundle(appId, getTeamId(), Language.PORTUGUESE));
    }

    private long getTeamId() {
        return Long.parseLong(getString(R.string.team_id));
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        switch (workerType) {
            case GET_TEAM_SEASONS: {
                // A null payload and a missing "result" key are both treated as having no seasons.
                List<TeamSeason> seasons = payload != null ? payload.<TeamSeason>getParcelableArrayList("result") : null;
                if (seasons == null || seasons.isEmpty()) {
                    // Without a season there are no stats to ask for, so the wait ends here and
                    // the list shows its empty text.
                    mSwitcher.setDisplayedChild(1);
                    break;
                }
                // Only the first season in feed order is used: with seasons [A, B], the page shows
                // A's stats.
                TeamSeason season = seasons.get(0);
                mSeason.setText(getString(R.string.club_stats_season, season.comp_name, season.seas_name));
                // The switcher stays on its first child during this second request. Only the stats
                // result or an error switches it.
                loadRequest(DataService.WORKER_TYPE.GET_TEAM_STATS, RequestManagerHelper.getTeamStatsBundle(getTeamId(), season.id));
            }
            break;
            case GET_TEAM_STATS: {
                // A null payload still ends the wait. The list then keeps its old rows, which are
                // none on the first load.
                mSwitcher.setDisplayedChild(1);
                if (payload != null) {
                    List<TeamStat> stats = payload.getParcelableArrayList("result");
                    mAdapter.setData(stats);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
        mSwitcher.setDisplayedChild(1);
    }

    private static class StatsAdapter extends ArrayListAdapter<TeamStat> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.club_stats_list_item, parent, false);
            }
            // stat.row is turned into a translated label by TeamStat.getRowTranslation. The total,
            // home and away counts are shown with String.valueOf.
            TeamStat stat = getItem(position);
            ((TextView) convertView.findViewById(R.id.label)).setText(TeamStat.getRowTranslation(parent.getContext(), stat.row));
            ((TextView) convertView.findViewById(R.id.total)).setText(String.valueOf(stat.total));
            ((TextView) convertView.findViewById(R.id.home)).setText(String.valueOf(stat.home));
            ((TextView) convertView.findViewById(R.id.away)).setText(String.valueOf(stat.away));
            return convertView;
        }
    }
}
