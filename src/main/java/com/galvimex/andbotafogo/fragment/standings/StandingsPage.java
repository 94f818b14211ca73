/*
 * Shows a competition's standings, either as a ranking table or, for three competition ids, as a
 * list of matches grouped by round. newInstance stores the Competition in the arguments, and
 * onViewCreated reads it, creates both adapters and calls loadData. loadData picks
 * GET_GROUP_RANKINGS or GET_RANKINGS by competition id, and onRequestFinishedSuccess routes the
 * result to loadStand or loadStandGroup. Each of these sets its own adapter on the same ListView
 * before filling it. The group path sorts matches by matchDay, names each round through the index
 * and lastMatchDay counters, groups them, orders each group by time and scrolls toward the current
 * time.
 */
package com.galvimex.andbotafogo.fragment.standings;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataFragment;
import com.galvimex.andbotafogo.adapters.ArrayListAdapter;
import com.galvimex.andbotafogo.bo.Competition;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.fragment.ConfrontationFragment;
import com.galvimex.andbotafogo.manager.AnalyticsHandler;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.gsm.RequestManagerHelper;
import com.galvimex.gsm.bo.Match;
import com.galvimex.gsm.bo.Ranking;
import com.galvimex.gsm.workers.GetRankingWorker;
import com.galvimex.utils.EvenLinearLayout;
import com.galvimex.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StandingsPage extends NetcoDataFragment {

    private final static String EXTRA_COMPETITION_ID = "extra_cmp_id";
    /**
     * Competition ids that make loadData request the grouped match view instead of the ranking
     * table.
     */
    private final static int COMP_LIBERTADORES = 420;
    private final static int COMP_NORDESTE = 700;
    private final static int CUP_BRAZIL = 563;

    private ViewSwitcher mSwitcher;
    private GroupAdapter mGroupAdapter;
    private StandignsAdapter mAdapter;
    private ListView mList;
    private Competition competition;

    /**
     * Round counter state for setGroupName. loadStandGroup sets it to 0, so the first distinct
     * matchDay becomes "1ª Rodada".
     */
    private int index = 0;
    /**
     * The matchDay of the last Round match named; a different matchDay makes setGroupName advance
     * index.
     */
    private int lastMatchDay = 0;

    public static StandingsPage newInstance(Competition competition) {

        final Bundle args = new Bundle();
        args.putParcelable(Competition.class.getSimpleName(), competition);

        final StandingsPage fragment = new StandingsPage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.standigs_page, container, Boolean.FALSE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwitcher = (ViewSwitcher) view.findViewById(R.id.loader_switcher);

        final TextView empty = (TextView) view.findViewById(R.id.empty);
        empty.setText(R.string.standing_empty);

        final View footer = new View(view.getContext());

        footer.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.competitions_bar_height));

        // competition is set here because onStart reads its name, and onViewCreated runs before
        // onStart in the fragment lifecycle.
        competition = getArguments().getParcelable(Competition.class.getSimpleName());

        mAdapter = new StandignsAdapter(getActivity());
        mGroupAdapter = new GroupAdapter(getActivity());

        mList = (ListView) view.findViewById(R.id.list);

        mList.addFooterView(footer);
        // Single choice mode lets loadStand mark the row matching team_id as checked.
        mList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mList.setEmptyView(empty);
        // A tap on a group's match opens the head-to-head of its two teams.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the list's own adapter, so the footer or a Ranking row
                // yields no Match and the tap does nothing. The fragment is added over
                // android.R.id.content on the back stack, so Back removes it.
                final Object item = parent.getAdapter().getItem(position);
                if (item instanceof Match) {
                    final Match match = (Match) item;
                    getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                            ConfrontationFragment.newInstance(match.part_a1_id, match.part_b1_id)).addToBackStack(null).commit();
                }
            }
        });

        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The logged screen name is the CLASSIFICATION_COMPETITION prefix followed by the
        // competition name.
        AnalyticsHandler.with().logScreenView(getActivity(), AnalyticsHandler.Screen.CLASSIFICATION_COMPETITION + competition.competitionName);
    }

    private void loadData() {
        // Both branches build the same request bundle, and only the worker type differs; that type
        // later picks the result handler. The grouped view hides the line and header views, and
        // the table view shows them again.
        if (competition.id == COMP_NORDESTE || competition.id == CUP_BRAZIL || competition.id == COMP_LIBERTADORES) {
            findViewById(R.id.line).setVisibility(View.GONE);
            findViewById(R.id.header).setVisibility(View.GONE);
            loadRequest(DataService.WORKER_TYPE.GET_GROUP_RANKINGS, RequestManagerHelper.getRankingBundle(competition.id, GetRankingWorker.RANK_TYPE.GENERAL, true, false));
        } else {
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            findViewById(R.id.header).setVisibility(View.VISIBLE);
            loadRequest(DataService.WORKER_TYPE.GET_RANKINGS, RequestManagerHelper.getRankingBundle(competition.id, GetRankingWorker.RANK_TYPE.GENERAL, true, false));
        }
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle bundle) {
        // The list is revealed before any parsing, and an unknown worker type leaves the list as
        // it was.
        mSwitcher.setDisplayedChild(1);
        if (workerType == DataService.WORKER_TYPE.GET_RANKINGS) {
            loadStand(bundle);
        } else if (workerType == DataService.WORKER_TYPE.GET_GROUP_RANKINGS) {
            loadStandGroup(bundle);
        }
    }

    private void loadStand(Bundle bundle) {
        // The ranking list is read under the key "Ranking"; a null list skips the scroll.
        final List<Ranking> list = bundle.getParcelableArrayList(Ranking.class.getSimpleName());

        mList.setAdapter(mAdapter);
        mAdapter.setData(list);

        if (list != null) {
            final int position = getScrollPosition(list);

            // setSelection scrolls the row matching team_id to the top, and setItemChecked marks
            // it. For example, a match at index 4 brings the fifth row up.
            mList.setSelection(position);
            mList.setItemChecked(position, true);
        }
    }

    private void loadStandGroup(Bundle bundle) {
        final List<Match> matchList = bundle.getParcelableArrayList(Match.class.getSimpleName() + "_List");
        List<Pair<String, List<Match>>> list;

        // A missing match list only clears the group adapter's data; the list keeps whichever
        // adapter it already had.
        if (matchList == null) {
            list = new ArrayList<Pair<String, List<Match>>>();
            mGroupAdapter.setData(list);
        } else {

            //calculate proper match day
            Collections.sort(matchList, new Comparator<Match>() {
                @Override
                public int compare(Match match, Match match2) {
                    return Integer.compare(match.matchDay, match2.matchDay);
                }
            });
            // Each load numbers its rounds from the first.
            index = 0;
            lastMatchDay = 0;
            for (Match match : matchList) {
                setGroupName(match);
            }
            list = getPairList(matchList);
            // Groups follow matchDay order, because getPairList keeps the insertion order of the
            // already sorted list. orderByDate then sorts only inside each group.
            orderByDate(list);
            mList.setAdapter(mGroupAdapter);
            mGroupAdapter.setData(list);
            //get onscreen matches and jump to nearest one
            scrollToDate(Calendar.getInstance().getTimeInMillis(), matchList);
        }
    }

    /**
     * Returns the index of the first ranking whose id equals the team_id string. If none matches
     * it returns 0, so the list stays at the top.
     */
    private int getScrollPosition(List<Ranking> rankings) {
        final String team = getString(R.string.team_id);

        int position = 0;
        for (int i = 0; i < rankings.size(); i++) {
            if (team.equals(rankings.get(i).id)) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Sorts each group in place, ascending by Utils.toLong of dateTime; the order of the groups
     * themselves is untouched.
     */
    public void orderByDate(List<Pair<String, List<Match>>> list) {
        for (Pair<String, List<Match>> pair : list) {
            Collections.sort(pair.second, new Comparator<Match>() {
                @Override
                public int compare(Match match, Match match2) {
                    return Long.compare(Utils.toLong(match.dateTime), Utils.toLong(match2.dateTime));
                }
            });
        }
    }

    /**
     * Selects the row at the index returned for the given time.
     */
    private void scrollToDate(long current, List<Match> matchList) {
        int matchPos = getNextToDateMatchIndex(current, matchList);

        if (matchPos >= 0) {
            mList.setSelection(matchPos);
        }
    }

    /**
     * Returns the last index whose Utils.toLong time is at or before date, or 0 if the first match
     * is already later. For times 10, 20, 30 and date 25 it returns 1. The scan stops at the first
     * later match, so the result depends on the list's order; loadStandGroup passes it sorted by
     * matchDay.
     */
    private int getNextToDateMatchIndex(long date, List<Match> matchList) {
        int position = 0;

        for (int i = 0; i < matchList.size(); i++) {
            final long matchTime = Utils.toLong(matchList.get(i).dateTime);

            if (matchTime <= date) {
                position = i;
            } else {
                break;
            }
        }

        return position;
    }

    private List<Pair<String, List<Match>>> getPairList(List<Match> matchList) {
        final List<Pair<String, List<Match>>> list = new ArrayList<Pair<String, List<Match>>>();
        // LinkedHashMap keeps groups in the order their matchDay first appears. Each group's title
        // is the groupName of its first match.
        final Map<Integer, List<Match>> matchDayMap = new LinkedHashMap<Integer, List<Match>>();

        for (Match match : matchList) {
            List<Match> groupList = matchDayMap.get(match.matchDay);
            if (groupList == null) {
                final List<Match> newGroupList = new ArrayList<Match>();
                newGroupList.add(match);
                matchDayMap.put(match.matchDay, newGroupList);
            } else {
                groupList.add(match);
            }
        }

        for (Map.Entry<Integer, List<Match>> entry : matchDayMap.entrySet()) {
            list.add(Pair.create(entry.getValue().get(0).groupName, entry.getValue()));
        }

        return list;
    }

    /**
     * Round matches are numbered by distinct matchDay in the order seen, so matchDays 3, 3, 5 give
     * "1ª Rodada", "1ª Rodada", "2ª Rodada" and the number counts rounds rather than copying
     * matchDay. Other round types get fixed Portuguese titles. An unmatched roundType keeps the
     * match's previous groupName.
     */
    private void setGroupName(Match match) {
        if (match.roundType.equals("Round")) {
            if (match.matchDay != lastMatchDay) {
                index++;
                lastMatchDay = match.matchDay;
            }
            match.groupName = String.format(Locale.getDefault(), "%dª Rodada", index);
        } else if (match.roundType.equals("Qualifier Round")) {
            // A Qualifier Round whose matchType is "1st Leg" gets the first-leg title; any other
            // matchType gets the second-leg title.
            match.groupName = (match.matchType.equals("1st Leg")) ? "Fase prévia(Ida)" : "Fase prévia(Volta)";
        } else if (match.roundType.equals("Round of 8")) {
            match.groupName = "Oitavas de final";
        } else if (match.roundType.equals("Quarter-Finals")) {
            match.groupName = "Quartas de final";
        } else if (match.roundType.equals("Semi-Finals")) {
            match.groupName = "Semi-finais";
        } else if (match.roundType.equals("3rd and 4th Place")) {
            match.groupName = "3º e 4º lugar";
        } else if (match.roundType.equals("Final")) {
            match.groupName = "Final";
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle bundle) {
        mSwitcher.setDisplayedChild(1);
    }

    /**
     * Binds one Ranking per row and highlights the row whose id equals the team_id string, which
     * is read once at construction.
     */
    private static class StandignsAdapter extends ArrayListAdapter<Ranking> {

        private final String team;

        public StandignsAdapter(Context context) {
            team = context.getString(R.string.team_id);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.standings_page_list_item, parent, false);

                viewHolder = new ViewHolder(convertView);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Ranking rank = getItem(position);
            // The else branch resets the background, because a recycled row may still carry the
            // highlight.
            if(team.equals(rank.id)){
            	viewHolder.background.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white_transparent_66));
            } else {
            	viewHolder.background.setBackgroundColor(Color.TRANSPARENT);
            }
            // The position shown is the list index plus one.
            viewHolder.position.setText(String.valueOf(position + 1));

            viewHolder.image.setUrl(rank.teamLogo);

            viewHolder.label.setText(rank.name);

            // goals_pro shows ownGoal and goals_con shows goalBalance.
            viewHolder.goalsPro.setText(String.valueOf(rank.ownGoal));
            viewHolder.goalsCon.setText(String.valueOf(rank.goalBalance));
            viewHolder.points.setText(String.valueOf(rank.point));
            viewHolder.won.setText(String.valueOf(rank.win));
            viewHolder.draw.setText(String.valueOf(rank.draw));
            viewHolder.lost.setText(String.valueOf(rank.lost));

            return convertView;
        }

        /**
         * Caches the row's child views once per inflated row.
         */
        private static class ViewHolder {
            final TextView position;
            final AsyncImageView image;
            final TextView label;
            final TextView points;
            final TextView won;
            final TextView draw;
            final TextView lost;
            final TextView goalsPro;
            final TextView goalsCon;
            final EvenLinearLayout background;

            ViewHolder(View view) {
                position = (TextView) view.findViewById(R.id.position);
                image = (AsyncImageView) view.findViewById(R.id.image);
                label = (TextView) view.findViewById(R.id.label);
                points = (TextView) view.findViewById(R.id.points);
                won = (TextView) view.findViewById(R.id.won);
                draw = (TextView) view.findViewById(R.id.draw);
                lost = (TextView) view.findViewById(R.id.lost);
                goalsPro = (TextView) view.findViewById(R.id.goals_pro);
                goalsCon = (TextView) view.findViewById(R.id.goals_con);
                background = (EvenLinearLayout) view.findViewById(R.id.standings_page_list_item_container);
            }
        }
    }
}
