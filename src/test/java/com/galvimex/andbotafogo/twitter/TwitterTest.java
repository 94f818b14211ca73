/*
 * Robolectric tests on a 360×1000 dp screen, against the server kept by TestHost, which is reset
 * before each test. One long scenario drives TwitterActivity: the signed-out pages load first,
 * then sign-in runs through TwitterConnexionActivity and its result is handed back. Only after
 * that are posting, replying, retweeting and starring tried, each checked on the list or on the
 * server. A second test opens MatchesActivity's tweets page for a match read from the site data.
 * Small helpers create pager pages on demand, reach their list rows, fetch dialogs by fragment
 * tag, read server JSON and turn TestHost.runUntil into an assertion.
 */
package com.galvimex.andbotafogo.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.TestHost;
import com.galvimex.andbotafogo.phone.MatchesActivity;
import com.galvimex.andbotafogo.phone.TwitterActivity;
import com.galvimex.gsm.bo.Match;
import com.galvimex.twitternetcolib.TwitterConnexionActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** J16: club, hashtag and own timelines; sign in; send, reply, retweet, star. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TwitterTest {

    @Before
    public void server() {
        // Starting each test from a reset server keeps retweets and stars from the scenario from
        // leaking into other tests.
        TestHost.server().reset();
    }

    @Test
    public void timelinesSignInSendReplyRetweetStar() throws Exception {
        final TwitterActivity activity = Robolectric.buildActivity(TwitterActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

        // Signed out: the club's and the hashtag's tweets, and the own page asks to sign in.
        final ListView club = list(page(pager, 0));
        final ListView hashtag = list(page(pager, 1));
        // count() leaves out the loader row, so this waits for three tweets on each of the two
        // pages.
        runUntil(() -> count(club) == 3 && count(hashtag) == 3);
        assertEquals("@ExampleClub", text(club, 0, R.id.account));
        assertEquals("What a win! #GoExampleClub", text(hashtag, 1, R.id.text));
        pager.setCurrentItem(2);
        // Page 2 is fetched only after the pager has moved to it, so its view exists.
        final View own = page(pager, 2).getView();
        // A visible login view is how the own page shows that no account is signed in.
        runUntil(() -> own.findViewById(R.id.twitter_login_view).getVisibility() == View.VISIBLE);

        // Sign in through the stand-in's OAuth pages.
        own.findViewById(R.id.twitter_login).performClick();
        // Robolectric records activities that are started instead of launching them, so the intent
        // is taken from the shadow and used to build TwitterConnexionActivity by hand.
        Intent login = shadowOf(activity).getNextStartedActivity();
        ActivityController<TwitterConnexionActivity> connexion = Robolectric.buildActivity(TwitterConnexionActivity.class, login).setup();
        final WebView webView = TestHost.find(connexion.get().getWindow().getDecorView(), WebView.class);
        // The test waits until the connection screen has asked its WebView to load the authorize
        // page.
        runUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // Robolectric's WebView loads no pages, so the test requests the authorize URL itself.
        HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        // With redirects turned off, the callback URL can be read from the Location header instead
        // of being followed.
        authorize.setInstanceFollowRedirects(false);
        String callback = authorize.getHeaderField("Location");
        // A true return means the activity's client takes over the callback URL instead of letting
        // the WebView load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback));
        runUntil(() -> connexion.get().isFinishing());
        assertEquals(TwitterConnexionActivity.RESULT_CONNECTED, shadowOf(connexion.get()).getResultCode());
        // Handing TwitterActivity the result, with the same intent, stands for what
        // onActivityResult would receive on a device.
        shadowOf(activity).receiveResult(login, TwitterConnexionActivity.RESULT_CONNECTED, null);
        final ListView mine = list(page(pager, 2));
        // Both login views must be gone, the one in the page and the one in the activity.
        runUntil(() -> own.findViewById(R.id.twitter_login_view).getVisibility() == View.GONE
                && activity.findViewById(R.id.login_view).getVisibility() == View.GONE);

        // A tweet over 140 characters can't be sent; a shorter one appears on the own page.
        shadowOf(activity).clickMenuItem(R.id.menu_post_tweet);
        ShadowLooper.idleMainLooper();
        AlertDialog compose = dialog(activity, "SendTweet");
        EditText edit = TestHost.find(compose.getWindow().getDecorView(), EditText.class);
        // The compose box opens already holding the club's handle followed by a space.
        assertEquals("@ExampleClub ", edit.getText().toString());
        // new char[141] holds 141 '\0' characters; replacing each with 'a' gives a 141-character
        // text, one over the 140 limit, so the send button must be disabled.
        edit.setText(new String(new char[141]).replace('\0', 'a'));
        assertFalse(compose.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // This text is 21 characters, well under the limit, so sending is enabled again.
        edit.setText("Vamos! #GoExampleClub");
        assertTrue(compose.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        compose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The own page shows the new tweet as its only row.
        runUntil(() -> count(mine) == 1 && "Vamos! #GoExampleClub".equals(text(mine, 0, R.id.text)));

        // A reply opens prefilled with the author's name.
        ShadowLooper.idleMainLooper();
        row(club, 0).findViewById(R.id.twitter_answer_view).performClick();
        ShadowLooper.idleMainLooper();
        // The reply dialog is tagged "TWEET", unlike the "SendTweet" tag of the compose dialog.
        EditText reply = TestHost.find(dialog(activity, "TWEET").getWindow().getDecorView(), EditText.class);
        assertEquals("@ExampleClub ", reply.getText().toString());
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TWEET")).dismiss();

        // Retweet and star, each after its confirmation, change the tweet on the stand-in.
        row(club, 0).findViewById(R.id.twitter_retweet_view).performClick();
        // The confirmation is the most recently shown alert dialog, and its positive button
        // carries out the retweet.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tweet 9004 is read back from the server, which is how the retweet is confirmed, rather
        // than by any change in the row.
        runUntil(() -> get("statuses/show.json?id=9004").contains("\"retweeted\":true"));
        row(club, 0).findViewById(R.id.twitter_favorite_view).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> get("statuses/show.json?id=9004").contains("\"favorited\":true"));
    }

    @Test
    public void matchCentreTweetsPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The match comes from the same prevnext.json data the server answers with, taken from
        // flux.prev.
        JSONObject prev = new JSONObject(new String(Files.readAllBytes(
                new File("stubs/data/www.club-site.example/json/prevnext.json").toPath()), StandardCharsets.UTF_8))
                .getJSONObject("flux").getJSONObject("prev");
        // The match reaches MatchesActivity wrapped with Parceler under the "extra_match" extra.
        Intent intent = new Intent(app, MatchesActivity.class).putExtra("extra_match", Parcels.wrap(new Match(app, prev)));
        final MatchesActivity activity = Robolectric.buildActivity(MatchesActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(4);
        // FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + item id,
        // and the item id defaults to the position, so this names the fragment for page 4.
        final String tag = "android:switcher:" + R.id.viewPager + ":4";
        // The fragment may not exist yet right after the pager moves, so the wait checks for it
        // before counting its tweets.
        runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && count(list(activity.getSupportFragmentManager().findFragmentByTag(tag))) == 3);
        assertEquals("@ExampleClub", text(list(activity.getSupportFragmentManager().findFragmentByTag(tag)), 0, R.id.account));
    }

    private static Fragment page(ViewPager pager, int position) {
        // instantiateItem adds the fragment or returns the one already added; finishUpdate commits
        // that transaction, and idling the looper runs it so the page has a view.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static ListView list(Fragment page) {
        return (ListView) page.getView().findViewById(R.id.list);
    }

    /** Tweets loaded, without the loader row. */
    private static int count(ListView list) {
        return ((com.galvimex.twitternetcolib.listview.TwitterListAdapter) list.getAdapter()).getItemCount();
    }

    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a new row view on each call, so a
        // row's clicks and texts reflect the adapter's current item.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog(TwitterActivity activity, String tag) {
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static String get(String path) throws Exception {
        // Paths are relative to the Twitter REST API 1.1 base URL, which TestHost reads from its
        // server.
        return TestHost.read("https://api.twitter.com/1.1/" + path);
    }

    private static void runUntil(Callable<Boolean> done) {
        // The test fails if TestHost.runUntil reports that the condition was not met.
        assertTrue(TestHost.runUntil(done));
    }
}
