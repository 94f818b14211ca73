/*
 * Drives the Instagram screens end to end under Robolectric, against the server that TestHost
 * resets before each test. The main test covers these steps in order: opening the screen from the
 * home drawer, a refused sign-in, an accepted OAuth sign-in, the photo grid, the like permission,
 * a refresh broadcast, the detail screen's like, unlike and comment, and sign-out. Robolectric
 * records the activities a screen starts instead of running them, so each step builds the target
 * from the recorded intent and hands its result back with receiveResult. Two smaller tests check
 * that the big-image pager follows the grid adapter and that the user search encodes its query.
 */
package com.galvimex.andbotafogo.instagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.TestHost;
import com.galvimex.andbotafogo.fragment.InstagramPhotoListFragment;
import com.galvimex.andbotafogo.phone.HomeActivity;
import com.galvimex.andbotafogo.phone.InstagramActivity;
import com.galvimex.andbotafogo.phone.InstagramDetailsActivity;
import com.galvimex.netcoinstagramlib.InstagramConnexionActivity;
import com.galvimex.netcoinstagramlib.InstagramRequestPermissionActivity;
import com.galvimex.netcoinstagramlib.InstagramUtils;
import com.galvimex.netcoinstagramlib.adapter.InstagramFeedWithBigImagePageAdapter;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;
import com.galvimex.netcoinstagramlib.listview.InstagramGridAdapter;
import com.galvimex.netcoinstagramlib.workers.SearchUsers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** J17: club photos, photo detail, like / unlike, comment, sign in / out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class InstagramTest {

    /**
     * Id of the photo the grid lists first (asserted at item 0). likes() and get() build the media
     * paths from it, so the like and comment checks all read this one photo.
     */
    private static final String MEDIA = "104_1000001";

    @Before
    public void server() {
        // The like steps expect the count to go to 12 and then back to 11, and the comment check
        // searches the comment list. Both rely on the server starting from its initial data, so
        // state left by an earlier test would break them.
        TestHost.server().reset();
    }

    @Test
    public void clubPhotosDetailLikeCommentSignInOut() throws Exception {
        // The right drawer's Instagram entry opens the screen, signed out.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.right_drawer);
        int row = 0;
        // Scans the group ids until it meets the Instagram entry, so the test does not depend on
        // that entry's row position in the drawer.
        while (drawer.getExpandableListAdapter().getGroupId(row) != R.id.ribbon_menu_instagram) {
            row++;
        }
        // Passes the group id as the item id, because that is the value the drawer's click
        // handling receives.
        drawer.performItemClick(drawer.getChildAt(row), row, R.id.ribbon_menu_instagram);
        // The home screen's click only records an intent. Building the activity from that intent
        // is what actually opens the Instagram screen.
        final InstagramActivity activity = Robolectric.buildActivity(InstagramActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final ViewSwitcher switcher = (ViewSwitcher) activity.findViewById(R.id.content_switcher);
        // Child 0 of the switcher is the sign-in prompt; child 1 is the content shown once signed
        // in.
        assertEquals(0, switcher.getDisplayedChild());

        // A refused sign-in is told as a failure.
        activity.findViewById(R.id.login).performClick();
        // refuse() answers the sign-in page with an access_denied callback and returns the code
        // the sign-in screen finishes with.
        assertEquals(InstagramConnexionActivity.RESULT_NOT_CONNECTED, refuse(Robolectric.buildActivity(
                InstagramConnexionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get()));
        assertFalse(InstagramUtils.isAuthenticated(activity));

        // Sign in through the stand-in's OAuth pages: the authorize page redirects to the callback.
        activity.findViewById(R.id.login).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        final ActivityController<InstagramConnexionActivity> connexion = Robolectric.buildActivity(InstagramConnexionActivity.class, login).setup();
        WebView webView = (WebView) connexion.get().findViewById(R.id.webview);
        // Fetches the authorize page outside the WebView. Redirects are turned off so that the
        // Location header, which holds the callback address, can be read directly.
        HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        authorize.setInstanceFollowRedirects(false);
        // Hands the callback to the WebView client as if the page had navigated there. A true
        // result means the client intercepted it instead of loading it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, authorize.getHeaderField("Location")));
        // The sign-in screen only finishes after completing its work asynchronously, so the test
        // polls until it is finishing.
        TestHost.runUntil(() -> connexion.get().isFinishing());
        assertEquals(InstagramConnexionActivity.RESULT_CONNECTED, shadowOf(connexion.get()).getResultCode());
        // Separately built activities do not pass results to each other, so the connected result
        // is delivered by hand. That delivery is what switches to the content view.
        shadowOf(activity).receiveResult(login, InstagramConnexionActivity.RESULT_CONNECTED, null);
        assertEquals(1, switcher.getDisplayedChild());

        // The club's photos, newest first, in a grid of three columns.
        final GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // The feed loads in the background; the server's feed holds 4 photos.
        assertTrue(TestHost.runUntil(() -> grid.getAdapter().getCount() == 4));
        assertEquals(3, grid.getNumColumns());
        assertEquals(MEDIA, ((InstagramFeed) grid.getAdapter().getItem(0)).id);

        // A like asks for the permission first: refused there it comes back cancelled, and backing
        // out of it brings no data; neither runs the like.
        ((InstagramPhotoListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.instagram_photo_list))
                .onLikeClicked((InstagramFeed) grid.getAdapter().getItem(0));
        // The like started the permission screen instead of sending the like. That screen is
        // refused here, and the cancelled result is fed back to the Instagram screen.
        Intent permission = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity.RESULT_CANCELED, refuse(Robolectric.buildActivity(InstagramRequestPermissionActivity.class, permission).setup().get()));
        shadowOf(activity).receiveResult(permission, Activity.RESULT_CANCELED, null);

        // A refresh broadcast reloads the photos.
        final boolean[] reloaded = {false};
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        // The refresh is triggered by this action string, which the photo list listens for.
        activity.sendBroadcast(new Intent("com.galvimex.netcoinstagramlib.RefreshClicked"));
        // Runs the main looper so the broadcast receiver is called now.
        ShadowLooper.idleMainLooper();

        // A photo tapped while it reloads opens in detail, refreshed from the stand-in.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(TestHost.runUntil(() -> reloaded[0]));
        InstagramDetailsActivity details = Robolectric.buildActivity(InstagramDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final Button like = (Button) details.findViewById(R.id.like_button);
        // The like button only becomes visible once the detail screen has refreshed the photo.
        assertTrue(TestHost.runUntil(() -> like.getVisibility() == View.VISIBLE));
        assertEquals("Example Club", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals(details.getString(R.string.instagram_details_like), like.getText().toString());

        // Like, then unlike, change the count on the stand-in.
        like.performClick();
        // The like is sent asynchronously, so the test polls the server until its count reads 12.
        // The unlike below brings it back to 11.
        assertTrue(TestHost.runUntil(() -> likes() == 12));
        assertEquals(details.getString(R.string.instagram_details_unlike), like.getText().toString());
        like.performClick();
        assertTrue(TestHost.runUntil(() -> likes() == 11));

        // An emptied comment can't be posted; a typed one is added to the photo.
        details.findViewById(R.id.comment_button).performClick();
        // Lets the dialog fragment's transaction commit, so the tag lookup below finds it.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) details.getSupportFragmentManager()
                .findFragmentByTag("InstagramPostCommentDialog")).getDialog();
        EditText edit = TestHost.find(dialog.getWindow().getDecorView(), EditText.class);
        // Typing text and then clearing it makes the dialog react to an edit back to empty; at
        // that point the positive button must be disabled.
        edit.setText("Vamos");
        edit.setText("");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        edit.setText("Vamos, time!");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls the server's comment list for the posted text.
        assertTrue(TestHost.runUntil(() -> get(MEDIA + "/comments").contains("Vamos, time!")));

        // Signing out from the account popup returns to the sign-in prompt.
        shadowOf(activity).clickMenuItem(R.id.menu_log_out);
        // The log-out menu item shows the account popup, which is the most recent popup window the
        // application has opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("fan.example", ((TextView) popup.getContentView().findViewById(R.id.textViewFirstName)).getText().toString());
        popup.getContentView().findViewById(R.id.linearLogOut).performClick();
        // Sign-out switches straight back to the prompt, with no wait needed.
        assertEquals(0, switcher.getDisplayedChild());
        assertFalse(InstagramUtils.isAuthenticated(activity));
    }

    @Test
    public void bigImagePagerFollowsTheGrid() throws Exception {
        // Reads the same feed the server serves; entry 0 is the newest photo.
        JSONArray media = new JSONObject(TestHost.read("https://api.instagram.com/v1/users/self/feed")).getJSONArray("data");
        ArrayList<InstagramFeed> older = new ArrayList<InstagramFeed>();
        for (int i = 1; i < media.length(); i++) {
            older.add(new InstagramFeed(media.getJSONObject(i)));
        }
        InstagramFeed newest = new InstagramFeed(media.getJSONObject(0));
        Context context = RuntimeEnvironment.getApplication();
        InstagramFeedWithBigImagePageAdapter pages = new InstagramFeedWithBigImagePageAdapter(context, null);
        // The grid adapter is given the pager adapter, so the grid's add, remove and reset calls
        // update the pages.
        InstagramGridAdapter grid = new InstagramGridAdapter(context, 0, null, null, null, pages);
        grid.addAll(older);
        // A shown page keeps its photo as the grid gains or loses one before it, or starts over.
        Object page = pages.instantiateItem(new ViewPager(context), 0);
        grid.addFirst(newest);
        // One photo was added in front, so the page's photo now sits at position 1.
        assertEquals(1, pages.getItemPosition(page));
        grid.remove(newest);
        assertEquals(0, pages.getItemPosition(page));
        // After a reset and a refill, the page count must match the grid's data size again.
        grid.reset(true);
        grid.addAll(older);
        assertEquals(grid.getData().size(), pages.getCount());
    }

    @Test
    public void userSearchEncodesTheQuery() {
        Bundle params = new Bundle();
        params.putString("query", "fogão & cia");
        // "fogão & cia" must be percent-encoded as UTF-8: ã becomes %C3%A3, each space becomes %20
        // rather than +, and & becomes %26. The trailing & shows that more parameters follow q.
        assertTrue(new SearchUsers(RuntimeEnvironment.getApplication()).getUrl(params).contains("?q=fog%C3%A3o%20%26%20cia&"));
    }

    /** Answers a sign-in page with the user's refusal; gives the result its screen finishes with. */
    private static int refuse(final Activity signIn) {
        WebView web = (WebView) signIn.findViewById(R.id.webview);
        // Sends the app's own callback address with error=access_denied, which is the path a
        // user's refusal takes.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signIn.getString(R.string.instagram_oauth_callback) + "?error=access_denied");
        TestHost.runUntil(() -> signIn.isFinishing());
        return shadowOf(signIn).getResultCode();
    }

    private static int likes() throws Exception {
        // Reads data.likes.count from the photo's media record.
        return new JSONObject(get(MEDIA)).getJSONObject("data").getJSONObject("likes").getInt("count");
    }

    private static String get(String path) throws Exception {
        return TestHost.read("https://api.instagram.com/v1/media/" + path);
    }
}
