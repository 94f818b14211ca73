/*
 * Shows a pull-to-refresh list of videos that loads more pages as needed, and opens the player for
 * a tapped video. refresh() clears the kept videos, the link set and the page counter, then
 * loadMore() asks for page mPage + 1 with LIMIT items. Each successful GET_VIDEOS response adds
 * the videos not yet listed, stores the page number it reports and sets whether another page may
 * follow. The adapter is created on the first response and gets this activity as its
 * LoaderInterface, the interface through which loadMore and hasMoreItems are reached.
 */
package com.galvimex.andbotafogo.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.LoaderInterface;
import com.galvimex.andbotafogo.abstracts.NetcoDataActivityWithSwipeRefresh;
import com.galvimex.andbotafogo.adapters.ArrayListAdapterWithLoader;
import com.galvimex.andbotafogo.bo.VideoFeed;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.data.RequestManagerHelper;
import com.galvimex.andbotafogo.helpers.DateUtils;
import com.galvimex.andbotafogo.manager.AnalyticsHandler;
import com.galvimex.asyncimageview.AsyncImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideosActivity extends NetcoDataActivityWithSwipeRefresh implements LoaderInterface {

    /**
     * Page size sent to the server. It also decides whether another page may exist.
     */
    private static final int LIMIT = 30;

    /**
     * Links (v_lnk) of every video already in mVideosList. A later video with the same link is
     * skipped, so overlapping pages never show a video twice.
     */
    private Set<String> mIds = new HashSet<String>();
    private List<VideoFeed> mVideosList = new ArrayList<VideoFeed>();
    /**
     * True only when the last GET_VIDEOS response held exactly LIMIT videos. A short, empty or
     * missing list sets it to false.
     */
    private boolean mHasMoreItems;
    /** The last page received; loadMore asks for the one after it. */
    private int mPage;
    private VideosAdapter mAdapter;

    /**
     * CLEAR_TOP finishes any activities above an existing instance of this screen in the task
     * instead of stacking a new one on top. NO_ANIMATION suppresses the transition.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, VideosActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public int getRibbonMenuId() {
        return R.id.ribbon_menu_videos;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_videos);
        // The first page is requested as soon as the layout is set, through the same reset path
        // that pull-to-refresh uses.
        refresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHandler.with().logScreenView(this, AnalyticsHandler.Screen.VIDEO);
    }

    @Override
    protected void refresh() {
        // Clear them so the next page is 1 again and the duplicate check starts empty.
        mVideosList.clear();
        mIds.clear();
        mPage = 0;
        loadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes the adapter directly, so it must match the order of
        // mVideosList handed to it.
        VideoFeed feed = mAdapter.getItem(position);
        VideoPlayerActivity.launch(parent.getContext(), feed);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(getString(R.string.menu_videos));
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        super.onRequestFinishedSuccess(workerType, payload);
        switch (workerType) {
            case GET_VIDEOS: {
                // The worker stores the list under "result". A null list adds nothing, but the
                // page is still recorded and paging stops.
                List<VideoFeed> videos = payload.getParcelableArrayList("result");
                if (videos != null) {
                    for (VideoFeed video : videos) {
                        if (mIds.contains(video.v_lnk)) {
                            continue;
                        }
                        mVideosList.add(video);
                        mIds.add(video.v_lnk);
                    }
                }
                // When the payload has no "page" entry this becomes 1, so the next loadMore asks
                // for page 2.
                mPage = payload.getInt("page", 1);
                // a full page means the server may have more
                mHasMoreItems = videos != null && videos.size() == LIMIT;
                // The adapter is created and attached only once, on the first success. Later
                // responses only push the list again.
                if (mAdapter == null) {
                    mAdapter = new VideosAdapter(VideosActivity.this);
                    getListView().setAdapter(mAdapter);
                }
                mAdapter.setData(mVideosList);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void loadMore() {
        // Next page number, 1-based, counts the pages received, not the videos kept, so pages whose
        // videos were skipped as already listed are not asked for again.
        loadRequest(DataService.WORKER_TYPE.GET_VIDEOS, RequestManagerHelper.getVideosBundle(LIMIT, mPage + 1));
    }

    @Override
    public boolean hasMoreItems() {
        return mHasMoreItems;
    }

    /**
     * Row adapter for one video per row. The loader passed in is the activity, which gives the
     * adapter access to loadMore and hasMoreItems.
     */
    private static class VideosAdapter extends ArrayListAdapterWithLoader<VideoFeed> {

        public VideosAdapter(LoaderInterface loader) {
            super(loader);
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: the three child views are looked up once per inflated row and kept
            // in its tag, so recycled rows skip findViewById.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            VideoFeed item = getItem(position);
            holder.image.setUrl(item.thumb_lnk);
            // A missing publish date gives null text. This empties the date field, so a recycled
            // row never shows a date left over from another video.
            String dateFormatted = item.date_pub == null ? null : DateUtils.formatDate("dd/MM/yyyy", item.date_pub);
            holder.date.setText(dateFormatted);
            holder.title.setText(item.v_title);
            return convertView;
        }

        private static class ViewHolder {
            final AsyncImageView image;
            final TextView date;
            final TextView title;

            ViewHolder(View container) {
                image = (AsyncImageView) container.findViewById(R.id.image_video);
                date = (TextView) container.findViewById(R.id.time_video);
                title = (TextView) container.findViewById(R.id.title_video);
            }
        }
    }
}
