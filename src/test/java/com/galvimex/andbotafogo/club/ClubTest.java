/*
 * Drives the club screens under Robolectric on a 360dp by 1000dp screen and checks what they show
 * once their data arrives: the titles list, the idols and events pagers of history, the squad with
 * player details and season stats, an empty squad, and the stadium pages with a directions intent
 * built from a simulated device position. Each test builds an activity with setup, waits through
 * runUntil for a view condition, then reads views by id. Pager pages are reached through page,
 * which asks the adapter to instantiate the fragment at a position. Any activity started by a tap
 * is checked and built by open. Every test starts after a TestHost.server call, and the
 * empty-squad test then calls StandIn.start on a temporary folder.
 */
package com.galvimex.andbotafogo.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.TestHost;
import com.galvimex.andbotafogo.phone.club.TitlesActivity;
import com.galvimex.andbotafogo.phone.club.history.HistoryActivity;
import com.galvimex.andbotafogo.phone.club.history.HistoryEventsDetailsActivity;
import com.galvimex.andbotafogo.phone.club.history.HistoryIdolsDetailsActivity;
import com.galvimex.andbotafogo.phone.club.squad.PlayerDetailsActivity;
import com.galvimex.andbotafogo.phone.club.squad.SquadActivity;
import com.galvimex.andbotafogo.phone.club.stadium.StadiumActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;

/** J9-J12: titles, history and idols, squad and club stats, stadium. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ClubTest {

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards; only the
     * empty-squad test writes a feed file into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs before every test, so each screen loads after the same TestHost.server call; the
     * empty-squad test calls StandIn.start only after this has run.
     */
    @Before
    public void server() {
        TestHost.server();
    }

    @Test
    public void titlesListShowsEveryTitleWhenItArrives() throws Exception {
        TitlesActivity titles = Robolectric.buildActivity(TitlesActivity.class).setup().get();
        final ListView list = (ListView) titles.findViewById(R.id.list);
        // The child count reaches 4 only once rows are laid out for the arrived data; runUntil
        // fails the test if TestHost.runUntil gives false.
        runUntil(() -> list.getChildCount() == 4);

        assertEquals("Conquistas", text(titles.findViewById(R.id.titles_header)));
        // Child index 2 is the third laid-out row, which is the third title as long as the list
        // starts at its first position.
        View third = list.getChildAt(2);
        assertEquals("Campeonato Estadual", text(third.findViewById(R.id.titles_header_list_item)));
        assertEquals("Anos: 1955, 1963, 1979, 1991, 2004, 2012", text(third.findViewById(R.id.dates)));
    }

    @Test
    public void idolsAndEventsOpenTheirPagersAtTheTappedItem() throws Exception {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ViewPager pager = (ViewPager) history.findViewById(R.id.pager);
        assertEquals("Ídolos", pager.getAdapter().getPageTitle(0));

        // Page 0 is the idols list, as its page title above shows; its fragment's view is read
        // through the adapter.
        ListView idols = (ListView) page(pager, 0).getView().findViewById(R.id.list);
        runUntil(() -> idols.getChildCount() == 2);
        // Tapping position 1, the second idol, must open the details pager at item 1; the same
        // value is passed as position and id.
        idols.performItemClick(idols.getChildAt(1), 1, 1);
        Activity idol = open(history, HistoryIdolsDetailsActivity.class);
        ViewPager idolPager = (ViewPager) idol.findViewById(R.id.pager);
        assertEquals(1, idolPager.getCurrentItem());
        View idolPage = page(idolPager, 1).getView();
        assertEquals("Ciro Batista", text(idolPage.findViewById(R.id.title)));
        assertTrue(text(idolPage.findViewById(R.id.desc)).startsWith("Ponta-direita de 1953 a 1965"));

        // Switching to the events tab and idling the main looper runs the work posted by the
        // switch before page 1's list is read.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        ListView events = (ListView) page(pager, 1).getView().findViewById(R.id.list);
        runUntil(() -> events.getChildCount() == 3);
        // Tapping the third event, position 2, must open the events pager at item 2, which the
        // next assertion checks.
        events.performItemClick(events.getChildAt(2), 2, 2);
        Activity event = open(history, HistoryEventsDetailsActivity.class);
        ViewPager eventPager = (ViewPager) event.findViewById(R.id.pager);
        assertEquals(2, eventPager.getCurrentItem());
        View eventPage = page(eventPager, 2).getView();
        assertEquals("Campeão brasileiro", text(eventPage.findViewById(R.id.title)));
        assertEquals("20/12/1998", text(eventPage.findViewById(R.id.subtitle)));
    }

    @Test
    public void squadOpensPlayerDetailsAndShowsTheClubsSeasonStats() throws Exception {
        SquadActivity squad = Robolectric.buildActivity(SquadActivity.class).setup().get();
        ViewPager pager = (ViewPager) squad.findViewById(R.id.pager);
        ExpandableListView list = (ExpandableListView) page(pager, 0).getView().findViewById(R.id.list);
        runUntil(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        // The main looper is idled again after the group count reaches 3, so posted work runs
        // before group and child views are built.
        ShadowLooper.idleMainLooper();

        // groups in feed order, players of a position below it
        assertEquals("MEIA", text(list.getExpandableListAdapter().getGroupView(2, true, null, list).findViewById(R.id.title_name)));
        // Hugo Ledesma has no photo: a row recycled from a player with one shows none.
        View recycled = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        // The photo is taken from a row built for group 0 child 0 and given a green drawable, so
        // that a later re-bind can be seen clearing it.
        ImageView photo = (ImageView) recycled.findViewById(R.id.image);
        photo.setImageDrawable(new ColorDrawable(Color.GREEN));
        // The same row is passed as convertView for child 0 of group 2; the assertion below
        // requires the binding to clear the image instead of keeping the old one.
        list.getExpandableListAdapter().getChildView(2, 0, true, recycled, list);
        assertNull(photo.getDrawable());
        // The packed position of group 2 child 0 becomes a flat list position, which counts group
        // headers and expanded children; subtracting the first visible position gives the row's
        // child index, e.g. flat position 5 with first visible position 2 is child 3.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
        Activity details = open(squad, PlayerDetailsActivity.class);
        ViewPager players = (ViewPager) details.findViewById(R.id.pager);
        // The details pager holds 4 players and opens on item 3, the last, which must be the
        // tapped player.
        assertEquals(4, players.getAdapter().getCount());
        assertEquals(3, players.getCurrentItem());
        View player = page(players, 3).getView();
        assertEquals("Hugo Ledesma", text(player.findViewById(R.id.name)));
        assertEquals("10", text(player.findViewById(R.id.number)));
        assertEquals("9", text(player.findViewById(R.id.goals)));

        // The squad pager has two tabs; index 1 is the stats page, which is filled only after it
        // is shown.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Estatísticas", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        View stats = page(pager, 1).getView();
        ListView rows = (ListView) stats.findViewById(R.id.list);
        // Waits for four stats rows; row 1 is then read for the wins label and its total, home and
        // away figures.
        runUntil(() -> rows.getChildCount() == 4);
        assertEquals("Campeonato Brasileiro 2014", text(stats.findViewById(R.id.season)));
        assertEquals("Vitórias", text(rows.getChildAt(1).findViewById(R.id.label)));
        assertEquals("47", text(rows.getChildAt(1).findViewById(R.id.total)));
        assertEquals("63", text(rows.getChildAt(1).findViewById(R.id.home)));
        assertEquals("32", text(rows.getChildAt(1).findViewById(R.id.away)));
    }

    @Test
    public void emptySquadShowsTheEmptyState() throws Exception {
        // The feed file is laid out under the folder root by host name and path and holds a data
        // array with no entries; StandIn.start is given that root before the activity is built.
        File feed = new File(folder.getRoot(), "www.club-site.example/json/elenco.json");
        feed.getParentFile().mkdirs();
        Files.write(feed.toPath(), "{\"data\": []}".getBytes(StandardCharsets.UTF_8));
        StandIn.start(folder.getRoot());

        SquadActivity squad = Robolectric.buildActivity(SquadActivity.class).setup().get();
        View page = page((ViewPager) squad.findViewById(R.id.pager), 0).getView();
        ViewSwitcher switcher = (ViewSwitcher) page.findViewById(R.id.content_switcher);
        // Child 1 of the content switcher is the empty state; the wait ends once the switcher
        // shows it, and the list must then be gone.
        runUntil(() -> switcher.getDisplayedChild() == 1);

        assertEquals(View.VISIBLE, page.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.list).getVisibility());
        assertEquals("Nenhum jogador no elenco.", text(page.findViewById(R.id.empty)));
    }

    @Test
    public void stadiumInfoAndDirectionsFromTheDevicesPosition() throws Exception {
        StadiumActivity stadium = Robolectric.buildActivity(StadiumActivity.class).setup().get();
        ViewPager pager = (ViewPager) stadium.findViewById(R.id.pager);
        // The stadium pager is filled only when its data arrives; the wait ends at three pages,
        // and the looper is idled so the pages can be built.
        runUntil(() -> pager.getAdapter().getCount() == 3);
        ShadowLooper.idleMainLooper();

        View info = page(pager, 0).getView();
        assertEquals("44.661 lugares", text(info.findViewById(R.id.stadium_info_capacity_text)));
        assertEquals("Rua das Palmeiras, 1000 - Centro", text(info.findViewById(R.id.stadium_info_localization_text)));
        assertTrue(text(info.findViewById(R.id.stadium_history_text)).startsWith("Erguida em 2001"));
        assertEquals("História", pager.getAdapter().getPageTitle(2).toString());
        // Page 2, the history page, must open with the same text as the history block on the info
        // page.
        assertTrue(text(page(pager, 2).getView().findViewById(R.id.desc)).startsWith("Erguida em 2001"));

        // Fine location is granted before page 1 is clicked, so the click runs with the permission
        // already held.
        shadowOf(stadium.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        page(pager, 1).getView().performClick();
        // A GPS fix stamped with the current time is pushed through the shadow LocationManager
        // after the click; idling the main looper delivers it.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-22.8931);
        here.setLongitude(-43.2922);
        here.setTime(System.currentTimeMillis());
        LocationManager device = (LocationManager) stadium.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).simulateLocation(here);
        ShadowLooper.idleMainLooper();

        // The started intent must be a VIEW whose data string carries the simulated position as
        // saddr followed by the stadium as daddr; the data string is the assertion message so a
        // mismatch shows the whole value.
        Intent maps = shadowOf(stadium).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertTrue(maps.getDataString(), maps.getDataString().contains("&saddr=-22.8931,-43.2922&daddr=-10.282102,-48.330446"));
    }

    /**
     * Casts to TextView, so a view of another type throws ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * instantiateItem gives the fragment for a position; the cast assumes the adapter holds
     * support fragments.
     */
    private static Fragment page(ViewPager pager, int position) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** Builds the activity the given one started, after checking it is of the expected class. */
    private static Activity open(Activity from, Class<? extends Activity> expected) {
        // Takes the next activity started by from; if none was started the intent is null and
        // getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The started intent is handed to the new activity so it sees the extras set by the tap;
        // the looper is then idled so posted work finishes before it is returned.
        Activity opened = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return opened;
    }

    /**
     * Wraps TestHost.runUntil so that a false result fails the test.
     */
    private static void runUntil(Callable<Boolean> done) {
        assertTrue(TestHost.runUntil(done));
    }
}
