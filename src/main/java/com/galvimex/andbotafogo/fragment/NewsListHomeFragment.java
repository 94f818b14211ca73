/*
 * Lists news items on the home screen with ad entries mixed in. refresh, run on every onStart,
 * issues two independent requests through loadRequest, and onRequestFinishedSuccess routes each
 * result by worker type into NewsAdapter. The adapter keeps news and ads in separate lists and
 * rebuilds one merged display list whenever either list changes, so the order in which the two
 * responses arrive does not matter. A click on a news row opens the detail screen. A click on an
 * ad resolves the advertising ID on a background thread, puts it into the ad's click URL and opens
 * that URL.
 */
package com.galvimex.andbotafogo.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.Feed;
import com.galvimex.andbotafogo.bo.appsfiread.AppsFireAd;
import com.galvimex.andbotafogo.bo.appsfiread.AppsFireAdItem;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.fragment.abstracts.SwipeToRefreshListFragment;
import com.galvimex.andbotafogo.helpers.DateUtils;
import com.galvimex.andbotafogo.manager.AnalyticsHandler;
import com.galvimex.andbotafogo.phone.NewsDetailsActivity;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsListHomeFragment extends SwipeToRefreshListFragment {

    private NewsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fgt_news_list_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty view shows while the adapter has no rows, which lasts until the first
        // non-empty news result arrives.
        getListView().setEmptyView(view.findViewById(R.id.empty));
        mAdapter = new NewsAdapter();
        getListView().setAdapter(mAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHandler.with().logScreenView(getActivity(), AnalyticsHandler.Screen.HOME_NOTICE);
        // Fetches again on every start, so a return to this screen reloads both news and ads.
        refresh();
    }

    @Override
    protected void refresh() {
        loadRequest(DataService.WORKER_TYPE.GET_NEWS, new Bundle());
        loadAd();
    }

    private void loadAd() {
        loadRequest(DataService.WORKER_TYPE.GET_APPS_FIRE_ADS, new Bundle());
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        super.onRequestFinishedSuccess(workerType, payload);
        switch (workerType) {
            case GET_NEWS:
                final List<Feed> feeds = payload.getParcelableArrayList("result");
                // A missing or empty news result keeps the list already shown.
                if (feeds != null && feeds.size() > 0) {
                    mAdapter.setFeeds(feeds);
                }
                break;

            case GET_APPS_FIRE_ADS:
                final AppsFireAd appsFireAd = payload.getParcelable("result");
                // Likewise, a missing or empty ad list leaves the current ads in place.
                if (appsFireAd != null && appsFireAd.getAds() != null
                        && !appsFireAd.getAds().isEmpty()) {
                    mAdapter.setAdData(appsFireAd.getAds());
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        if (mAdapter.getItem(position) instanceof Feed) {
            final Feed feed = (Feed) mAdapter.getItem(position);
            // Passes the news-only list and the item's index within it, not the adapter position,
            // because adapter positions also count the inserted ads.
            NewsDetailsActivity.launch(v.getContext(), mAdapter.getFeeds(),
                    mAdapter.getFeeds().indexOf(feed));
        }
        else {
            // Any row that is not a Feed is treated as an ad.
            final AppsFireAdItem fireAdItem = (AppsFireAdItem) mAdapter.getItem(position);
            // AdvertisingIdClient.getAdvertisingIdInfo blocks, so it runs on a new thread instead
            // of the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = fireAdItem.mClkurl;

                    try {
                        final AdvertisingIdClient.Info adInfo = AdvertisingIdClient
                                .getAdvertisingIdInfo(getActivity());
                        final String userId = adInfo.getId();
                        // The click URL carries a placeholder that is replaced with the device's
                        // advertising ID.
                        url = url.replace("{USER_UNIQUE_ID}", userId);
                        final Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Keeps news and ads in separate lists and builds mData, the merged list the ListView reads,
     * from both of them.
     */
    private static class NewsAdapter extends BaseAdapter {
        private static final int TYPE_FEED = 0;
        private static final int TYPE_AD = 1;
        private static final int TYPE_COUNT = TYPE_AD + 1;
        /**
         * Spacing used when ads are placed among the news items.
         */
        private static final int POSITION_FOR_AD = 5;

        /**
         * Holds Feed and AppsFireAdItem objects mixed together; getItemViewType tells them apart
         * by class.
         */
        private List<Object> mData;
        private List<Feed> mFeeds;
        private List<AppsFireAdItem> mAdList;

        public NewsAdapter() {
            mData = new ArrayList<>();
            mFeeds = new ArrayList<>();
            mAdList = new ArrayList<>();
        }

        /**
         * A null list is ignored; otherwise the ads are replaced and the merged list rebuilt.
         */
        public void setAdData(List<AppsFireAdItem> data) {
            if (data != null) {
                mAdList.clear();
                mAdList.addAll(data);
                addAdInContent();
            }
        }

        /**
         * A null list is ignored; otherwise the news items are replaced and the merged list
         * rebuilt.
         */
        public void setFeeds(List<Feed> data) {
            if (data != null) {
                mFeeds.clear();
                mFeeds.addAll(data);
                addAdInContent();
            }
        }

        public List<Feed> getFeeds() {
            return mFeeds;
        }

        public List<AppsFireAdItem> getAdList() {
            return mAdList;
        }


        protected void addAdInContent() {
            // With no news yet, mData is left as it was and no change is reported, so ads that
            // arrive first wait until the news items come in.
            if (!mFeeds.isEmpty()) {
                mData.clear();
                mData.addAll(mFeeds);
                if (!mAdList.isEmpty() && mData.size() >= 1) {
                    /** index into mAdList, wraps around to reuse ads */
                    int j = 0;
                    // Trace with 10 news items and 2 ads: ads go in at 1, 6 and 11 (the first ad
                    // again at 11 after wrapping), giving F A F F F F A F F F F A F; at i=3 the
                    // position 16 is past the end (13), so the loop stops.
                    int countPlaces = Math.max(mData.size() / POSITION_FOR_AD, mData.size());
                    for (int i = 0; i < countPlaces; i++) {
                        /** one ad after the first item, then one after every 4 items */
                        final int adPosition = i * POSITION_FOR_AD + 1;
                        if (adPosition >= mData.size()) {
                            break;
                        }
                        else {
                            mData.add(adPosition, mAdList.get(j));
                            j++;
                        }
                        // Wraps around so there are enough ads when there are more slots than ads.
                        if (j == mAdList.size()) {
                            j = 0;
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            if (getItem(position) instanceof Feed) {
                return TYPE_FEED;
            }
            else {
                return TYPE_AD;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make the ListView recycle each row only into a row of the same type,
            // so a convertView's tag always holds the matching holder class.
            return TYPE_COUNT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            AdViewHolder adViewHolder = null;
            if (convertView == null) {
                if (getItemViewType(position) == TYPE_FEED) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.list_item_news_home,
                            parent,
                            false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                }
                else {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.list_item_ad_news_home,
                            parent,
                            false);
                    adViewHolder = new AdViewHolder(convertView);
                    convertView.setTag(adViewHolder);
                }
            }
            else {
                if (getItemViewType(position) == TYPE_FEED) {
                    holder = (ViewHolder) convertView.getTag();
                }
                else {
                    adViewHolder = (AdViewHolder) convertView.getTag();
                }
            }

            if (getItemViewType(position) == TYPE_FEED) {
                final Feed item = (Feed) getItem(position);

                // A row with an image loads it scaled to fill the view and cropped to the centre.
                if (!TextUtils.isEmpty(item.img)) {
                    Picasso.with(parent.getContext())
                            .load(item.img)
                            .fit()
                            .centerCrop()
                            .into(holder.image);
                } else {
                    // A null path cancels the recycled row's pending load and clears its picture.
                    Picasso.with(parent.getContext()).load((String) null).into(holder.image);
                }

                final String dateFormatted = DateUtils.formatDate("dd/MM/yyyy", new Date(item.pub_date))
                        .toUpperCase();
                holder.time.setText(dateFormatted);
                // A null title is shown as empty text.
                holder.title.setText(item.title == null ? "" : item.title.toUpperCase());
                // Bold is applied on every bind, because a recycled row comes back with the
                // typeface it was given before.
                holder.title.setTypeface(holder.title.getTypeface(), Typeface.BOLD);
            }
            else {
                final AppsFireAdItem fireAdItem = (AppsFireAdItem) getItem(position);

                if (!TextUtils.isEmpty(fireAdItem.mIconurl)) {
                    Picasso.with(parent.getContext())
                            .load(fireAdItem.mIconurl)
                            .fit()
                            .centerCrop()
                            .into(adViewHolder.ad_icon);
                }

                // The ad's picture and icon load only when their URLs are non-empty.
                if (!TextUtils.isEmpty(fireAdItem.getScreenShotUrl())) {
                    Picasso.with(parent.getContext())
                            .load(fireAdItem.getScreenShotUrl())
                            .fit()
                            .centerCrop()
                            .into(adViewHolder.image);
                }
                adViewHolder.category.setText(fireAdItem.mCategory);
                adViewHolder.description.setText(fireAdItem.mDescription);
                adViewHolder.title.setText(fireAdItem.mTitle);
                adViewHolder.title.setTypeface(adViewHolder.title.getTypeface(), Typeface.BOLD);
            }

            return convertView;
        }

        /**
         * Caches the news row's child views so binding does not repeat the findViewById lookups.
         */
        private static class ViewHolder {
            public final ImageView image;
            public final TextView time;
            public final TextView title;

            public ViewHolder(View view) {
                image = (ImageView) view.findViewById(R.id.imageNewsHome);
                time = (TextView) view.findViewById(R.id.timeNewsHome);
                title = (TextView) view.findViewById(R.id.titleNewsHome);
            }
        }

        private static class AdViewHolder {
            public final ImageView image;
            public final ImageView ad_icon;
            public final TextView title;
            public final TextView description;
            public final TextView category;

            public AdViewHolder(View view) {
                // The ad layout uses the id imageNewsHome for its main picture.
                image = (ImageView) view.findViewById(R.id.imageNewsHome);
                ad_icon = (ImageView) view.findViewById(R.id.ad_icon);
                title = (TextView) view.findViewById(R.id.title);
                description = (TextView) view.findViewById(R.id.description);
                category = (TextView) view.findViewById(R.id.category);
            }
        }
    }
}
