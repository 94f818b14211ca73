/*
 * Robolectric tests that drive StandingsActivity against the server kept by TestHost, which is
 * reset before each test. They check what its three ViewPager pages list: the default
 * competition's table, top scorers and cards, then the rounds and lists of the other competition
 * once it is chosen from the menu dialog. Each test starts with open(), which waits until the
 * pager adapter has three pages, and chooseCup() relies on that state to open the menu dialog.
 * rows() is the shared reader: it polls the fragment manager for an attached page of the given
 * class and collects one text per non-header row. Two tests go further: one clicks a match to
 * reach the head-to-head screen, and one feeds StandingsPage a result directly.
 */
package com.galvimex.andbotafogo.standings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.TestHost;
import com.galvimex.andbotafogo.bo.Competition;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.fragment.ConfrontationFragment;
import com.galvimex.andbotafogo.fragment.standings.CardsPage;
import com.galvimex.andbotafogo.fragment.standings.StandingsPage;
import com.galvimex.andbotafogo.fragment.standings.TopScorersPage;
import com.galvimex.andbotafogo.phone.StandingsActivity;
import com.galvimex.gsm.bo.Match;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;

/** J8: league table or group rounds, top scorers and cards of the chosen competition. */
@RunWith(RobolectricTestRunner.class)
public class StandingsTest {

    @Before
    public void server() {
        // Every test starts from a reset server, so answers or state left by an earlier test do
        // not carry over.
        TestHost.server().reset();
    }

    @Test
    public void leagueTableOfTheDefaultCompetition() {
        StandingsActivity activity = open();
        // The expected list is the table order given by the server data, so a change in sorting or
        // in the data files breaks this equality.
        List<String> teams = rows(activity, StandingsPage.class, R.id.label);
        assertEquals(Arrays.asList("Exemplo FC", "Verde Vale", "Rubro-Negro do Sul", "Imortal do Pampa", "União Tricolor", "Porto Praiano", "Mar Azul"), teams);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.standingsPager);
        // Page 0 of the adapter is the standings page, and its title names the default
        // competition.
        assertEquals("BRASILEIRÃO", pager.getAdapter().getPageTitle(0).toString());
    }

    @Test
    public void topScorersPage() {
        // The pager is left on page 0, yet page 1 can be read because ViewPager by default keeps
        // one page on each side of the current one alive with its view.
        assertEquals(Arrays.asList("Ígor Mesquita", "Jonas Peixoto", "Fininho Lobato"), rows(open(), TopScorersPage.class, R.id.label));
    }

    @Test
    public void cardsPage() {
        StandingsActivity activity = open();
        ((ViewPager) activity.findViewById(R.id.standingsPager)).setCurrentItem(2);
        // The cards page is two positions from page 0, beyond that one-page neighbourhood, so the
        // pager must move to item 2 first or rows() would find no view and time out.
        assertEquals(Arrays.asList("Hélio Mourão", "Gregório Lins", "Vilmar Santana"), rows(activity, CardsPage.class, R.id.label));
    }

    @Test
    public void choosingTheCupShowsItsRoundsAndReloadsThePages() {
        StandingsActivity activity = open();
        chooseCup(activity);

        // Only rows whose view contains a title_text_view count here, so the match rows listed
        // under each round title are left out of the list.
        assertEquals(Arrays.asList("Oitavas de final", "Quartas de final"), rows(activity, StandingsPage.class, R.id.title_text_view));
        // rows() stops at its first non-empty read and does not wait for particular names, so a
        // page still showing the default competition's scorers would fail this check rather than
        // wait for the reload.
        assertEquals(Arrays.asList("Saulo Varela", "Anselmo Cunha"), rows(activity, TopScorersPage.class, R.id.label));
        ((ViewPager) activity.findViewById(R.id.standingsPager)).setCurrentItem(2);
        assertEquals(Arrays.asList("Marcos Tinoco", "Márcio Fontes"), rows(activity, CardsPage.class, R.id.label));
    }

    @Test
    public void aGroupMatchOpensTheHeadToHead() {
        final StandingsActivity activity = open();
        chooseCup(activity);
        // This call is used only to wait until the round list is loaded before clicking in it.
        rows(activity, StandingsPage.class, R.id.title_text_view);

        // Row 1, under the first round's header: União Tricolor x Exemplo FC.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof StandingsPage && f.getView() != null) {
                ListView list = (ListView) f.getView().findViewById(R.id.list);
                // The row view is built fresh by the adapter and passed as ListView would pass it;
                // every attached StandingsPage gets the same click at position 1.
                list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
            }
        }
        // Running the main looper lets the fragment transaction started by the click complete
        // before the fragment in android.R.id.content is looked up.
        ShadowLooper.idleMainLooper();
        final View table = activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        // The points row appears once the head-to-head data has been loaded and shown, so its
        // visibility is the signal to wait for.
        assertTrue(TestHost.runUntil(() -> table.findViewById(R.id.points) != null && table.findViewById(R.id.points).isShown()));
        // The goals-for row holds one value per team, and team2_value is the second team's, which
        // is 3 for this pairing in the server data.
        assertEquals("3", ((TextView) table.findViewById(R.id.goalsfor).findViewById(R.id.team2_value)).getText().toString());
    }

    @Test
    public void roundsSharingMatchDaysAreSortedAndNumberedFromTheFirstOnEachLoad() throws Exception {
        StandingsActivity activity = open();
        chooseCup(activity);
        rows(activity, StandingsPage.class, R.id.title_text_view);
        ArrayList<Match> matches = new ArrayList<Match>();
        // i % 3 + 1 cycles 1, 2, 3, 1, … (for example, i = 4 gives 2), so the three match days
        // arrive interleaved and the page has to group and sort them itself.
        for (int i = 0; i < 64; i++) {
            matches.add(new Match(activity, new JSONObject("{\"matchDay\": " + (i % 3 + 1) + ", \"roundType\": \"Round\", \"dateTime\": \"02/07/2027 19:00:00\"}")));
        }
        Bundle loaded = new Bundle();
        // The key is the Match class's simple name plus "_List", giving "Match_List", which is the
        // key the page reads the loaded matches from.
        loaded.putParcelableArrayList(Match.class.getSimpleName() + "_List", matches);
        // Loaded twice, as when the page's view is made again.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Calling the callback directly skips the data service, so the same Bundle can be
            // delivered twice without any network wait.
            if (f instanceof StandingsPage && f.getView() != null) {
                ((StandingsPage) f).onRequestFinishedSuccess(DataService.WORKER_TYPE.GET_GROUP_RANKINGS, loaded);
                ((StandingsPage) f).onRequestFinishedSuccess(DataService.WORKER_TYPE.GET_GROUP_RANKINGS, loaded);
            }
        }
        // Exactly three titles means the second load replaced the first one's rounds instead of
        // adding to them, and numbering restarted at the first round.
        assertEquals(Arrays.asList("1ª Rodada", "2ª Rodada", "3ª Rodada"), rows(activity, StandingsPage.class, R.id.title_text_view));
    }

    @Test
    public void anEmptyCompetitionListLeavesNoPages() {
        // StandIn.start is given the no_competitions data folder, so the competition list arrives
        // empty.
        StandIn.start(new File("src/test/data/no_competitions"));
        // open() is not used here, because it waits for three pages that never appear in this
        // case.
        StandingsActivity activity = Robolectric.buildActivity(StandingsActivity.class).setup().get();
        ViewSwitcher switcher = (ViewSwitcher) activity.findViewById(R.id.content_switcher);
        // Waiting until the switcher shows child 1 makes sure the empty competition answer has
        // been handled before the page count is checked.
        assertTrue(TestHost.runUntil(() -> switcher.getDisplayedChild() == 1));
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.standingsPager)).getAdapter().getCount());
    }

    /** Opens the screen and waits for the competitions: the three pages of the default one. */
    private static StandingsActivity open() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist before they are looked up.
        final StandingsActivity activity = Robolectric.buildActivity(StandingsActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.standingsPager);
        // The adapter reports three pages only once the competitions have loaded, so this is the
        // wait for the first data.
        assertTrue(TestHost.runUntil(() -> pager.getAdapter().getCount() == 3));
        return activity;
    }

    /** Picks the cup (563) in the competition dialog of the menu: one of two competitions. */
    private static void chooseCup(StandingsActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.calendar_competition_image);
        // The dialog is shown through a fragment transaction, which runs only when the main looper
        // is idled; without this step the tag lookup below returns null.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ConfrontationFragment.class.getSimpleName());
        ListView competitions = (ListView) dialog.getDialog().findViewById(R.id.list);
        // The server data lists two competitions, so the cup index below can only be 0 or 1.
        assertEquals(2, competitions.getCount());
        // The dialog's order is not assumed: if position 0 has id 563 it is chosen, otherwise
        // position 1 is; for example, items [other, 563] give cup = 1.
        int cup = ((Competition) competitions.getItemAtPosition(0)).id == 563L ? 0 : 1;
        // Both the position and the id are given the same index, and no row view is passed.
        competitions.performItemClick(null, cup, cup);
    }

    /** Waits until the page of that type shows rows, then gives the text of view id in each row. */
    private static List<String> rows(final StandingsActivity activity, final Class<? extends Fragment> page, final int id) {
        // The same list is refilled on each poll and returned once a poll finds rows.
        final List<String> texts = new ArrayList<String>();
        // On timeout, the failure message names the page class that never showed rows.
        assertTrue(page.getSimpleName(), TestHost.runUntil(() -> {
            // Clearing the list first stops rows from an earlier poll being counted twice.
            texts.clear();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A page that ViewPager has not created, or has already destroyed, has no view and
                // is skipped.
                if (page.isInstance(f) && f.getView() != null) {
                    ListView list = (ListView) f.getView().findViewById(R.id.list);
                    ListAdapter adapter = list.getAdapter();
                    // The adapter can still be null before the page has filled its list; the null
                    // check ends the loop in that case.
                    for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                        // ListView header and footer items are skipped, and only the adapter's own
                        // rows are read.
                        if (adapter.getItemViewType(i) != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
                            TextView text = (TextView) adapter.getView(i, null, list).findViewById(id);
                            // Rows without the requested view, such as match rows beside round
                            // titles, add nothing.
                            if (text != null) {
                                texts.add(text.getText().toString());
                            }
                        }
                    }
                }
            }
            return !texts.isEmpty();
        }));
        return texts;
    }
}
