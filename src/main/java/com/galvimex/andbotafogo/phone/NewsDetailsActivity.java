/*
 * Pages through news stories passed in the launch intent, with one detail fragment per story, and
 * opens on the given index. The menu has a text zoom that cycles through four levels and sends a
 * local broadcast to the story fragments. It also has a share action for the story currently
 * shown. A banner ad is loaded on each start and is resumed, paused and destroyed along with the
 * activity. The ad is shown when it loads and hidden when loading fails.
 */
package com.galvimex.andbotafogo.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataActivityWithUp;
import com.galvimex.andbotafogo.bo.Feed;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.fragment.NewsDetailFragment;
import com.galvimex.andbotafogo.manager.AnalyticsHandler;
import com.galvimex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailsActivity extends NetcoDataActivityWithUp {

    private static final String EXTRA_NEWS = "extra_news";
    private static final String EXTRA_INDEX = "extra_index";

    /**
     * The list is copied into an ArrayList because putParcelableArrayListExtra requires one.
     * SINGLE_TOP reuses an instance already at the top of the task.
     */
    public static void launch(final Context context, List<Feed> news, int index) {
        final Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putParcelableArrayListExtra(EXTRA_NEWS, new ArrayList<Feed>(news));
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    /**
     * Each zoom level adds this many sp to the text and title sizes; the level runs from 0 to
     * MAX_ZOOM_LVL - 1.
     */
    private static final int FONT_INCREMENT = 4;
    private static final int MAX_ZOOM_LVL = 4;
    private ViewPager mPager;
    private List<Feed> mNews;

    private AdView advertView;
    private int mZoomLevel;
    private int mDefaultTextSize;
    private int mDefaultTitleSize;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null if the extra is missing; setData treats null as an empty list.
        mNews = getIntent().getParcelableArrayListExtra(EXTRA_NEWS);

        // Base pixel sizes that the zoom offsets are added to.
        mDefaultTextSize = getResources().getDimensionPixelSize(R.dimen.default_text_size);
        mDefaultTitleSize = getResources().getDimensionPixelSize(R.dimen.default_title_size);

        final NewsAdapter adapter = new NewsAdapter(getSupportFragmentManager());
        adapter.setData(mNews);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadAdvert();
        AnalyticsHandler.with().logScreenView(this, AnalyticsHandler.Screen.NOTICE_DETAIL);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(getString(R.string.menu_news));
        // Only on first creation; after recreation the pager restores its own page.
        if (savedInstanceState == null) {
            mPager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (advertView != null) {
            advertView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (advertView != null) {
            advertView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (advertView != null) {
            advertView.destroy();
        }
    }

    public void loadAdvert() {
        // Runs from onStart, so each start attaches a fresh listener and sends a new ad request.
        advertView = (AdView) findViewById(R.id.advert_view);
        advertView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                advertView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(final int errorCode) {
                super.onAdFailedToLoad(errorCode);
                advertView.setVisibility(View.GONE);
            }
        });
        advertView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_news_detail);
    }

    private void zoomTextOnAllViewPagerChild(ViewPager pager, int fontSize, int titleSize) {
        // The broadcast carries only the action; fragments registered for it react to it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NewsDetailFragment.COM_GALVIMEX_ZOOM_BUTTON));
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.news_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = super.onOptionsItemSelected(item);

        if (!result) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    result = true;
                    break;
                case R.id.textZoomButton:
                    // The level cycles 0, 1, 2, 3 and then back to 0.
                    mZoomLevel = (mZoomLevel + 1) % MAX_ZOOM_LVL;

                    // Level 3 gives 12 sp; with a scaled density of 2.0 that is 24 px, added to
                    // both the body and the title size.
                    int deltaPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mZoomLevel * FONT_INCREMENT, getResources().getDisplayMetrics());
                    int textSize = mDefaultTextSize + deltaPixel;
                    int titleSize = mDefaultTitleSize + deltaPixel;
                    zoomTextOnAllViewPagerChild(mPager, textSize, titleSize);
                    result = true;
                    break;
                case R.id.shareButton:
                    // The pager position indexes mNews directly, because the adapter holds a copy
                    // of the same list in the same order.
                    final Feed feed = mNews.get(mPager.getCurrentItem());
                    // A story without a picture shares the message alone.
                    final Intent shareIntent = Utils.getShareIntent((feed.img != null ? feed.img + "\n\n" : "")
                            + getString(R.string.share_news_message), feed.title, getString(R.string.share_this_article));
                    startActivity(shareIntent);
                    result = true;
                    break;
            }
        }
        return result;
    }

    private class NewsAdapter extends FragmentStatePagerAdapter {

        /**
         * The adapter's own copy, which setData clears and refills.
         */
        private List<Feed> mData = new ArrayList<Feed>();

        NewsAdapter(final FragmentManager fm) {
            super(fm);
        }

        public void setData(List<Feed> news) {
            mData.clear();
            if (news != null) {
                mData.addAll(news);
            }
            notifyDataSetChanged();
        }


        @Override
        public Fragment getItem(final int i) {
            // A state adapter destroys far-away fragments and keeps their saved state, so a page
            // may be built again from its feed.
            return NewsDetailFragment.newInstance(mData.get(i));
        }


        @Override
        public int getCount() {
            return mData.size();
        }
    }
}
