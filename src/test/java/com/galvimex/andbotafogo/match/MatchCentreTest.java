/*
 * Tests the match centre under Robolectric with two fixtures read from a JSON file on disk: the
 * played previous match and the upcoming next one. open() wraps a Match with Parceler as the
 * extra_match extra, builds MatchesActivity and waits until pager page 0 has a view. Pages are
 * then found through the tag FragmentPagerAdapter gives each fragment. The tests cover the
 * countdown and its swap to the timeline at kick-off, the timeline rows and their parcelling,
 * lineups, stats, players, an intent with no match, and live score polling. The activity field is
 * shared state: open() must run before pager(), page() or header reads.
 */
package com.galvimex.andbotafogo.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.TestHost;
import com.galvimex.andbotafogo.bo.TimelineEvent;
import com.galvimex.andbotafogo.fragment.CountDownFragment;
import com.galvimex.andbotafogo.fragment.MatchPlayersFragment;
import com.galvimex.andbotafogo.fragment.TimeLineFragment;
import com.galvimex.andbotafogo.phone.MatchesActivity;
import com.galvimex.gsm.bo.Match;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** J5: the match centre of the previous match (2301, played) and of the next one (2302). */
@RunWith(RobolectricTestRunner.class)
public class MatchCentreTest {

    /**
     * Application context used to build matches and intents and to read strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(). The kick-off test later reassigns it to a second screen.
     */
    private MatchesActivity activity;

    @Before
    public void server() {
        TestHost.server();
    }

    @Test
    public void countdownBeforeKickOff() throws Exception {
        open(match("next"));
        Fragment page = page(0);
        assertTrue(page instanceof CountDownFragment);
        // Day is at least two digits and second exactly two, so the fields are zero-padded.
        assertTrue(text(page.getView(), R.id.day).matches("\\d{2,}"));
        assertTrue(text(page.getView(), R.id.second).matches("\\d{2}"));
        // Before kick-off the header shows "-" in place of a score.
        assertEquals("-", text(activity.findViewById(R.id.header), R.id.score_1));
    }

    @Test
    public void timelineReplacesTheCountdownAtKickOff() throws Exception {
        open(match("next"));
        // Kick-off is set 4 seconds ahead, in epoch seconds. For example, at 1000.2 s this gives
        // 1004.
        long kickOff = System.currentTimeMillis() / 1000 + 4;
        Intent intent = new Intent(app, MatchesActivity.class).putExtra("extra_match",
                Parcels.wrap(new Match(app, json().getJSONObject("next").put("datetime_utc", kickOff))));
        // This second screen stays running until it is paused and stopped below, so it can check
        // what happens to a screen that is away at kick-off.
        ActivityController<MatchesActivity> leftBeforeKickOff = Robolectric.buildActivity(MatchesActivity.class, intent).setup();
        // Builds another screen from the same intent and makes it the one the helpers read.
        open(intent);
        assertTrue(page(0) instanceof CountDownFragment);
        leftBeforeKickOff.pause().stop();
        // Sleeps real time until 100 ms past kick-off. With kickOff 1004 and now at 1000200 ms,
        // that is 1004000 - 1000200 + 100 = 3900 ms.
        Thread.sleep(kickOff * 1000 - System.currentTimeMillis() + 100);
        // The countdown's next tick, then the kick-off message.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(page(0) instanceof TimeLineFragment);
        // After the swap, both the new page 0 and page 1 are still attached.
        assertTrue(page(0).isAdded() && page(1).isAdded());
        // The countdown has stopped: it no longer rebuilds the pager back to page 0.
        pager().setCurrentItem(2);
        // Three seconds cover several would-be ticks, so any tick still running would have moved
        // the pager back to page 0.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(2, pager().getCurrentItem());
        // A screen left before kick-off has no tick: the kick-off message alone swaps its page 0.
        activity = leftBeforeKickOff.start().resume().get();
        // Delivers the queued kick-off message to the resumed screen.
        ShadowLooper.idleMainLooper();
        assertTrue(page(0) instanceof TimeLineFragment);
    }

    @Test
    public void timelineOfAPlayedMatch() throws Exception {
        open(match("prev"));
        final ListView list = (ListView) page(0).getView().findViewById(R.id.lv_timeline);
        // Rows arrive after a load, so the test waits until more than three are laid out.
        runUntil(() -> list.getChildCount() > 3);
        // Oldest first: kick-off, the away side's yellow card, the home side's goal.
        View card = list.getChildAt(1);
        assertEquals("Bruno Teixeira", text(card, R.id.teamBPlayerName));
        // Events of the away side appear in the team B column.
        assertEquals(View.VISIBLE, card.findViewById(R.id.teamBEventView).getVisibility());
        View goal = list.getChildAt(2);
        assertEquals("Rafael Monteiro", text(goal, R.id.teamAPlayerName));
        assertEquals(View.INVISIBLE, goal.findViewById(R.id.teamBEventView).getVisibility());
        assertEquals("23'", text(goal, R.id.text_view_event));
        // 11 events in all; item 10 is the last one, the full-time event read below.
        assertEquals(11, list.getCount());
        // A period event keeps its period and comment through a Parcel, as in saved state.
        Parcel parcel = Parcel.obtain();
        ((TimelineEvent) list.getAdapter().getItem(10)).writeToParcel(parcel, 0);
        // Rewinds the parcel so it is read from the start, as a restore would.
        parcel.setDataPosition(0);
        TimelineEvent end = TimelineEvent.CREATOR.createFromParcel(parcel);
        assertEquals("2H", end.period);
        assertEquals("Fim de jogo: Exemplo FC 2 x 1 Estrela do Norte", end.message);
    }

    @Test
    public void lineupsOnThePitch() throws Exception {
        open(match("prev"));
        final View view = page(1).getView();
        // 22 pins means both starting elevens are placed. The container may not exist until the
        // lineup has loaded.
        runUntil(() -> view.findViewById(R.id.pins_container) != null
                && ((ViewGroup) view.findViewById(R.id.pins_container)).getChildCount() == 22);
        // A pin shows the player's name split over two lines.
        assertTrue(texts(view.findViewById(R.id.pins_container)).contains("Marcelo\nViana"));
        assertEquals("EXEMPLO FC", text(view, R.id.home_team_name));
        // Under the pitch: each line's header, with both teams, then its players side by side.
        ExpandableListView list = (ExpandableListView) view.findViewById(R.id.expandableListView);
        ExpandableListAdapter lines = list.getExpandableListAdapter();
        // Group 0 must hold 16 child rows, the sum as written.
        assertEquals(4 + 3 + 4 + 4 + 1, lines.getChildrenCount(0));
        // Child 0 is the line's header and child 1 the first pair of players.
        View header = lines.getChildView(0, 0, false, null, list);
        assertEquals(app.getString(R.string.lineup_attack_header), text(header, R.id.tvPositonName));
        assertEquals("EXE", text(header, R.id.home_team_name));
        View players = lines.getChildView(0, 1, false, null, list);
        assertEquals("Marcelo Viana", text(players, R.id.tvPlayerHome));
        assertEquals("Caio Ferraz", text(players, R.id.tvPlayerAway));
    }

    @Test
    public void noLineupYetShowsTheEmptyState() throws Exception {
        open(match("next"));
        final View view = page(1).getView();
        // Displayed child 1 of the lineup switcher is the empty state; the list is hidden with
        // GONE.
        runUntil(() -> ((ViewSwitcher) view.findViewById(R.id.content_lineup_switcher)).getDisplayedChild() == 1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.expandableListView).getVisibility());
    }

    @Test
    public void statsOfAPlayedMatch() throws Exception {
        open(match("prev"));
        pager().setCurrentItem(2);
        // page(2) is null until the pager has created that fragment, so the wait checks the
        // fragment and then its view.
        runUntil(() -> page(2) != null && page(2).getView() != null);
        final ListView list = (ListView) page(2).getView().findViewById(R.id.stats_list_view);
        runUntil(() -> list.getChildCount() > 0);
        View corners = list.getChildAt(0);
        assertEquals(app.getString(R.string.match_stats_corners), text(corners, R.id.stats_title));
        assertEquals("7", text(corners, R.id.stats_team_a_value));
        assertEquals("4", text(corners, R.id.stats_team_b_value));
        // Row 4 is built straight from the adapter, since it may not be laid out on screen.
        View onTarget = list.getAdapter().getView(4, null, list);
        assertEquals(app.getString(R.string.match_stats_shots_on_target), text(onTarget, R.id.stats_title));
        assertEquals("6", text(onTarget, R.id.stats_team_a_value));
    }

    @Test
    public void playersOfBothTeams() throws Exception {
        open(match("prev"));
        pager().setCurrentItem(3);
        runUntil(() -> page(3) != null && page(3).getView() != null);
        final View view = page(3).getView().findViewById(R.id.expandablePlayersListView);
        runUntil(() -> texts(view).contains("Marcelo Viana"));
        assertTrue(texts(view).contains("Caio Ferraz"));
        assertTrue(texts(view).contains(app.getString(R.string.lineup_attack_header)));
        // Loaded again, each player is listed once.
        ExpandableListAdapter lines = ((ExpandableListView) view).getExpandableListAdapter();
        // Records the row count before a reload. An equal count afterwards shows the reload
        // replaced the players rather than appending them again.
        final int rows = lines.getChildrenCount(0);
        ((MatchPlayersFragment) page(3)).refresh();
        // Lets the refresh's background load finish before counting again.
        TestHost.settle(1000);
        assertEquals(rows, lines.getChildrenCount(0));
    }

    @Test
    public void openedWithoutAMatchWaitsForOne() {
        // The intent has no extra_match, and the content switcher must stay on child 0.
        activity = Robolectric.buildActivity(MatchesActivity.class, new Intent(app, MatchesActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ViewSwitcher) activity.findViewById(R.id.content_switcher)).getDisplayedChild());
    }

    @Test
    public void liveScoreIsPolled() throws Exception {
        // A playing status with -1 scores makes the header show the live label. The score comes
        // only from polling, which must reach 2-1.
        JSONObject live = json().getJSONObject("prev").put("fk_status_id", Match.STATUS_PLAYING)
                .put("full_score_a", -1).put("full_score_b", -1);
        open(new Match(app, live));
        final View header = activity.findViewById(R.id.header);
        assertEquals(app.getString(R.string.matches_live), text(header, R.id.competition_time));
        runUntil(() -> "2".equals(text(header, R.id.score_1)));
        assertEquals("1", text(header, R.id.score_2));
    }

    /**
     * Read from a path relative to the working directory. The "flux" object holds the "prev" and
     * "next" matches.
     */
    private static JSONObject json() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(
                new File("stubs/data/www.club-site.example/json/prevnext.json").toPath()), StandardCharsets.UTF_8))
                .getJSONObject("flux");
    }

    private Match match(String which) throws Exception {
        return new Match(app, json().getJSONObject(which));
    }

    private void open(Match match) throws Exception {
        open(new Intent(app, MatchesActivity.class).putExtra("extra_match", Parcels.wrap(match)));
    }

    private void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(MatchesActivity.class, intent).setup().get();
        runUntil(() -> page(0) != null && page(0).getView() != null);
    }

    private ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.viewPager);
    }

    private Fragment page(int position) {
        // FragmentPagerAdapter tags each fragment as "android:switcher:" + pager id + ":" + item
        // id. The lookup returns null for a page not yet created.
        long id = ((FragmentPagerAdapter) pager().getAdapter()).getItemId(position);
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Collects the texts of every TextView under the view, depth-first in child order.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private void runUntil(Callable<Boolean> done) {
        // Fails the test if the condition is not met within TestHost's wait.
        assertTrue(TestHost.runUntil(done));
    }
}
