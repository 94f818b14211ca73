package com.galvimex.andbotafogo.instagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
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
import com.galvimex.andbotafogo.phone.HomeActivity;
import com.galvimex.andbotafogo.phone.InstagramActivity;
import com.galvimex.andbotafogo.phone.InstagramDetailsActivity;
import com.galvimex.netcoinstagramlib.InstagramConnexionActivity;
import com.galvimex.netcoinstagramlib.InstagramUtils;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;

import java.net.HttpURLConnection;
import java.net.URL;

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

    private static final String MEDIA = "104_1000001";

    @Before
    public void server() {
        TestHost.server().reset();
    }

    @Test
    public void clubPhotosDetailLikeCommentSignInOut() throws Exception {
        // The right drawer's Instagram entry opens the screen, signed out.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.right_drawer);
        int row = 0;
        while (drawer.getExpandableListAdapter().getGroupId(row) != R.id.ribbon_menu_instagram) {
            row++;
        }
        drawer.performItemClick(drawer.getChildAt(row), row, R.id.ribbon_menu_instagram);
        final InstagramActivity activity = Robolectric.buildActivity(InstagramActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final ViewSwitcher switcher = (ViewSwitcher) activity.findViewById(R.id.content_switcher);
        assertEquals(0, switcher.getDisplayedChild());

        // Sign in through the stand-in's OAuth pages: the authorize page redirects to the callback.
        activity.findViewById(R.id.login).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        final ActivityController<InstagramConnexionActivity> connexion = Robolectric.buildActivity(InstagramConnexionActivity.class, login).setup();
        WebView webView = (WebView) connexion.get().findViewById(R.id.webview);
        HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        authorize.setInstanceFollowRedirects(false);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, authorize.getHeaderField("Location")));
        TestHost.runUntil(() -> connexion.get().isFinishing());
        assertEquals(InstagramConnexionActivity.RESULT_CONNECTED, shadowOf(connexion.get()).getResultCode());
        shadowOf(activity).receiveResult(login, InstagramConnexionActivity.RESULT_CONNECTED, null);
        assertEquals(1, switcher.getDisplayedChild());

        // The club's photos, newest first, in a grid of three columns.
        final GridView grid = (GridView) activity.findViewById(R.id.gridView);
        assertTrue(TestHost.runUntil(() -> grid.getAdapter().getCount() == 4));
        assertEquals(3, grid.getNumColumns());
        assertEquals(MEDIA, ((InstagramFeed) grid.getAdapter().getItem(0)).id);

        // A photo opens in detail, refreshed from the stand-in.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        InstagramDetailsActivity details = Robolectric.buildActivity(InstagramDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final Button like = (Button) details.findViewById(R.id.like_button);
        assertTrue(TestHost.runUntil(() -> like.getVisibility() == View.VISIBLE));
        assertEquals("Example Club", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals(details.getString(R.string.instagram_details_like), like.getText().toString());

        // Like, then unlike, change the count on the stand-in.
        like.performClick();
        assertTrue(TestHost.runUntil(() -> likes() == 12));
        assertEquals(details.getString(R.string.instagram_details_unlike), like.getText().toString());
        like.performClick();
        assertTrue(TestHost.runUntil(() -> likes() == 11));

        // An emptied comment can't be posted; a typed one is added to the photo.
        details.findViewById(R.id.comment_button).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) details.getSupportFragmentManager()
                .findFragmentByTag("InstagramPostCommentDialog")).getDialog();
        EditText edit = TestHost.find(dialog.getWindow().getDecorView(), EditText.class);
        edit.setText("Vamos");
        edit.setText("");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        edit.setText("Vamos, time!");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestHost.runUntil(() -> get(MEDIA + "/comments").contains("Vamos, time!")));

        // Signing out from the account popup returns to the sign-in prompt.
        shadowOf(activity).clickMenuItem(R.id.menu_log_out);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("fan.example", ((TextView) popup.getContentView().findViewById(R.id.textViewFirstName)).getText().toString());
        popup.getContentView().findViewById(R.id.linearLogOut).performClick();
        assertEquals(0, switcher.getDisplayedChild());
        assertFalse(InstagramUtils.isAuthenticated(activity));
    }

    private static int likes() throws Exception {
        return new JSONObject(get(MEDIA)).getJSONObject("data").getJSONObject("likes").getInt("count");
    }

    private static String get(String path) throws Exception {
        return TestHost.read("https://api.instagram.com/v1/media/" + path);
    }
}
