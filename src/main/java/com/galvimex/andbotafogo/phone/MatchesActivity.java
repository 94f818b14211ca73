/*
 * Shows one match as a header (team names and logos, score, penalties, time and venue) above a
 * five-page pager, and keeps that header current. The match comes from the launch intent or, if
 * the intent has none, from a GET_PREV_NEXT_MATCH result. setMatch stores it, redraws the header
 * and schedules a kickoff message; at kickoff the pages and the menu are rebuilt. While the screen
 * is resumed and the match is live, a runnable asks for the result every 25 seconds and writes the
 * returned scores into the header. Alert settings are loaded at creation and set the menu icon.
 * Changes made in the alerts dialog are registered or unregistered and take effect in the menu at
 * once.
 */
package com.galvimex.andbotafogo.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataActivityWithUp;
import com.galvimex.andbotafogo.bo.AlertMatch;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.dialog.AlertsDialogFragment;
import com.galvimex.andbotafogo.fragment.CountDownFragment;
import com.galvimex.andbotafogo.fragment.LineUpsFragment;
import com.galvimex.andbotafogo.fragment.MatchPlayersFragment;
import com.galvimex.andbotafogo.fragment.StatsFragment;
import com.galvimex.andbotafogo.fragment.TimeLineFragment;
import com.galvimex.andbotafogo.fragment.TwitterMatchesFragment;
import com.galvimex.andbotafogo.helpers.AutoResizableTextView;
import com.galvimex.andpush.data.RequestManagerHelper;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.gsm.Helper;
import com.galvimex.gsm.bo.Match;
import com.galvimex.utils.Utils;
import com.google.android.gcm.GCMRegistrar;
import com.viewpagerindicator.TitlePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

/**
 * Match detail screen: a header with teams, score, time and venue above a five-page pager. It
 * also receives changes from the alert-settings dialog.
 */
public class MatchesActivity extends NetcoDataActivityWithUp implements AlertsDialogFragment.OnAlertsChangedListener {

    private static final String EXTRA_MATCH = "extra_match";
    /**
     * Poll period for a live match's result, in milliseconds (25 seconds).
     */
    private static final int WAIT = 25 * 1000;
    /**
     * What-code of the message mHandler receives when the scheduled kickoff time is reached.
     */
    private static final int MSG_MATCH_STARTED = 0x2775;
    public static final int REFRESH_PERIOD = 60 * 1000;

    /**
     * Without a match extra the screen starts empty; a match can still arrive later through a
     * GET_PREV_NEXT_MATCH result.
     */
    public static void launch(final Context context) {
        context.startActivity(getLaunchIntent(context));
    }

    /**
     * The match is wrapped with Parceler so it can travel as an intent extra; onCreate unwraps it
     * under the same key.
     */
    public static void launch(final Context context, final Match match) {
        final Intent intent = getLaunchIntent(context);
        intent.putExtra(EXTRA_MATCH, Parcels.wrap(match));
        context.startActivity(intent);
    }

    private static Intent getLaunchIntent(final Context context) {
        return new Intent(context, MatchesActivity.class);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());

    private AsyncImageView mTeam1Logo;
    private AsyncImageView mTeam2Logo;
    private TextView mTeam1Name;
    private TextView mTeam2Name;
    private TextView mScore1;
    private TextView mScore2;
    private TextView mPenalty1;
    private TextView mPenalty2;
    private TextView mCompetitionTime;
    private TextView mStadium;
    private ViewSwitcher mSwitcher;
    private TitlePageIndicator indicator;
    private MatchFragmentPagerAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * Alert settings for this match; null until GET_MATCHES_ALERTS answers, which keeps the alerts
     * menu item disabled.
     */
    private AlertMatch mAlert;
    private Match mMatch;
    private View header;
    private int mIndexPage = 0;
    /**
     * One timeline instance serves as page 0 once the match is live or finished, and is also
     * handed to the line-ups page; it is only created when the intent carries a match.
     */
    private TimeLineFragment timeLineFragment;
    private final Handler handler = new Handler();

    /**
     * Each run queues a result request and posts itself again after WAIT, so polling repeats until
     * onPause removes it. It reads mMatch.id, and it is only started when mMatch is set.
     */
    private final Runnable pollMatchResult = new Runnable() {

        @Override
        public void run() {
            final Bundle data = new Bundle();
            data.putString("uID", mMatch.id);
            loadRequest(DataService.WORKER_TYPE.GET_MATCH_RESULT, data);
            handler.postDelayed(pollMatchResult, WAIT);
        }
    };

    /**
     * Kept apart from the polling handler, so the kickoff message and the poll can each be cleared
     * without touching the other.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_MATCH_STARTED:
                    if (mAdapter != null) {
                        // getItemPosition returns POSITION_NONE, so the pager rebuilds every page.
                        // Page 0's item id changes at kickoff, so getItem gives the timeline there.
                        mAdapter.notifyDataSetChanged();
                    }
                    supportInvalidateOptionsMenu();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity was launched without a match.
        final Match match = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_MATCH));
        if (match != null) {
            mSwitcher.setDisplayedChild(1);
            timeLineFragment = TimeLineFragment.newInstance(match);
            setMatch(match);
        }
        // The adapter is built even when mMatch is still null; getCount then reports 0, so the
        // pager shows nothing.
        mAdapter = new MatchFragmentPagerAdapter(getSupportFragmentManager(), mMatch);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mIndexPage);
        indicator = (TitlePageIndicator) findViewById(R.id.matches_title_indicator);
        indicator.setViewPager(mViewPager);
        // The alerts already set, for the match's alerts menu item.
        loadRequest(DataService.WORKER_TYPE.GET_MATCHES_ALERTS,
                com.galvimex.gsm.RequestManagerHelper.getTeamAlertsBundle(GCMRegistrar.getRegistrationId(this)));
    }

    @Override
    protected void onUpClicked() {
        finish();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_matches);
        mSwitcher = (ViewSwitcher) findViewById(R.id.content_switcher);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        header = findViewById(R.id.header);
        mTeam1Logo = (AsyncImageView) findViewById(R.id.flag_team_1);
        mTeam2Logo = (AsyncImageView) findViewById(R.id.flag_team_2);
        mTeam1Name = (TextView) findViewById(R.id.abbrev_team_1);
        mTeam2Name = (TextView) findViewById(R.id.abbrev_team_2);
        mScore1 = (TextView) findViewById(R.id.score_1);
        mScore2 = (TextView) findViewById(R.id.score_2);
        mPenalty1 = (TextView) findViewById(R.id.score_penalty_1);
        mPenalty2 = (TextView) findViewById(R.id.score_penalty_2);
        mCompetitionTime = (TextView) findViewById(R.id.competition_time);
        mStadium = (TextView) findViewById(R.id.stadium);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-arms the kickoff timer on every start, because the delay depends on the current time.
        sendMatchStartedMessage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling starts only if the match is already live when the screen resumes.
        if (mMatch != null && mMatch.isLive()) {
            handler.post(pollMatchResult);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A kickoff still to come must not reach the closed screen.
        mHandler.removeMessages(MSG_MATCH_STARTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any pending poll, which also ends the self-rescheduling loop.
        handler.removeCallbacks(pollMatchResult);
    }

    private void sendMatchStartedMessage() {
        if (mMatch != null) {
            // dateTime is compared with the clock in epoch milliseconds. A start time in the past
            // schedules nothing; a kickoff 90 seconds away posts the message after about 90000 ms.
            final long dateTime = Utils.toLong(mMatch.dateTime);
            if (dateTime > System.currentTimeMillis()) {
                // Clearing first keeps a single pending kickoff message when setMatch and onStart
                // both call this.
                mHandler.removeMessages(MSG_MATCH_STARTED);
                // Math.max keeps the delay from going negative if the clock passes kickoff between
                // the two reads.
                mHandler.sendEmptyMessageDelayed(MSG_MATCH_STARTED,
                        Math.max(dateTime - System.currentTimeMillis(), 0));
            }
        }
    }

    @Override
    public void onRequestFinishedSuccess(final DataService.WORKER_TYPE workerType, final Bundle payload) {
        if (payload != null) {
            switch (workerType) {
                case GET_MATCHES_ALERTS:
                    final List<AlertMatch> alerts = payload.getParcelableArrayList("result");
                    if (mMatch != null && alerts != null) {
                        // If the match is not in the list, an all-off alert is used, so the menu
                        // item still becomes enabled.
                        AlertMatch alert = new AlertMatch(mMatch.id, false, false, false);
                        for (final AlertMatch currentAlert : alerts) {
                            if (currentAlert.id.equals(mMatch.id)) {
                                alert = currentAlert;
                                break;
                            }
                        }
                        setAlert(alert);
                    }
                    break;
                case GET_PREV_NEXT_MATCH:
                    final ArrayList<Match> matchesResult = Parcels.unwrap(payload.getParcelable("result"));
                    // With a known match, only the entry with the same id replaces it. The header
                    // is drawn again and invalidated when that match is not finished.
                    if (mMatch != null) {
                        if (matchesResult != null && !matchesResult.isEmpty()) {
                            for (final Match match : matchesResult) {
                                if (match.id.equals(mMatch.id)) {
                                    setMatch(match);
                                    if (!match.isFinished()) {
                                        initHeaderMatch();
                                        header.invalidate();
                                    }
                                    break;
                                }
                            }
                        }
                    } else if (matchesResult != null && !matchesResult.isEmpty()) {
                        // With no match yet, the first unfinished entry is chosen. If every entry
                        // is finished, the loop ends on the last one: [finished, finished,
                        // upcoming] gives the upcoming match, and [finished, finished] gives the
                        // second.
                        Match currentMatch = null;
                        for (Match match : matchesResult) {
                            currentMatch = match;
                            if (!match.isFinished()) {
                                break;
                            }
                        }
                        setMatch(currentMatch);
                    }
                    break;
                case GET_MATCH_RESULT:
                    // getInt yields 0 for a missing key, so a payload without scores shows 0 to 0.
                    int score1 = payload.getInt("homeScore");
                    int score2 = payload.getInt("awayScore");
                    mScore1.setText(String.valueOf(score1));
                    mScore2.setText(String.valueOf(score2));
                    break;
            }
        }
    }

    @Override
    public void onRequestFinishedError(final DataService.WORKER_TYPE workerType, final Bundle payload) {
    }

    /**
     * The match is stored first, because both the kickoff scheduling and the header read mMatch.
     */
    private void setMatch(final Match match) {
        mMatch = match;
        sendMatchStartedMessage();
        initHeaderMatch();
    }

    private void setAlert(final AlertMatch alert) {
        mAlert = alert;
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.match_details_menu, menu);
        final MenuItem alerts = menu.findItem(R.id.alerts_match_details_menu);
        alerts.setVisible(false);
        // Enabled only once the alert settings are known. The icon is "on" when any of goals,
        // events or line-ups is set.
        alerts.setEnabled(mAlert != null);
        alerts.setIcon(mAlert != null && (mAlert.goals || mAlert.events || mAlert.lineups) ? R.drawable.alert_icon_on : R.drawable.alert_icon_off);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The superclass gets the first chance; only items it leaves unhandled are processed here.
        boolean result = super.onOptionsItemSelected(item);
        if (!result) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    result = true;
                    break;
                case R.id.alerts_match_details_menu:
                    if (mAlert != null) {
                        AlertsDialogFragment.newInstance(mAlert).show(
                                getSupportFragmentManager(), AlertsDialogFragment.class.getSimpleName());
                    }
                    result = true;
                    break;
            }
        }
        return result;
    }

    @Override
    public void onChange(final String id, final boolean lineups,
                         final boolean events, final boolean goals) {
        // With every option off, the alert is unregistered instead of being registered with
        // nothing selected.
        if (!lineups && !events && !goals) {
            loadRequest(DataService.WORKER_TYPE.UNREGISTER_MATCH_ALERT,
                    RequestManagerHelper.getUnregisterMatchAlertBundle(id));
        } else {
            loadRequest(DataService.WORKER_TYPE.REGISTER_MATCH_ALERT,
                    RequestManagerHelper.getRegisterMatchAlertBundle(id, goals, events, lineups));
        }
        // Local state changes at once, without waiting for the request's answer, so the menu icon
        // reflects the choice immediately.
        mAlert = new AlertMatch(id, lineups, events, goals);
        supportInvalidateOptionsMenu();
    }

    /**
     * The adapter keeps its match from construction, so taking a newer mMatch into the pages needs
     * a new adapter.
     */
    public void reloadAdapter() {
        mAdapter = new MatchFragmentPagerAdapter(getSupportFragmentManager(), mMatch);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mIndexPage);
    }

    private void initHeaderMatch() {
        if (mMatch != null) {
            mTeam1Name.setText(mMatch.part_a1_name);
            mTeam2Name.setText(mMatch.part_b1_name);
            if (mMatch.isFinished() || mMatch.isLive()) {
                // Both scores negative are taken as "no score yet" and shown as 0 to 0; otherwise
                // the raw values are shown.
                if (mMatch.full_score_a < 0 && mMatch.full_score_b < 0) {
                    mScore1.setText("0");
                    mScore2.setText("0");
                } else {
                    mScore1.setText(String.valueOf(mMatch.full_score_a));
                    mScore2.setText(String.valueOf(mMatch.full_score_b));
                }
            } else {
                // Before kickoff, dashes stand in for the score.
                mScore1.setText("-");
                mScore2.setText("-");
            }

            // Penalty fields are shown only when either side scored a penalty; otherwise their
            // visibility and text are left as they were.
            if (mMatch.ps_a > 0 || mMatch.ps_b > 0) {
                mPenalty1.setVisibility(View.VISIBLE);
                mPenalty1.setText(String.valueOf(mMatch.ps_a));
                mPenalty2.setVisibility(View.VISIBLE);
                mPenalty2.setText(String.valueOf(mMatch.ps_b));
            }
            if (mMatch.isLive()) {
                mCompetitionTime.setText(getString(R.string.matches_live));
            } else {
                mCompetitionTime.setText(Helper.format(mMatch.dateTime, "dd/MM 'às' HH:mm"));
            }
            // The venue falls back to the competition name when no place is given.
            if (TextUtils.isEmpty(mMatch.place_name)) {
                mStadium.setText(mMatch.comp_name);
            } else {
                mStadium.setText(mMatch.place_name);
            }

            // The venue text goes through an auto-resizing view sized to the stadium field, and
            // its text is then copied back.
            AutoResizableTextView newText = new AutoResizableTextView(this);
            newText.setText(mStadium.getText());
            newText.setMinTextSize(12);
            newText.resizeText(mStadium.getWidth(), mStadium.getHeight());

            mStadium.setText(newText.getText());

            mTeam1Logo.setUrl(mMatch.homeTeamLogo);
            mTeam2Logo.setUrl(mMatch.awayTeamLogo);
        }
    }

    /**
     * Page 0 is the countdown before kickoff and the timeline once the match is live or finished.
     * Page 1 is line-ups, page 2 is stats, page 3 is the players and page 4 the club's tweets.
     */
    private class MatchFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fixed for the adapter's lifetime; every page is built from this match.
         */
        private final Match match;

        MatchFragmentPagerAdapter(final FragmentManager fm, final Match match) {
            super(fm);
            this.match = match;
        }

        @Override
        public Fragment getItem(final int i) {
            Fragment result;
            switch (i) {
                case 1:
                    result = LineUpsFragment.newInstance(match).setTimeLineFragment(timeLineFragment);
                    break;
                case 2:
                    result = StatsFragment.newInstance(match);
                    break;
                case 3:
                    result = MatchPlayersFragment.newInstance(match);
                    break;
                case 4:
                    result = TwitterMatchesFragment.newInstance();
                    break;
                case 0:
                default:
                    // Before kickoff page 0 is a new countdown; once the match is live or finished
                    // it is the shared timeline.
                    result = !match.isFinished() && !match.isLive() ? CountDownFragment.newInstance(match)
                            : timeLineFragment;
                    break;
            }
            return result;
        }

        /**
         * The countdown has its own id, so after kickoff the pager finds no fragment under page 0's
         * id and asks getItem for the timeline instead of re-attaching the countdown.
         */
        @Override
        public long getItemId(final int position) {
            return position == 0 && match.isPreMatch() ? getCount() : position;
        }

        @Override
        public int getItemPosition(final Object object) {
            // Every notifyDataSetChanged therefore drops all current pages and asks getItem again.
            return POSITION_NONE;
        }

        /**
         * No page without a match: each page is built around it.
         */
        @Override
        public int getCount() {
            return match != null ? 5 : 0;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            String result;
            switch (position) {
                case 1:
                    result = getString(R.string.matches_lineups_title);
                    break;
                case 2:
                    result = getString(R.string.matches_stats_title);
                    break;
                case 3:
                    result = getString(R.string.squad_players_title);
                    break;
                case 4:
                    result = getString(R.string.twitter);
                    break;
                case 0:
                default:
                    result = getString(R.string.matches_events_title);
                    break;
            }
            return result;
        }
    }
}
