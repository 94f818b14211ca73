/*
 * Checks the home pager of previous, next and live matches against three feeds: the one set up by
 * TestHost.server, a folder holding only a previous match and a folder holding one live match.
 * Each test builds HomeActivity, waits through TestHost.runUntil for the pager's page count, then
 * reads the header title and the page views, which pager, title and page reach through the
 * fragment at R.id.prev_next_fragment. One test counts the service intents started while the main
 * looper is idled for 25 seconds to check how often matches are requested. TestHost.server is also
 * called after every test.
 */
package com.galvimex.andbotafogo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.foxykeep.datadroid.service.WorkerService;
import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.TestHost;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.fragment.PrevNextItemFragment;
import com.galvimex.andbotafogo.phone.HomeActivity;
import com.galvimex.andbotafogo.phone.MatchesActivity;
import com.galvimex.gsm.bo.Match;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;

/** J3: the previous / next / live match pager on home. */
@RunWith(RobolectricTestRunner.class)
public class HomeMatchesTest {

    /**
     * Runs after every test, including those that called StandIn.start on their own folder.
     */
    @After
    public void sampleData() {
        TestHost.server();
    }

    @Test
    public void pagerShowsPreviousAndNextAndOpensAMatch() throws Exception {
        TestHost.server();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ViewPager pager = pager(home);
        // Two pages, previous then next; the current item is chosen by the fragment, not by the
        // test.
        assertTrue(TestHost.runUntil(() -> pager.getAdapter().getCount() == 2));

        // Without a live match the next one (second entry) is shown, with its date.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(home.getString(R.string.matches_home_next), title(home));
        // Page 1 is the next match; the score checked on page 0 belongs to the previous match.
        View next = page(pager, 1).getView();
        assertEquals("Atlético Litoral", text(next, R.id.abbrev_team_1));
        assertTrue(text(next, R.id.competition_time).startsWith("13/03"));
        assertEquals("2", text(page(pager, 0).getView(), R.id.score_1));

        // Clicking the next-match page starts MatchesActivity with the match wrapped by Parceler
        // under extra_match; its id shows which match was opened.
        next.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MatchesActivity.class.getName(), open.getComponent().getClassName());
        Match match = Parcels.unwrap(open.getParcelableExtra("extra_match"));
        assertEquals("2302", match.id);
    }

    @Test
    public void pollsOnceEachPeriodAfterAResume() throws Exception {
        TestHost.server();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final ViewPager pager = pager(controller.get());
        assertTrue(TestHost.runUntil(() -> pager.getAdapter().getCount() == 2));
        // Covered by a dialog: paused and resumed, not stopped.
        controller.pause().resume();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearStartedServices();
        // Idling the main looper for 25 seconds runs the delayed tasks due within that time; each
        // started service carrying the prev/next worker type counts as one load.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        int loads = 0;
        for (Intent request; (request = app.getNextStartedService()) != null; ) {
            // The worker type travels as the enum's ordinal, so it is compared with
            // GET_PREV_NEXT_MATCH.ordinal(); -1 stands for an intent without that extra.
            if (request.getIntExtra(WorkerService.EXTRA_WORKER_TYPE, -1) == DataService.WORKER_TYPE.GET_PREV_NEXT_MATCH.ordinal()) {
                loads++;
            }
        }
        // Exactly one load is allowed in that window, so the pause and resume must not leave two
        // periodic requests running.
        assertEquals(1, loads);
        // A header made without a match shows nothing.
        controller.get().getSupportFragmentManager().beginTransaction().add(PrevNextItemFragment.newInstance(), null).commitNow();
    }

    @Test
    public void singleMatchIsShown() throws Exception {
        // A feed holding only the previous match: the pager shows it alone.
        StandIn.start(new File("src/test/data/home_single"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ViewPager pager = pager(home);
        // The feed has one match, so the pager has one page at item 0 with the finished-match
        // title.
        assertTrue(TestHost.runUntil(() -> pager.getAdapter().getCount() == 1));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(home.getString(R.string.matches_home_finish), title(home));
    }

    @Test
    public void liveScoreIsRefreshed() throws Exception {
        // A feed holding one match, live; the live score comes from the Stats API.
        StandIn.start(new File("src/test/data/home_live"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ViewPager pager = pager(home);
        // A live match gives a single page with the live title.
        assertTrue(TestHost.runUntil(() -> pager.getAdapter().getCount() == 1));
        assertEquals(home.getString(R.string.matches_live), title(home));

        final View live = page(pager, 0).getView();
        // The wait ends only when the refreshed live score has set score_1 to 1; score_2 is then
        // read once.
        assertTrue(TestHost.runUntil(() -> "1".equals(text(live, R.id.score_1))));
        assertEquals("0", text(live, R.id.score_2));
    }

    private static ViewPager pager(HomeActivity home) {
        // Finds the pager inside the fragment with id prev_next_fragment; its view must already
        // exist, or getView gives null and this throws.
        return (ViewPager) home.getSupportFragmentManager().findFragmentById(R.id.prev_next_fragment)
                .getView().findViewById(R.id.pager);
    }

    private static String title(HomeActivity home) {
        return text(home.getSupportFragmentManager().findFragmentById(R.id.prev_next_fragment).getView(), R.id.title);
    }

    /**
     * The cast assumes the adapter holds support fragments.
     */
    private static Fragment page(ViewPager pager, int position) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /**
     * Reads the text of the TextView with that id under view; a missing id throws
     * NullPointerException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
