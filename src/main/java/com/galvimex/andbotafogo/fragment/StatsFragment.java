/*
 * Loads statistics for one match and lists them as rows of home versus away values, each with a
 * pair of proportional bars. The match comes wrapped with Parceler in the arguments. onViewCreated
 * sends a stats request keyed by the match id and registers the same request for auto refresh at a
 * 60000 ms interval. Each successful reply becomes a fixed list of thirteen labelled pairs for
 * StatsAdapter, which binds the labels and numbers and sizes the bars against each other. Every
 * reply, success or error, flips the view switcher to its second child.
 */
package com.galvimex.andbotafogo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataFragment;
import com.galvimex.andbotafogo.bo.MatchStats;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.gsm.bo.Match;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class StatsFragment extends NetcoDataFragment {

    private static final String EXTRA_MATCH = "extra_match";

    private Match mMatch;
    private ListView listView;
    private StatsAdapter mAdapter;
    private ViewSwitcher mSwitcher;

    public static StatsFragment newInstance(final Match match) {
        final Bundle args = new Bundle();
        args.putParcelable(EXTRA_MATCH, Parcels.wrap(match));
        final StatsFragment fragment = new StatsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no null check, so the fragment needs arguments and must be created through
        // newInstance(match).
        mMatch = Parcels.unwrap(getArguments().getParcelable(EXTRA_MATCH));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout params from XML are not resolved against the
        // container.
        return inflater.inflate(R.layout.fgt_stats, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final Bundle param = new Bundle();
        // The same bundle, keyed by "MatchId", is used for both the first load and the auto
        // refresh.
        param.putString("MatchId", mMatch.id);

        loadRequest(DataService.WORKER_TYPE.GET_MATCH_STATS, param);
        // Hands the base class the request parameters, a 60000 ms interval and the worker type to
        // repeat.
        addAutoRefresh(param, 60000L, DataService.WORKER_TYPE.GET_MATCH_STATS);

        mSwitcher = (ViewSwitcher) view.findViewById(R.id.content_switcher);
        listView = (ListView) view.findViewById(R.id.stats_list_view);
        // A list with no rows shows the layout's empty view instead, which also covers a reply
        // that lacks either team's stats.
        listView.setEmptyView(view.findViewById(R.id.empty));
        listView.setAdapter(mAdapter = new StatsAdapter(view.getContext(), mMatch));
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        switch (workerType) {
            case GET_MATCH_STATS:
                // Switches to the content side before the rows are built, so a reply with no rows
                // shows the empty view there.
                mSwitcher.setDisplayedChild(1);
                final MatchStats homeStats = payload.getParcelable("home_stats");
                final MatchStats awayStats = payload.getParcelable("away_stats");

                final List<StatsAdapter.StatsItem> items = new ArrayList<>();
                // Rows are built only when both sides are present; if either is missing, an empty
                // list replaces the current rows.
                if (homeStats != null && awayStats != null) {
                    items.add(new StatsAdapter.StatsItem(
                            getString(R.string.match_stats_corners), homeStats.corners, awayStats.corners));
                    items.add(new StatsAdapter.StatsItem(
                            getString(R.string.match_stats_fouls), homeStats.fouls, awayStats.fouls));
                    items.add(new StatsAdapter.StatsItem(
                            getString(R.string.match_stats_offsides), homeStats.offsides, awayStats.offsides));
                    // Possession is cast to int, which drops any fractional part before the value
                    // is shown and used for the bar widths.
                    items.add(new StatsAdapter.StatsItem(
                            getString(R.string.match_stats_ball_possession), (int) homeStats.possession, (int) awayStats.possession));
                    items.add(new StatsAdapter.StatsItem(
                            getString(R.string.match_stats_shots_on_target), homeStats.shots_target, awayStats.shots_target));
                    items.add(new StatsAdapter.StatsItem(
                            getString(R.string.match_stats_shots_off_target), homeStats.shots_wide, awayStats.shots_wide));
                    items.add(new StatsAdapter.StatsItem(
                            getString(R.string.match_stats_goal_kicks), homeStats.goal_kicks, awayStats.goal_kicks));
                    items.add(new StatsAdapter.StatsItem(
                            getString(R.string.match_stats_free_kicks), homeStats.free_kicks, awayStats.free_kicks));
                    items.add(new StatsAdapter.StatsItem(
                            getString(R.string.match_stats_penalties), homeStats.penalties, awayStats.penalties));
                    items.add(new StatsAdapter.StatsItem(
                            getString(R.string.match_stats_shots_blocked), homeStats.shots_blocked, awayStats.shots_blocked));
                    items.add(new StatsAdapter.StatsItem(
                            getString(R.string.match_stats_shots_woodwork), homeStats.shots_woodwork, awayStats.shots_woodwork));
                    items.add(new StatsAdapter.StatsItem(
                            getString(R.string.match_stats_throw_ins), homeStats.throw_ins, awayStats.throw_ins));
                    items.add(new StatsAdapter.StatsItem(
                            getString(R.string.match_stats_yellow_card), homeStats.yellow_cards, awayStats.yellow_cards));
                }
                // setData replaces the whole list, so each refresh rebuilds all rows in the fixed
                // order above.
                mAdapter.setData(items);
                listView.setVerticalScrollbarPosition(0);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
        // An error only reveals the content side: rows from the last success stay, and a first
        // failure shows the empty view.
        mSwitcher.setDisplayedChild(1);
    }

    private static class StatsAdapter extends BaseAdapter {

        /**
         * Caches the row's child views so that a recycled row skips the lookups; the holder is
         * stored on the row as its tag.
         */
        private static class ViewHolder {
            public final TextView title;
            public final TextView teamAStatValue;
            public final TextView teamBStatValue;
            public View teamAView;
            public View teamBView;

            public ViewHolder(View view) {
                title = (TextView) view.findViewById(R.id.stats_title);
                teamAStatValue = (TextView) view.findViewById(R.id.stats_team_a_value);
                teamBStatValue = (TextView) view.findViewById(R.id.stats_team_b_value);
                teamAView = view.findViewById(R.id.stats_team_a_view);
                teamBView = view.findViewById(R.id.stats_team_b_view);
            }
        }

        private static final int STATS_HEIGHT_UNITS = 30;
        private static final int MAX_BAR_HEIGHT_UNITS = 25;

        private List<StatsItem> mData = new ArrayList<>();
        private LayoutInflater mInflater;
        private int mStatsHeight;
        private Match mMatch;

        public StatsAdapter(Context context, final Match match) {
            mMatch = match;
            mInflater = LayoutInflater.from(context);
            mStatsHeight = context.getResources()
                    .getDrawable(R.drawable.stats_background)
                    .getIntrinsicHeight();
        }

        /**
         * Clears first, so a null list leaves the adapter empty instead of keeping the old rows.
         */
        public void setData(final List<StatsItem> items) {
            mData.clear();
            if (items != null) {
                this.mData.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public StatsItem getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Each new view gets a holder attached as its tag, and a recycled view reads it back,
            // so every view this adapter returns carries one.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.statistics_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final StatsAdapter.StatsItem item = getItem(position);
            holder.title.setText(item.label);
            holder.teamAStatValue.setText(String.valueOf(item.homeStat));
            holder.teamBStatValue.setText(String.valueOf(item.awayStat));
            calculateBarsHeight(holder, item);
            return convertView;
        }

        /**
         * Splits a fixed width of 380 between the two bars in proportion to the values. With home
         * 6 and away 4, the factor is 380 / 10 = 38, giving minimum widths of 228 and 152. The
         * smaller value gets the translucent colour 0x50FFFFFF and the larger gets opaque white.
         * On a tie, home is opaque. The widths are only minimums, so the layout may draw the bars
         * wider.
         */
        private void calculateBarsHeight(final ViewHolder holder, final StatsItem item) {
            final int teamAWidth = item.homeStat;
            final int teamBWidth = item.awayStat;

            final int layoutWidth = 380;
            //Porcentage of width from screen
            final float screenPorcentage = (float) layoutWidth / (teamAWidth + teamBWidth);
            // TODO change colors from resources!!
            if (teamAWidth < teamBWidth) {
                holder.teamAView.setBackgroundColor(0x50FFFFFF);
                holder.teamBView.setBackgroundColor(0xFFFFFFFF);
            } else {
                holder.teamAView.setBackgroundColor(0xFFFFFFFF);
                holder.teamBView.setBackgroundColor(0x50FFFFFF);
            }
            holder.teamAView.setMinimumWidth((int) (screenPorcentage * teamAWidth));
            holder.teamBView.setMinimumWidth((int) (screenPorcentage * teamBWidth));
        }

        /**
         * Immutable label plus home and away values for one row, in the order the fragment adds
         * them.
         */
        public static class StatsItem {
            public final String label;
            public final int homeStat;
            public final int awayStat;

            public StatsItem(final String label, final int homeStat, final int awayStat) {
                this.label = label;
                this.homeStat = homeStat;
                this.awayStat = awayStat;
            }
        }
    }
}
