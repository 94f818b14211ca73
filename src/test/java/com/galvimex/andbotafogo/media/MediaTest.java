/*
 * Checks the photo gallery, the video list, and the share and credits screens under Robolectric,
 * with TestHost's server supplying the data. Each flow clicks a view and reads the intent the
 * screen started from its shadow. open() builds the started activity after asserting its class.
 * The photo test follows a tapped photo into the detail pager and shares it through the content
 * provider, including closing the screen mid-share. The video test pages on scroll, plays a tapped
 * video and feeds a shifted page straight to the callback. The last test checks the intents of the
 * share entries and the credits links.
 */
package com.galvimex.andbotafogo.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.foxykeep.datadroid.service.WorkerService;
import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.TestHost;
import com.galvimex.andbotafogo.bo.VideoFeed;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.data.RequestManagerHelper;
import com.galvimex.andbotafogo.phone.CreditsActivity;
import com.galvimex.andbotafogo.phone.PhotoDetailsActivity;
import com.galvimex.andbotafogo.phone.PhotosActivity;
import com.galvimex.andbotafogo.phone.ShareActivity;
import com.galvimex.andbotafogo.phone.VideoPlayerActivity;
import com.galvimex.andbotafogo.phone.VideosActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J13 photos, J14 videos, J15 share and credits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MediaTest {

    @Before
    public void server() {
        TestHost.server();
    }

    @Test
    public void photoGridOpensThePhotoAndSharesItThroughTheProvider() throws Exception {
        PhotosActivity photos = Robolectric.buildActivity(PhotosActivity.class).setup().get();
        final GridView grid = (GridView) photos.findViewById(R.id.gridView);
        // Waits for both the data and the laid-out cells, because a cell's view is clicked next.
        assertTrue(TestHost.runUntil(() -> grid.getAdapter().getCount() == 6 && grid.getChildCount() == 6));

        grid.getChildAt(2).findViewById(R.id.image_photo).performClick();
        ActivityController<PhotoDetailsActivity> controller = open(photos, PhotoDetailsActivity.class);
        Activity details = controller.get();
        ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
        // The detail pager opens on the index of the tapped cell, 2.
        assertEquals(2, pager.getCurrentItem());
        // instantiateItem returns the fragment the pager already holds for page 2, so its view can
        // be read.
        final View page = ((PhotoDetailsActivity.PhotoDetailFragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        assertEquals("Gol da vitória", text(page.findViewById(R.id.title_photo_gallery)));
        // Picasso hands over its finished loads in batches after a delay: let the clock run
        assertTrue(TestHost.runUntil(() -> {
            // Each poll moves the main looper's clock 250 ms, so the delayed batch is delivered.
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            return ((ImageView) page.findViewById(R.id.image)).getDrawable() != null;
        }));

        // one app on the device takes a plain-text share
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Send";
        // Registers one app for text/plain ACTION_SEND, so the share's lookup finds exactly that
        // package.
        shadowOf(details.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);

        page.findViewById(R.id.share_clickable_layout_gallery).performClick();
        // The share looks up apps asynchronously before starting anything.
        assertTrue(TestHost.runUntil(() -> shadowOf(details).peekNextStartedActivity() != null));
        // The started intent wraps the send intent in EXTRA_INTENT; that send intent is aimed at
        // the one registered app.
        Intent send = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", send.getPackage());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI ends with the title's String.hashCode.
        assertEquals("content://com.galvimex.andbotafogo.provider/" + "Gol da vitória".hashCode(), image.toString());
        try (InputStream in = details.getContentResolver().openInputStream(image)) {
            // The provider serves the image itself: decoding the stream gives a width of 640.
            assertEquals(640, BitmapFactory.decodeStream(in).getWidth());
        }

        // Closing the screen while the share's lookup runs neither crashes nor starts the chooser.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] crash = new Throwable[1];
        // Catches exceptions thrown on any thread while the screen is torn down. The previous
        // handler is put back before asserting.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        page.findViewById(R.id.share_clickable_layout_gallery).performClick();
        // The screen is destroyed right after the second share click, while that click's lookup is
        // still pending.
        controller.pause().stop().destroy();
        TestHost.settle(500);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertNull(crash[0]);
        // Null means the pending share never started a chooser.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void videoListLoadsTheNextPageOnScrollAndPlaysTheTappedVideo() throws Exception {
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class).setup().get();
        final ListView list = (ListView) videos.findViewById(R.id.list);
        // The first page holds 30 videos.
        assertTrue(TestHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 30));
        assertEquals("Melhores momentos - vídeo 1", text(list.getChildAt(0).findViewById(R.id.title_video)));
        // Dates are shown as day/month/year.
        assertEquals("16/12/2026", text(list.getChildAt(0).findViewById(R.id.time_video)));

        // scrolling to the end asks for page 2, whose 4 videos are added after the 30
        list.setSelection(29);
        assertTrue(TestHost.runUntil(() -> list.getAdapter().getCount() == 34));

        int position = 32;
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
        // Child views are indexed from the first visible row, so the position is converted first.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertEquals("Entrevista - vídeo 33", text(row.findViewById(R.id.title_video)));
        list.performItemClick(row, position, position);
        Activity player = open(videos, VideoPlayerActivity.class).get();
        assertEquals("YouTube: fgVid000033", text(player.findViewById(R.id.youtube_view)));

        // The feed shifted: page 3 repeats 29 listed videos and adds one without a date, which is
        // listed and passed on without one; showing it asks for page 4.
        ArrayList<VideoFeed> shifted = new ArrayList<>();
        // Takes 29 videos already listed plus one new video with no publication date, mimicking a
        // page that repeats most of the earlier ones.
        for (int i = 0; i < 29; i++) {
            shifted.add((VideoFeed) list.getAdapter().getItem(i));
        }
        shifted.add(new VideoFeed(new JSONObject("{\"id\":{\"videoId\":\"fgVid000099\"},\"snippet\":{\"title\":\"Treino\"}}")));
        // Bundle for page 3 at 30 per page, with the shifted list as its result.
        Bundle page = RequestManagerHelper.getVideosBundle(30, 3);
        page.putParcelableArrayList("result", shifted);
        // Calls the success callback directly, without the data service.
        videos.onRequestFinishedSuccess(DataService.WORKER_TYPE.GET_VIDEOS, page);
        // Only the undated video is added, at position 34 after the 34 already listed, which shows
        // the 29 repeats were skipped. Its date cell is empty.
        assertEquals("", text(list.getAdapter().getView(34, null, list).findViewById(R.id.time_video)));
        // Showing the new row asks the service for page 4.
        assertEquals(4, shadowOf(videos).getNextStartedService().getBundleExtra(WorkerService.EXTRA_PARAMS).getInt("page"));
        Parcel parcel = Parcel.obtain();
        shifted.get(29).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // An absent date stays null through the parcel round trip.
        assertNull(VideoFeed.CREATOR.createFromParcel(parcel).date_pub);
    }

    @Test
    public void shareEntriesAndCreditsLinksSendTheirIntents() throws Exception {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        ListView list = (ListView) share.findViewById(R.id.list);
        String[] expected = {
                "https://play.google.com/store/apps/details?id=com.galvimex.andbotafogo",
                "http://www.club-site.example",
                "mailto:suporte@club-site.example",
                "http://www.club-site.example/anuncie"};
        for (int i = 0; i < expected.length; i++) {
            list.performItemClick(list.getChildAt(i), i, i);
            Intent sent = shadowOf(share).getNextStartedActivity();
            // Some entries go through a chooser, so the wrapped intent is unwrapped before its
            // data is checked.
            if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            // The data is decoded before comparing, so percent-escapes in it do not affect the
            // match.
            assertEquals(expected[i], Uri.decode(sent.getDataString()));
        }

        share.findViewById(R.id.share_mail).performClick();
        Intent mail = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Conheça o app Exemplo FC", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installing that package lets the share button target it directly. With no such package
        // for the twitter button, a toast is shown instead.
        shadowOf(share.getPackageManager()).installPackage(facebook);
        share.findViewById(R.id.share_facebook).performClick();
        Intent post = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", post.getPackage());
        share.findViewById(R.id.share_twitter).performClick();
        assertEquals("Nenhum app instalado para esta ação", ShadowToast.getTextOfLatestToast());

        CreditsActivity credits = Robolectric.buildActivity(CreditsActivity.class).setup().get();
        credits.findViewById(R.id.text_view_link).performClick();
        assertEquals("http://www.club-site.example", shadowOf(credits).getNextStartedActivity().getDataString());
        credits.findViewById(R.id.credits_footballman_logo_id).performClick();
        assertEquals("http://www.footballman.example", shadowOf(credits).getNextStartedActivity().getDataString());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Builds the activity the given one started, after checking it is of the expected class. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        // Fails the test if the started activity is not of the expected class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> opened = Robolectric.buildActivity(expected, intent).setup();
        // Idles the main looper so work posted during setup runs before the test reads the screen.
        ShadowLooper.idleMainLooper();
        return opened;
    }
}
