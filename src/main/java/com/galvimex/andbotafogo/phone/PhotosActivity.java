/*
 * Shows photo thumbnails in a three-column grid with swipe-to-refresh, fetched page by page
 * through the data service. `refresh` clears state and requests page 1. `loadMore` works out the
 * next page from how many photos are held. `onRequestFinishedSuccess` appends new photos, skipping
 * any `himg_id` already seen, and pushes the list to the adapter. Tapping a thumbnail opens
 * `PhotoDetailsActivity` on the full list at that position.
 */
package com.galvimex.andbotafogo.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.LoaderInterface;
import com.galvimex.andbotafogo.abstracts.NetcoDataActivityWithGridSwipeRefresh;
import com.galvimex.andbotafogo.adapters.ArrayListAdapterWithLoader;
import com.galvimex.andbotafogo.bo.PhotoFeed;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.data.RequestManagerHelper;
import com.galvimex.andbotafogo.helpers.AppHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotosActivity extends NetcoDataActivityWithGridSwipeRefresh implements LoaderInterface {
    /**
     * The page size sent with each request. A reply of exactly this many items is taken to mean
     * more pages exist.
     */
    private static final int LIMIT = 30;

    /**
     * IDs already added, so a photo repeated across pages appears only once in `mPhotos`.
     */
    private Set<Long> mIds = new HashSet<>();
    private List<PhotoFeed> mPhotos = new ArrayList<>();
    private PhotosAdapter mAdapter;
    private boolean mHasMoreItems;

    public static void launch(Context context) {
        Intent intent = new Intent(context, PhotosActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public int getRibbonMenuId() {
        return R.id.ribbon_menu_photos;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setTitle(getString(R.string.menu_photos));
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Both collections are cleared before `loadMore`, so it computes page 1 and the
        // de-duplication starts over.
        mIds.clear();
        mPhotos.clear();
        loadMore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCountColumns(3);
        mAdapter = new PhotosAdapter(this);
        // The adapter is attached before `refresh` so the first result has somewhere to go.
        getListView().setAdapter(mAdapter);
        refresh();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_photos);
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE type, Bundle bundle) {
        super.onRequestFinishedSuccess(type, bundle);
        if (bundle != null) {
            final List<PhotoFeed> data;
            switch (type) {
                case GET_PHOTOS:
                    data = bundle.getParcelableArrayList("result");
                    if (data != null) {
                        for (PhotoFeed photo : data) {
                            if (!mIds.contains(photo.himg_id)) {
                                mIds.add(photo.himg_id);
                                mPhotos.add(photo);
                            }
                        }
                    }
                    // A short page, or no data at all, stops further paging. For example, 30 of 30
                    // keeps paging on, while 12 ends it.
                    mHasMoreItems = data != null && data.size() == LIMIT;
                    mAdapter.setData(mPhotos);
                    break;
            }
        }
    }

    @Override
    public void loadMore() {
        final int size = mPhotos.size();
        // Ceiling division of the held count by `LIMIT`, plus one. Size 0 gives page 1, 30 gives
        // page 2, and 45 gives (45+29)/30+1 = 3.
        int page = ((size + LIMIT - 1) / LIMIT) + 1;
        loadRequest(DataService.WORKER_TYPE.GET_PHOTOS, RequestManagerHelper.getPhotosBundle(LIMIT, page));
    }

    @Override
    public boolean hasMoreItems() {
        return mHasMoreItems;
    }

    private class PhotosAdapter extends ArrayListAdapterWithLoader<PhotoFeed> {
        public PhotosAdapter(LoaderInterface loader) {
            super(loader);
        }

        @Override
        protected int getItemsCount() {
            return getData().size();
        }

        @Override
        protected View getItemView(int position, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_photos, viewGroup, false);
                vh = new ViewHolder(view);
                view.setTag(vh);

                // The listener is attached once when a row is created. Recycled rows keep it, and
                // only the position tag below changes per bind.
                vh.photo.setOnClickListener(mItemClickListener);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            final PhotoFeed item = getData().get(position);
            // The position tag is what the shared click listener reads to open the right photo.
            vh.photo.setTag(position);
            Picasso.with(viewGroup.getContext()).load(AppHelper.getPhotoFeedThumb(item))
                    .fit().centerCrop().into(vh.photo);

            return view;
        }

        private View.OnClickListener mItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole accumulated list is passed, so the detail pager can swipe through
                // every loaded photo.
                PhotoDetailsActivity.launch(v.getContext(), mPhotos, (Integer) v.getTag());
            }
        };

        private class ViewHolder {
            final ImageView photo;

            ViewHolder(View root) {
                photo = (ImageView) root.findViewById(R.id.image_photo);
            }
        }
    }
}
