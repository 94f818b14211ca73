/*
 * Smoke-tests the home screen: it must start with its action bar, drawer layout and a visible
 * advert. Each entry of both drawers must also start the expected screen or open the expected
 * address. The server is started once for the class. Each check builds HomeActivity through
 * create, start and resume, and then drains the main looper so that posted work and started
 * activities are recorded.
 */
package com.galvimex.andbotafogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.galvimex.andbotafogo.phone.CalendarMatchesActivity;
import com.galvimex.andbotafogo.phone.CreditsActivity;
import com.galvimex.andbotafogo.phone.HomeActivity;
import com.galvimex.andbotafogo.phone.InstagramActivity;
import com.galvimex.andbotafogo.phone.PhotosActivity;
import com.galvimex.andbotafogo.phone.ShareActivity;
import com.galvimex.andbotafogo.phone.StandingsActivity;
import com.galvimex.andbotafogo.phone.TwitterActivity;
import com.galvimex.andbotafogo.phone.VideosActivity;
import com.galvimex.andbotafogo.phone.club.TitlesActivity;
import com.galvimex.andbotafogo.phone.club.history.HistoryActivity;
import com.galvimex.andbotafogo.phone.club.squad.SquadActivity;
import com.galvimex.andbotafogo.phone.club.stadium.StadiumActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @BeforeClass
    public static void startStandIn() {
        // Started before any activity so that requests made during setup have a server to answer
        // them.
        TestHost.server();
    }

    @Test
    public void homeStartsWithItsActionBar() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The application Robolectric created must be the app's own Application class from the
        // manifest.
        assertTrue(home.getApplication() instanceof Application);
        assertTrue(home.getSupportActionBar().isShowing());
        assertEquals(home.getString(R.string.app_name), home.getSupportActionBar().getTitle());
        assertNotNull(home.findViewById(R.id.drawer_layout));
        // the banner shows once its (stand-in) advert has loaded
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.findViewById(R.id.advert_view).getVisibility());
    }

    @Test
    public void eachDrawerEntryStartsItsScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Maps each drawer entry's id to what it must start: an activity class name, or a URL for
        // entries that open a browser view.
        Map<Integer, String> expected = new HashMap<Integer, String>();
        expected.put(R.id.ribbon_menu_home, HomeActivity.class.getName());
        expected.put(R.id.ribbon_menu_calendar, CalendarMatchesActivity.class.getName());
        expected.put(R.id.ribbon_menu_standings, StandingsActivity.class.getName());
        expected.put(R.id.ribbon_menu_titles, TitlesActivity.class.getName());
        expected.put(R.id.ribbon_menu_history, HistoryActivity.class.getName());
        expected.put(R.id.ribbon_menu_squad, SquadActivity.class.getName());
        expected.put(R.id.ribbon_menu_stadium, StadiumActivity.class.getName());
        expected.put(R.id.ribbon_menu_videos, VideosActivity.class.getName());
        expected.put(R.id.ribbon_menu_photos, PhotosActivity.class.getName());
        // The check-in entry is expected as a view of the address held in the checkin_server
        // string.
        expected.put(R.id.ribbon_menu_check_in, home.getString(R.string.checkin_server));
        expected.put(R.id.ribbon_menu_facebook, "https://www.facebook.com/ExampleClubPage");
        expected.put(R.id.ribbon_menu_twitter, TwitterActivity.class.getName());
        expected.put(R.id.ribbon_menu_instagram, InstagramActivity.class.getName());
        expected.put(R.id.ribbon_menu_share, ShareActivity.class.getName());
        expected.put(R.id.ribbon_menu_credits, CreditsActivity.class.getName());

        Map<Integer, String> started = new HashMap<Integer, String>();
        for (int drawer : new int[] {R.id.left_drawer, R.id.right_drawer}) {
            ExpandableListView list = (ExpandableListView) home.findViewById(drawer);
            // getCount is read again on every pass, so rows that appear when a group expands
            // during the loop are also visited.
            for (int position = 0; position < list.getCount(); position++) {
                // Turns the flat list position into a packed group/child position, so that the row
                // can be told apart as a group or a child.
                long packed = list.getExpandableListPosition(position);
                boolean group = ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_GROUP;
                int groupPosition = ExpandableListView.getPackedPositionGroup(packed);
                // Only a group that has children acts as a folder, and a childless group is
                // treated like a leaf entry.
                boolean hasChildren = group && list.getExpandableListAdapter().getChildrenCount(groupPosition) > 0;
                boolean wasExpanded = hasChildren && list.isGroupExpanded(groupPosition);

                // getChildAt indexes only the laid-out rows, so the flat position is shifted by
                // the first visible position.
                View row = list.getChildAt(position - list.getFirstVisiblePosition());
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                ShadowLooper.idleMainLooper();

                // getNextStartedActivity consumes the recorded intent, so each click is checked
                // against its own intent only.
                Intent intent = shadowOf(home).getNextStartedActivity();
                if (hasChildren) {
                    // a group with entries opens in the drawer and starts nothing
                    assertNull(intent);
                    // A click toggles the group. If it was open, it is re-expanded so that its
                    // children keep their flat positions and are still visited. If it was closed,
                    // the click opens it and the loop then reaches its children.
                    assertEquals(!wasExpanded, list.isGroupExpanded(groupPosition));
                    if (wasExpanded) {
                        list.expandGroup(groupPosition);
                    }
                    continue;
                }
                // The adapter ids are the menu resource ids, so the long id is narrowed to int to
                // key the map.
                int id = (int) (group ? list.getExpandableListAdapter().getGroupId(groupPosition)
                        : list.getExpandableListAdapter().getChildId(groupPosition, ExpandableListView.getPackedPositionChild(packed)));
                // View intents are recorded by their data URI and all others by the target class,
                // matching how the expected map is keyed.
                started.put(id, Intent.ACTION_VIEW.equals(intent.getAction())
                        ? intent.getDataString() : intent.getComponent().getClassName());
            }
        }
        // Map equality requires that every expected entry was reached and that no other entry
        // started anything.
        assertEquals(expected, started);
    }
}
