/*
 * Shows a month-by-month list of matches for the configured team id, filtered by one chosen
 * competition, with push-alert toggles per match and for the whole team. refresh sends four
 * requests: calendar, competitions, team alerts and match alerts. onRequestFinishedSuccess stores
 * each result in a field and then either calls updateUI or updates the adapter, so the list is
 * rebuilt from whichever results have arrived so far. updateData turns the calendar bundle into
 * month sections for CalendarAdapter, which flattens them into header rows, match rows and one
 * trailing spacer row. The alert dialogs call back through the two onChange methods, which send
 * register or unregister requests and copy the local alert map into the adapter.
 */
package com.galvimex.andbotafogo.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataActivityWithSwipeRefresh;
import com.galvimex.andbotafogo.bo.AlertMatch;
import com.galvimex.andbotafogo.bo.Competition;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.dialog.AlertsDialogFragment;
import com.galvimex.andbotafogo.dialog.CalendarAlertsDialogFragment;
import com.galvimex.andbotafogo.dialog.ChooseCompetitionDialog;
import com.galvimex.andbotafogo.fragment.ConfrontationFragment;
import com.galvimex.andbotafogo.helpers.CompetitionPrefs;
import com.galvimex.andbotafogo.manager.AnalyticsHandler;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.gsm.RequestManagerHelper;
import com.galvimex.gsm.RequestManagerHelper.ORDER;
import com.galvimex.gsm.bo.Match;
import com.galvimex.gsm.bo.TeamAlert;
import com.galvimex.utils.Utils;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.parceler.Parcels;

public class CalendarMatchesActivity extends NetcoDataActivityWithSwipeRefresh
        implements ChooseCompetitionDialog.OnCompetitionSelectedListener,
        CalendarAlertsDialogFragment.OnAlertsChangedListener,
        AlertsDialogFragment.OnAlertsChangedListener {

    /**
     * Replaces the competition line in the title of a live match's row.
     */
    private static final String LIVE_MATCH = "AO VIVO";

    private static final String EXTRA_INDEX = "extra_index";

    public static void launch(Context context) {
        launch(context, null);
    }

    /**
     * Starts this screen with its opening animation suppressed; index travels as the EXTRA_INDEX
     * extra and is null when the one-argument overload is used.
     */
    public static void launch(Context context, String index) {
        Intent intent = new Intent(context, CalendarMatchesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    /**
     * Competition list as received, reordered by order(); null until GET_COMPETITIONS succeeds,
     * which keeps the competition menu item inactive.
     */
    private List<Competition> mCompetitions;
    private Competition mSelectedCompetition;
    /**
     * Month keys from the calendar result; each is parsed by Utils.toDate into one candidate
     * section of the list.
     */
    private List<String> mIndexes;
    /**
     * Raw calendar result bundle; its "calendar_matches" entry is unwrapped with Parceler both
     * here and in collectMatchIds.
     */
    private Bundle mMatches;
    private List<Match> matchList;
    private CalendarAdapter mAdapter;
    /**
     * Competitions keyed by id; when two entries share an id, the later one wins.
     */
    private Map<Long, Competition> mCompetitionsMap = new HashMap<>();
    /**
     * Per-match alert flags keyed by match id, copied into the adapter on every change.
     */
    private Map<String, AlertMatch> mAlerts = new HashMap<>();
    /**
     * Ids of matches that are neither finished nor live; saveAlertas applies the team-wide flags
     * to exactly these ids.
     */
    private Set<String> mMatchIds = new HashSet<>();

    /**
     * Team-wide alert flags behind the menu bell; it is set in onCreate and replaced rather than
     * mutated afterwards.
     */
    private AlertMatch mTeamAlert;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The alert item is enabled only when mTeamAlert exists, and it shows the "on" icon when
        // at least one of its three flags is set; onStart and the team-alert handlers call
        // supportInvalidateOptionsMenu so this method runs again.
        getMenuInflater().inflate(R.menu.calendar_menu, menu);
        final MenuItem alertsMenuItem = menu.findItem(R.id.calendar_alert_image);
        menu.findItem(R.id.calendar_competition_image);
        alertsMenuItem.setEnabled(mTeamAlert != null);
        alertsMenuItem.setIcon((mTeamAlert != null && (mTeamAlert.goals || mTeamAlert.events
                || mTeamAlert.lineups)) ? R.drawable.alert_icon_on : R.drawable.alert_icon_off);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The trailing spacer row yields null and header rows yield String, so only match rows
        // open the match screen.
        final Object item = parent.getAdapter().getItem(position);
        if (item instanceof Match) {
            final Match match = (Match) item;
            MatchesActivity.launch(this, match);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with all flags off so the menu works before GET_TEAM_ALERTS returns.
        mTeamAlert = new AlertMatch("", false, false, false);

        mAdapter = new CalendarAdapter(mOnAlertClickListener);
        this.getListView().setAdapter(mAdapter);
        // A row's tap opens the match; its long press opens the head-to-head of its two teams.
        this.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Object item = parent.getAdapter().getItem(position);
                if (item instanceof Match) {
                    final Match match = (Match) item;
                    getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                            ConfrontationFragment.newInstance(match.part_a1_id, match.part_b1_id)).addToBackStack(null).commit();
                }
                return item instanceof Match;
            }
        });
        // Requests are queued before a competition is chosen; updateData does nothing until both
        // the calendar result and a non-null competition are present.
        refresh();
        mSelectedCompetition = CompetitionPrefs.getSelectedCompetition(this);
        if (mSelectedCompetition == null) {
            // Fallback when no competition was saved: id 363 with the footer label. It is replaced
            // once a non-empty GET_COMPETITIONS arrives.
            mSelectedCompetition = new Competition(
                    Competition.ID_CAMP_BRASILEIRO,
                    getString(R.string.calendar_footer_competitions), 0);
        }
        // On a first start mIndexes is still null, so this call returns early inside updateData.
        updateUI();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_calendar_matches);
    }

    /**
     * application_id must be a numeric string, or Long.parseLong throws NumberFormatException.
     * Every request is re-sent on every refresh.
     */
    @Override
    protected void refresh() {
        // The calendar is requested with the "ptbr" language code and descending order.
        Bundle request = RequestManagerHelper.getCalendarByMonthWorker(
                Long.parseLong(getString(R.string.application_id)),
                getString(R.string.team_id),
                "ptbr",
                ORDER.DESCENDING);

        loadRequest(DataService.WORKER_TYPE.GET_CALENDAR, request);
        loadRequest(DataService.WORKER_TYPE.GET_COMPETITIONS, new Bundle());
        // The alerts already set, for the menu's team alert and the rows' bells.
        final String registrationId = GCMRegistrar.getRegistrationId(this);
        loadRequest(DataService.WORKER_TYPE.GET_TEAM_ALERTS, RequestManagerHelper.getTeamAlertsBundle(registrationId));
        loadRequest(DataService.WORKER_TYPE.GET_MATCHES_ALERTS, RequestManagerHelper.getTeamAlertsBundle(registrationId));
    }

    @Override
    public int getRibbonMenuId() {
        return R.id.ribbon_menu_calendar;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(getString(R.string.menu_calendar));
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHandler.with().logScreenView(this, AnalyticsHandler.Screen.CALENDAR);
        supportInvalidateOptionsMenu();
    }

    private View.OnClickListener mOnAlertClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is always an AlertMatch: bindMatchView sets a listener on the button only
            // where it also sets such a tag.
            final AlertMatch alertMatch = (AlertMatch) v.getTag();
            // The flags are passed in the order lineups, events, goals, which is the same order
            // the AlertMatch constructor uses elsewhere in this class.
            AlertsDialogFragment.newInstance(alertMatch.id, alertMatch.lineups, alertMatch.events,
                    alertMatch.goals)
                    .show(getSupportFragmentManager(), AlertsDialogFragment.class.getSimpleName());
        }
    };

    private void collectMatchIds() {
        // Cleared first so that a new calendar result fully replaces the ids of the previous one.
        mMatchIds.clear();
        if (mMatches != null) {
            final List<Match> matches = Parcels.unwrap(mMatches.getParcelable("calendar_matches"));
            if (matches != null) {
                for (Match match : matches) {
                    // Only upcoming matches can take alerts; finished and live matches never get a
                    // bell in bindMatchView either.
                    if (!match.isFinished() && !match.isLive()) {
                        mMatchIds.add(match.id);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE type, Bundle result) {
        super.onRequestFinishedSuccess(type, result);
        switch (type) {
            case GET_CALENDAR:
                // The two fields are stored together and read together by updateData;
                // collectMatchIds must run after mMatches is set.
                mIndexes = result.getStringArrayList("Indexes");
                mMatches = result.getBundle("result");
                collectMatchIds();
                updateUI();
                break;

            case GET_COMPETITIONS:
                // A null list leaves the previous competitions in place, but the UI is still
                // refreshed below.
                mCompetitions = result.getParcelableArrayList("result");
                if (mCompetitions != null) {
                    mCompetitionsMap.clear();
                    // order runs before getDefaultComp, although getDefaultComp searches by id, so
                    // the reordering only affects the dialog's list order.
                    order(mCompetitions);
                    // A competition the user chose (saved by onCompetitionSelected) is kept, and so
                    // is the fallback when the list is empty.
                    if (CompetitionPrefs.getSelectedCompetition(this) == null && !mCompetitions.isEmpty()) {
                        mSelectedCompetition = getDefaultComp();
                    }
                    for (Competition competition : mCompetitions) {
                        mCompetitionsMap.put(competition.id, competition);
                    }
                }
                updateUI();
                break;

            case GET_MATCHES_ALERTS:
                // A null result is treated as "no alerts", which still marks the adapter's alerts
                // as set so the row bells become clickable.
                List<AlertMatch> alerts = result.getParcelableArrayList("result");
                if (alerts == null) {
                    alerts = new ArrayList<>();
                }
                mAlerts.clear();
                for (AlertMatch alertMatch : alerts) {
                    mAlerts.put(alertMatch.id, alertMatch);
                }
                mAdapter.setAlerts(mAlerts);
                break;

            case GET_TEAM_ALERTS:
                final String teamId = getString(R.string.team_id);
                List<TeamAlert> teamAlerts = result.getParcelableArrayList("result");
                TeamAlert teamAlert = null;
                if (teamAlerts == null) {
                    teamAlerts = new ArrayList<>();
                }
                // Only the first entry whose fk_team_id equals the configured team id is used; any
                // others are ignored.
                for (TeamAlert alert : teamAlerts) {
                    if (alert.fk_team_id.equals(teamId)) {
                        teamAlert = alert;
                        break;
                    }
                }
                if (teamAlert == null) {
                    mTeamAlert = new AlertMatch("", false, false, false);
                } else {
                    // Each numeric field counts as on when it is non-zero.
                    mTeamAlert =
                            new AlertMatch("", teamAlert.t_comp != 0, teamAlert.t_temp != 0,
                                    teamAlert.t_but != 0);
                }
                supportInvalidateOptionsMenu();
                break;

            case REGISTER_BATCH_MATCH_ALERT:
                // After a batch registration the list is redrawn so the bells reflect the flags
                // saveAlertas put into the adapter.
                updateUI();
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Swaps rather than shifts, so the competition that was first takes the found slot: for [A, B,
     * Br, C] the result is [Br, B, A, C].
     */
    private void order(List<Competition> comps) {
        int index = getIndexCompBrazil(comps);
        if (index != Integer.MIN_VALUE) {
            Collections.swap(comps, index, 0);
        }
    }

    /**
     * Integer.MIN_VALUE marks "not found"; it can never be a valid index.
     */
    private int getIndexCompBrazil(List<Competition> comps) {
        for (int i = 0; i < comps.size(); i++) {
            if (comps.get(i).id == Competition.ID_CAMP_BRASILEIRO) {
                return i;
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Falls back to the first entry when the id is absent; the caller calls this only for a
     * non-empty list.
     */
    private Competition getDefaultComp() {
        for (Competition comp : mCompetitions) {
            if (comp.id == Competition.ID_CAMP_BRASILEIRO) {
                return comp;
            }
        }
        return mCompetitions.get(0);
    }

    /**
     * Builds one section per month key, holding every match of the chosen competition that falls
     * in that month, and hands the sections and a competition map to the adapter.
     */
    private void updateData(List<String> indexes, Bundle result, Competition filter) {
        // Returns early until the calendar result and a competition are both available, which lets
        // updateUI be called at any point.
        if (indexes == null || result == null || filter == null) {
            return;
        }
        final List<Pair<String, List<Match>>> data = new ArrayList<>();
        // A UTC calendar is reused both for the index month and for each match's month.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        matchList = Parcels.unwrap(result.getParcelable("calendar_matches"));
        for (int i = 0; i < indexes.size(); i++) {
            final String index = indexes.get(i);
            Date dateIndex = Utils.toDate(index);
            calendar.setTime(dateIndex);
            int indexMonth = calendar.get(Calendar.MONTH);

            final List<Match> filteredMatches = new ArrayList<>();
            for (Match match : matchList) {
                // Competition.ID_ALL disables the filter; otherwise only matches whose compId
                // equals the selected id pass.
                if ((filter.id != match.compId) && (filter.id != Competition.ID_ALL)) {
                    continue;
                }
                long dateTimeMatch = Utils.toLong(match.dateTime);
                // A positive dateTime is shifted by the device zone offset and then read in UTC,
                // which gives the local wall-clock month: a kickoff at 01:00 UTC on the 1st, with
                // an offset of -3h, reads as 22:00 on the last day of the previous month and lands
                // in that month's section.
                if (dateTimeMatch > 0) {
                    calendar.setTimeInMillis(dateTimeMatch + TimeZone.getDefault().getOffset(dateTimeMatch));
                } else {
                    // Without a usable dateTime, eventday is taken directly as epoch milliseconds,
                    // with no zone shift.
                    calendar.setTimeInMillis(match.eventday);
                }
                int monthMatch = calendar.get(Calendar.MONTH);
                // Only the month number is compared, not the year.
                if (indexMonth == monthMatch) {
                    filteredMatches.add(match);
                }
            }

            Calendar calendarTemp = Calendar.getInstance(TimeZone.getTimeZone("GMT+0"));
            calendarTemp.setTime(dateIndex);
            // The header is the month's long name in Portuguese (Brazil), a space, then the year.
            String header = calendarTemp.getDisplayName(
                    Calendar.MONTH, Calendar.LONG, new Locale("pt", "BR")
            ) + " " + calendarTemp.get(Calendar.YEAR);
            // Months with no remaining matches get no header at all.
            if (!filteredMatches.isEmpty()) {
                data.add(Pair.create(header, filteredMatches));
            }
        }
        // With "all competitions" selected, the adapter receives every known competition;
        // otherwise it receives a one-entry map with the selected one.
        if (filter.id == Competition.ID_ALL) {
            mAdapter.setCompetitions(mCompetitionsMap);
        } else {
            Map<Long, Competition> filtered = new HashMap<>();
            filtered.put(filter.id, filter);
            mAdapter.setCompetitions(filtered);
        }
        mAdapter.setData(data);

        // After every rebuild the list jumps to the first row whose kickoff is after the current
        // time.
        scrollToDate(data, new Date());
    }

    private void scrollToDate(List<Pair<String, List<Match>>> data, Date date) {
        // toList reproduces the adapter's row layout, one null per header followed by that
        // section's matches, so the index matches a list position.
        int index = getIndexByDate(toList(data), date.getTime());
        if (index >= 0) {
            // getIndexByDate returns 0 when nothing is upcoming, so the list then moves to its
            // top.
            getListView().setSelection(index);
        }
    }

    /**
     * Returns the first match whose dateTime is strictly after time, or 0 when none is. The index
     * is a row of the list, so it counts the header rows too.
     */
    private int getIndexByDate(List<Match> data, long time) {
        for (int i = 0; i < data.size(); i++) {
            // Header placeholders count as 0 and can never be chosen for any positive time.
            long matchDate = data.get(i) == null ? 0 : Utils.toLong(data.get(i).dateTime);
            if (matchDate > time) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Flattens the sections in order into the list's rows, with null for each header row.
     */
    private List<Match> toList(List<Pair<String, List<Match>>> data) {
        List<Match> result = new ArrayList<>();
        for (Pair<String, List<Match>> pair : data) {
            result.add(null);
            result.addAll(pair.second);
        }
        return result;
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE type, Bundle result) {

    }

    private void updateUI() {
        updateData(mIndexes, mMatches, mSelectedCompetition);
    }

    @Override
    public void onCompetitionSelected(Competition cmp) {
        // Saving the choice means a later GET_COMPETITIONS result no longer replaces it with the
        // default.
        CompetitionPrefs.saveSelectedCompetition(this, cmp);
        mSelectedCompetition = cmp;
        updateUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets the first chance at the item; the cases below run only when it did
        // not handle it.
        boolean processed = super.onOptionsItemSelected(item);
        if (!processed) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    processed = true;
                    break;

                case R.id.calendar_alert_image:
                    // The click is consumed even when no dialog is shown.
                    if (mTeamAlert != null) {
                        CalendarAlertsDialogFragment
                                .newInstance(mTeamAlert)
                                .show(getSupportFragmentManager(),
                                        AlertsDialogFragment.class.getSimpleName());
                    }
                    processed = true;
                    break;

                case R.id.calendar_competition_image:
                    // The chooser opens only after a non-empty competition list has arrived;
                    // earlier taps are consumed without effect.
                    if (mCompetitions != null && !mCompetitions.isEmpty()
                            && mSelectedCompetition != null) {
                        ChooseCompetitionDialog.newInstance(
                                mCompetitions, true, mSelectedCompetition.id)
                                .show(getSupportFragmentManager(),
                                        ConfrontationFragment.class.getSimpleName());
                    }
                    processed = true;
                    break;
            }
        }
        return processed;
    }

    /**
     * Flattens month sections into one row list of String headers and Match rows, followed by a
     * blank spacer row the height of the competitions bar.
     */
    private class CalendarAdapter extends BaseAdapter {

        /**
         * Holds headers as String and matches as Match in display order; the spacer row has no
         * entry here.
         */
        private List<Object> mData = new ArrayList<>();
        private int mSectionCount;
        private static final int TYPE_HEADER = 0, TYPE_MATCH_ODD = 1, TYPE_MATCH_EVEN = 2,
                TYPE_SPACE = 3, TYPE_COUNT = 4;
        /**
         * The adapter's own copy of the alert flags; setAlerts clears it and copies entries in
         * rather than sharing the activity's map.
         */
        private Map<String, AlertMatch> mAlerts = new HashMap<>();
        private Map<Long, Competition> mCompetitionMap = new HashMap<>();
        /**
         * Stays false until setAlerts is first called; until then upcoming rows show an inactive
         * "off" bell.
         */
        private boolean mIsAlertsSet;

        private View.OnClickListener mOnAlertsClickListener;

        private CalendarAdapter(View.OnClickListener onClickListener) {
            mOnAlertsClickListener = onClickListener;
        }

        /**
         * Entries are added to the existing map; earlier entries are not removed.
         */
        void setCompetitions(Map<Long, Competition> competitionMap) {
            if (competitionMap != null) {
                mCompetitionMap.putAll(competitionMap);
            }
            notifyDataSetChanged();
        }

        public void setData(List<Pair<String, List<Match>>> data) {
            // Rows are rebuilt from scratch, so repeated calls never accumulate old sections.
            mSectionCount = data.size();
            mData.clear();

            for (Pair<String, List<Match>> section : data) {
                mData.add(section.first); // add the header

                for (Match match : section.second) {
                    mData.add(match); // add the data
                }
            }

            notifyDataSetChanged();
        }

        private void setAlerts(Map<String, AlertMatch> alerts) {
            mAlerts.clear();
            mIsAlertsSet = true;
            if (alerts != null) {
                mAlerts.putAll(alerts);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One extra position for the trailing spacer row.
            return mData.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            // The spacer position returns null, which callers use to tell it apart from headers
            // and matches.
            return i < mData.size() ? mData.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A view is inflated only when the list has none to recycle; the list supplies
            // recycled views by view type, so a reused view always fits the row's type.
            if (convertView == null) {
                convertView = newView(i, viewGroup);
            }
            bindView(convertView, i);
            return convertView;
        }

        private View newView(int position, ViewGroup parent) {
            View view;

            final int type = getItemViewType(position);
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (type) {
                case TYPE_HEADER:
                    view = inflater.inflate(R.layout.list_item_header, parent, false);
                    break;

                case TYPE_SPACE:
                    View space = new View(parent.getContext());
                    space.setMinimumHeight(parent.getResources().
                            getDimensionPixelOffset(R.dimen.competitions_bar_height));
                    view = space;
                    break;

                default:
                    // Odd and even match rows use the same layout and holder; only their view type
                    // differs.
                    view = inflater.inflate(R.layout.calendar_list_item_match, parent, false);
                    MatchViewHolder viewHolder = new MatchViewHolder(view);
                    view.setTag(viewHolder);
            }
            return view;
        }

        private void bindView(View convertView, int position) {
            final int type = getItemViewType(position);
            final Object data = getItem(position);
            // The spacer row needs no binding.
            switch (type) {
                case TYPE_HEADER:
                    bindHeaderView(convertView, (String) data);
                    break;

                case TYPE_MATCH_ODD:
                case TYPE_MATCH_EVEN:
                    bindMatchView(convertView, (Match) data);
                    break;
            }
        }

        private void bindHeaderView(View convertView, String header) {
            final TextView title = (TextView) convertView
                    .findViewById(R.id.calendar_title_text_view);
            title.setText(header);
        }

        private void bindMatchView(View view, Match match) {
            final MatchViewHolder viewHolder = (MatchViewHolder) view.getTag();
            viewHolder.day.setText(com.galvimex.andbotafogo.helpers.Utils.format(match.dateTime, "dd"));
            viewHolder.dayOfWeek.setText(com.galvimex.andbotafogo.helpers.Utils.format(match.dateTime, "EEE"));

            viewHolder.team1Name.setText(match.part_a1_name);
            viewHolder.team2Name.setText(match.part_b1_name);

            // Rows are recycled, so the bell's tag, listener and icon are reset before the state
            // of this match is applied.
            viewHolder.alertsButton.setTag(null);
            viewHolder.alertsButton.setOnClickListener(null);
            viewHolder.alertsIcon.setImageResource(R.drawable.alert_icon_off);
            // Finished and live matches show the score box and the venue, and hide the start time.
            if (match.isFinished() || match.isLive()) {
                viewHolder.scoreContainer.setVisibility(View.VISIBLE);
                viewHolder.topTitle.setVisibility(View.VISIBLE);
                viewHolder.startTime.setVisibility(View.GONE);
                viewHolder.stadiumName.setText(match.place_name);

                if (match.isLive()) {
                    // A live match shows dashes in place of the score.
                    viewHolder.team1Score.setText("-");
                    viewHolder.team2Score.setText("-");
                } else {
                    viewHolder.team1Score.setText(String.valueOf(match.full_score_a));
                    viewHolder.team2Score.setText(String.valueOf(match.full_score_b));
                }
                if (match.isLive()) {
                    viewHolder.topTitle.setText(LIVE_MATCH);
                } else if (match.compId == 365L) {
                    viewHolder.topTitle.setText(
                            String.format("%s -  às %s ", "Libertadores",
                                    com.galvimex.andbotafogo.helpers.Utils.format(match.dateTime, "HH:mm") + "h"));
                } else {
                    viewHolder.topTitle.setText(
                            String.format("%s -  às %s ", match.comp_name,
                                    com.galvimex.andbotafogo.helpers.Utils.format(match.dateTime, "HH:mm") + "h"));
                }
            } else {
                viewHolder.scoreContainer.setVisibility(View.GONE);
                viewHolder.topTitle.setText(String.format("%s", match.comp_name));
                viewHolder.startTime.setVisibility(View.VISIBLE);
                viewHolder.startTime.setText(
                        com.galvimex.andbotafogo.helpers.Utils.format(match.dateTime, "HH:mm") + "h");

                // Upcoming matches get a clickable bell only after alerts are known; a match with
                // no flags set gets a fresh all-off AlertMatch under its own id so the dialog can
                // create one.
                if (mIsAlertsSet) {
                    viewHolder.alertsButton.setOnClickListener(mOnAlertsClickListener);
                    if (mAlerts.containsKey(match.id) && (mAlerts.get(match.id).goals
                            || mAlerts.get(match.id).lineups
                            || mAlerts.get(match.id).events)) {

                        viewHolder.alertsButton.setTag(mAlerts.get(match.id));
                        viewHolder.alertsIcon.setImageResource(R.drawable.alert_icon_on);
                    } else {
                        viewHolder.alertsButton.setTag(new AlertMatch(match.id, false, false, false));
                        viewHolder.alertsIcon.setImageResource(R.drawable.alert_icon_off);
                    }
                }

            }
            // Logos are set on every branch, because recycled rows may still hold another match's
            // images.
            viewHolder.team1Logo.setUrl(match.homeTeamLogo);
            viewHolder.team2Logo.setUrl(match.awayTeamLogo);
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the spacer, even when there are no data rows.
            if (position == getCount() - 1) {
                return TYPE_SPACE;
            }
            final Object item = getItem(position);
            // Parity is taken over absolute list positions, headers included, so the odd/even
            // alternation runs across sections.
            return (item instanceof String) ? TYPE_HEADER :
                    (position % 2 == 0) ? TYPE_MATCH_EVEN : TYPE_MATCH_ODD;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public boolean isEnabled(int position) {
            // Headers and the spacer cannot be clicked or long-pressed.
            final int type = getItemViewType(position);
            return !(type == TYPE_HEADER || type == TYPE_SPACE);
        }

        /**
         * Caches the row's child views once per inflated row so that binding does not repeat the
         * lookups.
         */
        private class MatchViewHolder {

            final TextView team1Name;
            final TextView team2Name;
            final TextView team1Score;
            final TextView team2Score;
            final TextView day;
            final TextView dayOfWeek;
            final AsyncImageView team1Logo;
            final AsyncImageView team2Logo;
            final View container;
            final TextView topTitle;
            final TextView stadiumName;
            final TextView startTime;
            final View alertsButton;
            final ImageView alertsIcon;
            final LinearLayout scoreContainer;

            private MatchViewHolder(View view) {
                team1Name = (TextView) view.findViewById(R.id.team1_name);
                team2Name = (TextView) view.findViewById(R.id.team2_name);
                team1Score = (TextView) view.findViewById(R.id.team1_score);
                team2Score = (TextView) view.findViewById(R.id.team2_score);
                day = (TextView) view.findViewById(R.id.day);
                dayOfWeek = (TextView) view.findViewById(R.id.day_of_week);
                topTitle = (TextView) view.findViewById(R.id.calendar_match_item_top_title);
                stadiumName = (TextView) view.findViewById(R.id.calendar_match_item_stadium);
                startTime = (TextView) view.findViewById(R.id.start_time);
                container = view.findViewById(R.id.competion_time_stadium);
                scoreContainer = (LinearLayout) view.findViewById(R.id.score_container);

                team1Logo = (AsyncImageView) view.findViewById(R.id.team1_logo);
                team2Logo = (AsyncImageView) view.findViewById(R.id.team2_logo);

                alertsButton = view.findViewById(R.id.alerts);
                alertsIcon = (ImageView) view.findViewById(R.id.alerts_icon);
            }
        }

    }

    @Override
    public void onChange(boolean lineups, boolean events, boolean goals) {
        if (lineups || events || goals) {
            mTeamAlert = new AlertMatch("", lineups, events, goals);
        } else {
            mTeamAlert = new AlertMatch("", false, false, false);
        }
        // Runs before the menu is invalidated, so the redraw already sees the new mTeamAlert.
        saveAlertas();
        supportInvalidateOptionsMenu();
    }

    private void saveAlertas() {
        // The team-level registration is sent first, even when there are no upcoming matches.
        updateAlerts();

        // When mMatchIds is empty, only this activity's map is cleared, and the adapter keeps its
        // previous copy.
        mAlerts.clear();
        if (!mMatchIds.isEmpty()) {
            String[] ids = new String[mMatchIds.size()];
            int i = 0;
            // Every upcoming match gets the team-wide flags under its own id.
            for (String id : mMatchIds) {
                ids[i++] = id;
                mAlerts.put(id, new AlertMatch(id, mTeamAlert.lineups, mTeamAlert.events, mTeamAlert.goals));
            }
            mAdapter.setAlerts(mAlerts);
            mAdapter.notifyDataSetChanged();

            // One batch request registers the same flags for every upcoming match id.
            loadRequest(DataService.WORKER_TYPE.REGISTER_BATCH_MATCH_ALERT,
                    com.galvimex.andpush.data.RequestManagerHelper
                            .getRegisterAllMatchBundle(
                                    ids,
                                    mTeamAlert.goals,
                                    mTeamAlert.events,
                                    mTeamAlert.lineups,
                                    false));
        }
    }

    private void updateAlerts() {
        final String teamId = getString(R.string.team_id);
        // Registers the current team-wide flags under the configured team id, a 0 value and this
        // device's push registration id.
        loadRequest(DataService.WORKER_TYPE.REGISTER_TEAM_ALERT,
                com.galvimex.andpush.data.RequestManagerHelper
                        .getRegisterTeamAlertBundle(
                                teamId,
                                0L,
                                mTeamAlert.goals,
                                mTeamAlert.events,
                                mTeamAlert.lineups,
                                GCMRegistrar.getRegistrationId(this)));
    }

    @Override
    public void onChange(String id, boolean lineups, boolean events, boolean goals) {
        final AlertMatch alertMatch = new AlertMatch(id, lineups, events, goals);

        if (!lineups && !events && !goals) {
            loadRequest(DataService.WORKER_TYPE.UNREGISTER_MATCH_ALERT,
                    com.galvimex.andpush.data.RequestManagerHelper
                            .getUnregisterMatchAlertBundle(id));
            mAlerts.remove(alertMatch.id);
        } else {
            loadRequest(DataService.WORKER_TYPE.REGISTER_MATCH_ALERT,
                    com.galvimex.andpush.data.RequestManagerHelper
                            .getRegisterMatchAlertBundle(
                                    id,
                                    alertMatch.goals,
                                    alertMatch.events,
                                    alertMatch.lineups));
            mAlerts.put(alertMatch.id, alertMatch);
        }
        // The adapter copies the whole map again, which also marks alerts as set and redraws the
        // rows.
        mAdapter.setAlerts(mAlerts);
    }
}
