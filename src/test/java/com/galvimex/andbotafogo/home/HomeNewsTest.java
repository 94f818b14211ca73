/*
 * Walks the home news list into the article pager: it waits for three stories plus an ad row,
 * checks that a recycled row loses a stale picture, opens the tapped story in NewsDetailsActivity,
 * swipes, zooms the text, shares and re-creates the activity. Page fragments of the detail pager
 * are reached through page and their titles through shownTitle, both keyed on the pager's current
 * item. A second test parses ads responses directly with AppsFireAd. Resources resolve with the
 * pt-rBR qualifier, and each test runs after TestHost.server.
 */
package com.galvimex.andbotafogo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.TestHost;
import com.galvimex.andbotafogo.bo.appsfiread.AppsFireAd;
import com.galvimex.andbotafogo.fragment.NewsDetailFragment;
import com.galvimex.andbotafogo.helpers.PrefsHelper;
import com.galvimex.andbotafogo.phone.HomeActivity;
import com.galvimex.andbotafogo.phone.NewsDetailsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** J2: the home news list with its ad row, an article, its pager, zoom and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class HomeNewsTest {

    @Before
    public void server() {
        TestHost.server();
    }

    @Test
    public void newsOpenSwipeZoomAndShare() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.news_list_fragment)
                .getView().findViewById(R.id.list);
        // Three news items and the ad after the first one.
        assertTrue(TestHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        // Position 1 is the ad row, built by the adapter without a convertView.
        View ad = list.getAdapter().getView(1, null, list);
        assertEquals("Placar Rápido", ((TextView) ad.findViewById(R.id.title)).getText().toString());

        View row = list.getAdapter().getView(2, null, list);
        assertEquals("INGRESSOS PARA O PRÓXIMO JOGO JÁ ESTÃO À VENDA",
                ((TextView) row.findViewById(R.id.titleNewsHome)).getText().toString());
        // Position 2 is the second story, since the ad sits at 1; the detail pager must open it at
        // item 1, which shows the ad row is not counted there.
        list.performItemClick(row, 2, 2);

        // The last story has no picture: a row recycled from a story with one shows none.
        ImageView picture = (ImageView) list.getChildAt(0).findViewById(R.id.imageNewsHome);
        picture.setImageDrawable(new ColorDrawable(Color.GREEN));
        list.getAdapter().getView(3, list.getChildAt(0), list);
        assertNull(picture.getDrawable());

        // The intent started by the tap is handed unchanged to the detail activity, so its extras
        // pick the first page.
        Intent open = shadowOf(home).getNextStartedActivity();
        ActivityController<NewsDetailsActivity> controller = Robolectric.buildActivity(NewsDetailsActivity.class, open).setup();
        NewsDetailsActivity detail = controller.get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Ingressos para o próximo jogo já estão à venda", shownTitle(detail, pager));

        // Item 2 is the story after the tapped one; idling the looper lets the pager bring up its
        // page.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("Meia renova contrato até o fim de 2028", shownTitle(detail, pager));

        // No size stored yet: the article starts at 12sp, one zoom makes it 13sp and stores it.
        shadowOf(detail).clickMenuItem(R.id.textZoomButton);
        ShadowLooper.idleMainLooper();
        // The text view is read from the page on screen after the zoom, so the new size must reach
        // a page that already exists.
        TextView text = (TextView) page(detail, pager).getView().findViewById(R.id.news_details_description);
        // applyDimension turns 13sp into pixels with the activity's display metrics; the 0.01
        // tolerance absorbs float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, detail.getResources().getDisplayMetrics()),
                text.getTextSize(), 0.01f);
        // The stored size is kept in sp, so it is exactly 13 after one step from 12.
        assertEquals(13f, PrefsHelper.getTextSize(detail), 0f);

        shadowOf(detail).clickMenuItem(R.id.shareButton);
        // Sharing starts a chooser wrapping an ACTION_SEND whose subject is the current story's
        // title and whose text is the share_news_message string.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Meia renova contrato até o fim de 2028", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(detail.getString(R.string.share_news_message), send.getStringExtra(Intent.EXTRA_TEXT));

        // Re-created by the framework, the pages keep their story and still zoom.
        controller.recreate();
        // recreate replaces the activity, so detail and pager are read again from the controller
        // before use.
        detail = controller.get();
        pager = (ViewPager) detail.findViewById(R.id.pager);
        // Zooming after re-creation must still work, and the pager must show the same story it
        // showed before.
        shadowOf(detail).clickMenuItem(R.id.textZoomButton);
        ShadowLooper.idleMainLooper();
        assertEquals("Meia renova contrato até o fim de 2028", shownTitle(detail, pager));
    }

    @Test
    public void adsResponseWithoutListOrCountriesGivesTheOthers() throws Exception {
        // A response without an ads list gives an empty list; a list of two ads, one without
        // countries and one for BR, gives one ad.
        assertTrue(new AppsFireAd(new JSONObject("{\"status\":\"error\"}")).getAds().isEmpty());
        assertEquals(1, new AppsFireAd(new JSONObject("{\"ads\":[{\"ad\":{}},{\"ad\":{\"countries\":\"BR\"}}]}")).getAds().size());
    }

    private static NewsDetailFragment page(NewsDetailsActivity detail, ViewPager pager) {
        // instantiateItem on the current item gives its fragment; the cast goes through Fragment
        // to NewsDetailFragment.
        Object item = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return (NewsDetailFragment) (Fragment) item;
    }

    /**
     * Title of the story on the pager's current page.
     */
    private static String shownTitle(NewsDetailsActivity detail, ViewPager pager) {
        return ((TextView) page(detail, pager).getView().findViewById(R.id.news_details_title)).getText().toString();
    }
}
