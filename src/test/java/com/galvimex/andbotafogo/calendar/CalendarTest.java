/*
 * Exercises the month calendar screen against data served by a StandIn server, which is reset
 * before each test. The tests cover months and match rows, row clicks and long presses, keeping
 * the chosen competition, two parser cases, the month grid's height, and match and team alert
 * dialogs. The helpers read rows straight from the list adapter: items are String headers and
 * Match rows, match finds one by id, and bell reads the AlertMatch tag on a row's alerts view.
 * open and setBell wait through TestHost, so each step sees the background work and saved alerts
 * of the previous one.
 */
package com.galvimex.andbotafogo.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.TestHost;
import com.galvimex.andbotafogo.bo.AlertMatch;
import com.galvimex.andbotafogo.data.workers.GetCalendarByMonthWorker;
import com.galvimex.andbotafogo.dialog.AlertsDialogFragment;
import com.galvimex.andbotafogo.dialog.ChooseCompetitionDialog;
import com.galvimex.andbotafogo.fragment.ConfrontationFragment;
import com.galvimex.andbotafogo.phone.CalendarMatchesActivity;
import com.galvimex.andbotafogo.phone.MatchesActivity;
import com.galvimex.andbotafogo.views.calendar.MonthGridView;
import com.galvimex.gsm.bo.Match;
import com.galvimex.gsm.workers.GetMatchsConfrontationsWorker;
import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;

/** J6 and J7: the calendar by month, its competition filter, head-to-head, match and team alerts. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Before
    public void server() {
        // Reset returns the server to its starting data, so alerts saved by an earlier test do not
        // leak into this one.
        TestHost.server().reset();
    }

    @Test
    public void monthsAndMatchesShowARowOpensTheMatchAndHeadToHeadOpens() throws Exception {
        final CalendarMatchesActivity calendar = open();
        List<String> headers = new ArrayList<String>();
        for (Object item : items(calendar)) {
            if (item instanceof String) {
                headers.add((String) item);
            }
        }
        // Without a saved choice the calendar shows the Brasileirão (363): four matches.
        assertEquals(3, headers.size());
        // The first header must read this month and year in any letter case.
        assertTrue(headers.get(0), headers.get(0).matches("(?i)dezembro 2026"));
        assertOnlyCompetition(calendar, 363L, 4);

        ListView list = list(calendar);
        // The position counts header rows too, because it is taken from the flattened adapter
        // items.
        int position = items(calendar).indexOf(match(calendar, "900103"));
        // The list opens at the first coming match, below its month's header.
        assertEquals(position, list.getFirstVisiblePosition());
        // getView with no convertView builds a fresh row, so rows that are off screen can be
        // inspected as well.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals("Mar Azul", ((TextView) row.findViewById(R.id.team2_name)).getText().toString());
        list.performItemClick(row, position, position);
        Intent started = shadowOf(calendar).getNextStartedActivity();
        assertEquals(MatchesActivity.class.getName(), started.getComponent().getClassName());

        // A long press on a row opens the head-to-head of its two teams: the club and Rubro-Negro do Sul.
        position = items(calendar).indexOf(match(calendar, "900101"));
        // The long-click listener is called directly with the fresh row, as the list itself would
        // on a long press.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
        final View table = calendar.findViewById(R.id.points);
        // Waits until the head-to-head table is shown, that is, until its data has arrived.
        runUntil(() -> table.isShown());
        // The value is read from the first team's column of the goals-against row.
        assertEquals("4", ((TextView) calendar.findViewById(R.id.goalsagainst).findViewById(R.id.team1_value)).getText().toString());
    }

    @Test
    public void aHeadToHeadReplyWithoutFluxGivesAnEmptyResult() throws Exception {
        // A reply with no flux key parses to an empty list, not null, unlike the malformed
        // calendar below.
        assertTrue(new GetMatchsConfrontationsWorker(RuntimeEnvironment.getApplication())
                .parseJson(new JSONObject("{}"), new Bundle()).isEmpty());
    }

    @Test
    public void chosenCompetitionStaysAfterAReload() throws Exception {
        CalendarMatchesActivity calendar = open();
        shadowOf(calendar).clickMenuItem(R.id.calendar_competition_image);
        ShadowLooper.idleMainLooper();
        // The competition dialog is looked up under ConfrontationFragment's simple name, the tag
        // under which it is found.
        DialogFragment dialog = (DialogFragment) calendar.getSupportFragmentManager()
                .findFragmentByTag(ConfrontationFragment.class.getSimpleName());
        assertTrue(dialog instanceof ChooseCompetitionDialog);
        ListView competitions = (ListView) dialog.getDialog().findViewById(R.id.list);
        // The competitions and the "all" entry.
        assertEquals(3, competitions.getCount());
        int copa = -1;
        for (int i = 0; i < competitions.getCount(); i++) {
            // Rows are Competition objects, and the loop picks the one with id 563.
            if (((com.galvimex.andbotafogo.bo.Competition) competitions.getItemAtPosition(i)).id == 563L) {
                copa = i;
            }
        }
        // A null view is allowed here, because the dialog's list handles the click by position.
        competitions.performItemClick(null, copa, copa);
        ShadowLooper.idleMainLooper();
        assertOnlyCompetition(calendar, 563L, 2);

        // Opened again, the competitions load again and the choice stays.
        assertOnlyCompetition(open(), 563L, 2);
    }

    @Test
    public void anEmptyCompetitionListStillOpensTheCalendar() {
        // Points the server at a folder whose competition list is empty. The test passes if setup
        // and a second of work raise nothing.
        StandIn.start(new File("src/test/data/no_competitions"));
        Robolectric.buildActivity(CalendarMatchesActivity.class).setup();
        TestHost.settle(1000);
    }

    @Test
    public void aMalformedMatchFailsTheCalendarRequest() throws Exception {
        // A MatchList entry that is a number rather than an object makes the whole parse return
        // null.
        assertNull(new GetCalendarByMonthWorker(RuntimeEnvironment.getApplication())
                .parseJson(new JSONObject("{\"Data\": {\"MatchList\": [1]}}"), new Bundle()));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aMonthStartingInWeekZeroDrawsThoseDays() {
        MonthGridView grid = new MonthGridView(RuntimeEnvironment.getApplication());
        grid.setText("1");
        grid.setMonth(2027, Calendar.FEBRUARY);
        // measure(0, 0) is UNSPECIFIED in both dimensions, so the height follows from the number
        // of week rows.
        grid.measure(0, 0);
        int february = grid.getMeasuredHeight();
        // January 2027 starts on a Friday, in week 0 here: five rows to February's four.
        grid.setMonth(2027, Calendar.JANUARY);
        grid.measure(0, 0);
        // The height is expected to grow with the row count: for a February of 400 px, January
        // must measure 500. The multiplication comes first so that integer division loses no
        // precision.
        assertEquals(5 * february / 4, grid.getMeasuredHeight());
    }

    @Test
    public void matchAlertFromTheBellIsKeptAndClearedAndTeamAlertsCoverEveryComingMatch() throws Exception {
        // The bell set from an earlier screen must survive opening the calendar again, which shows
        // that the alert is read back from the server.
        setBell(open(), "900103", true);
        CalendarMatchesActivity calendar = open();
        assertTrue(bell(calendar, "900103").goals);

        setBell(calendar, "900103", false);
        calendar = open();
        assertFalse(bell(calendar, "900103").goals);

        // The menu's alert image opens the team alert dialog, where only the lineups switch is
        // turned on and saved.
        shadowOf(calendar).clickMenuItem(R.id.calendar_alert_image);
        ShadowLooper.idleMainLooper();
        save(calendar, R.id.lineups);
        TestHost.settle(400);
        // A bell changed right after the team alert changes its own match.
        setBell(calendar, "900105", true);

        // Reopened, the team alert and the shown coming matches' bells are set ...
        calendar = open();
        for (Match match : matches(calendar)) {
            // Each Match's id is the failure message. A lineups alert must exist exactly for
            // coming matches and must not exist for past ones.
            assertEquals(match.id, match.isPreMatch(), bell(calendar, match.id) != null && bell(calendar, match.id).lineups);
        }
        assertTrue(bell(calendar, "900105").goals);
        shadowOf(calendar).clickMenuItem(R.id.calendar_alert_image);
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) calendar.getSupportFragmentManager()
                .findFragmentByTag(AlertsDialogFragment.class.getSimpleName());
        assertTrue(((SwitchCompat) dialog.getDialog().findViewById(R.id.lineups).findViewById(R.id.switch_button)).isChecked());
        // ... and the stand-in holds one for every coming match, of either competition.
        JSONArray held = new JSONObject(TestHost.read("http://www.soccerdata.example/alerts/match/list?uid="
                + GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()))).getJSONArray("flux");
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < held.length(); i++) {
            // Every held alert must carry a_comp "1", as set through the team alert.
            assertEquals("1", held.getJSONObject(i).getString("a_comp"));
            ids.add(held.getJSONObject(i).getString("id"));
        }
        // The ids are sorted so that the comparison does not depend on the server's order. The
        // list includes coming matches of the competition not shown on screen.
        Collections.sort(ids);
        assertEquals(Arrays.asList("900103", "900104", "900105", "900106"), ids);
    }

    @Test
    public void theMatchCentreShowsTheMatchAlertSet() throws Exception {
        CalendarMatchesActivity calendar = open();
        setBell(calendar, "900103", true);
        ListView list = list(calendar);
        int position = items(calendar).indexOf(match(calendar, "900103"));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        final MatchesActivity matches = Robolectric.buildActivity(MatchesActivity.class,
                shadowOf(calendar).getNextStartedActivity()).setup().get();
        // Waits until the match screen enables its alerts item, which happens once the alert state
        // is known.
        runUntil(() -> shadowOf(matches).getOptionsMenu().findItem(R.id.alerts_match_details_menu).isEnabled());
        MenuItem alerts = shadowOf(matches).getOptionsMenu().findItem(R.id.alerts_match_details_menu);
        // The icon must have been made from alert_icon_on, the drawable for a match with an alert
        // set.
        assertEquals(R.drawable.alert_icon_on, shadowOf(alerts.getIcon()).getCreatedFromResId());
    }

    /** Opens the calendar and waits for its rows and the alerts already set. */
    private static CalendarMatchesActivity open() throws Exception {
        final CalendarMatchesActivity calendar = Robolectric.buildActivity(CalendarMatchesActivity.class).setup().get();
        // Waits until the first coming match's row carries its alert tag, then lets further
        // requests finish.
        runUntil(() -> bellReady(calendar));
        TestHost.settle(400);
        return calendar;
    }

    /**
     * Only the first coming match is checked. With no coming match the result is false, so open
     * times out and fails.
     */
    private static boolean bellReady(CalendarMatchesActivity calendar) {
        for (Match match : matches(calendar)) {
            if (match.isPreMatch()) {
                ListView list = list(calendar);
                View row = list.getAdapter().getView(items(calendar).indexOf(match), null, list);
                // A non-null tag on the alerts view means the row's alert state has been loaded;
                // bell reads this tag.
                return row.findViewById(R.id.alerts).getTag() != null;
            }
        }
        return false;
    }

    private static void setBell(CalendarMatchesActivity calendar, String matchId, boolean on) throws Exception {
        ListView list = list(calendar);
        // Clicking the bell opens the alerts dialog for that match.
        list.getAdapter().getView(items(calendar).indexOf(match(calendar, matchId)), null, list)
                .findViewById(R.id.alerts).performClick();
        ShadowLooper.idleMainLooper();
        // Turning on sets only the goals switch. Turning off clears all three switches before
        // saving.
        if (on) {
            save(calendar, R.id.goals);
        } else {
            AlertsDialogFragment dialog = (AlertsDialogFragment) calendar.getSupportFragmentManager()
                    .findFragmentByTag(AlertsDialogFragment.class.getSimpleName());
            for (int id : new int[] {R.id.lineups, R.id.events, R.id.goals}) {
                ((SwitchCompat) dialog.getDialog().findViewById(id).findViewById(R.id.switch_button)).setChecked(false);
            }
            dialog.getDialog().findViewById(R.id.save).performClick();
        }
        // Lets the save request finish before the next step reads the alerts back.
        TestHost.settle(400);
    }

    /** Turns one switch of the shown alerts dialog on and saves. */
    private static void save(CalendarMatchesActivity calendar, int switchRow) {
        // The dialog is found by the tag AlertsDialogFragment is shown under.
        DialogFragment dialog = (DialogFragment) calendar.getSupportFragmentManager()
                .findFragmentByTag(AlertsDialogFragment.class.getSimpleName());
        ((SwitchCompat) dialog.getDialog().findViewById(switchRow).findViewById(R.id.switch_button)).setChecked(true);
        dialog.getDialog().findViewById(R.id.save).performClick();
    }

    private static AlertMatch bell(CalendarMatchesActivity calendar, String matchId) {
        ListView list = list(calendar);
        View row = list.getAdapter().getView(items(calendar).indexOf(match(calendar, matchId)), null, list);
        // Returns null when the row has no alert tag, which callers check before reading its
        // fields.
        return (AlertMatch) row.findViewById(R.id.alerts).getTag();
    }

    private static void assertOnlyCompetition(CalendarMatchesActivity calendar, long compId, int count) {
        List<Match> matches = matches(calendar);
        assertEquals(count, matches.size());
        for (Match match : matches) {
            assertEquals(compId, match.compId);
        }
    }

    private static ListView list(CalendarMatchesActivity calendar) {
        return (ListView) calendar.findViewById(R.id.list);
    }

    private static List<Object> items(CalendarMatchesActivity calendar) {
        Adapter adapter = list(calendar).getAdapter();
        List<Object> items = new ArrayList<Object>();
        // Items are collected in adapter order, so their indexes are the list positions.
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private static List<Match> matches(CalendarMatchesActivity calendar) {
        List<Match> matches = new ArrayList<Match>();
        for (Object item : items(calendar)) {
            if (item instanceof Match) {
                matches.add((Match) item);
            }
        }
        return matches;
    }

    private static Match match(CalendarMatchesActivity calendar, String id) {
        for (Match match : matches(calendar)) {
            if (match.id.equals(id)) {
                return match;
            }
        }
        // Failing with the id is clearer than going on with an indexOf result of -1.
        throw new AssertionError("no match " + id);
    }

    private static void runUntil(Callable<Boolean> done) {
        // Turns a 10-second timeout into a failed assertion.
        assertTrue(TestHost.runUntil(done));
    }
}
