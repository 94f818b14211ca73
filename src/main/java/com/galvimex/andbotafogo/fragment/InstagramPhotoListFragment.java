/*
 * Shows one account's photos in a three-column grid, fetched in pages of 30 through the base
 * class's loadRequest, with results arriving in onRequestFinishedSuccess or
 * onRequestFinishedError. The account id comes from a string resource, and the OAuth token from
 * InstagramPrefsHelper. Receivers registered in onCreate follow connect and disconnect broadcasts
 * and keep mIsLogged current. A separate refresh receiver is registered only while logged in, on
 * resume or on connect. refresh clears mUpdates and calls loadMore, which pages backwards using
 * the id of the last held item as max_id. The adapter is given this fragment as its
 * LoaderInterface, exposing loadMore and hasMoreItems.
 */
package com.galvimex.andbotafogo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.LoaderInterface;
import com.galvimex.andbotafogo.adapters.ArrayListAdapterWithLoader;
import com.galvimex.andbotafogo.phone.InstagramDetailsActivity;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.netcoinstagramlib.InstagramUtils;
import com.galvimex.netcoinstagramlib.abstracts.InstagramDataFragment;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;
import com.galvimex.netcoinstagramlib.data.InstagramService;
import com.galvimex.netcoinstagramlib.helper.InstagramPrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class InstagramPhotoListFragment extends InstagramDataFragment implements LoaderInterface {

    /**
     * Sent as "limit" and compared with the returned count to decide whether another page may
     * exist.
     */
    private static final int LIMIT = 30;

    /**
     * Set from the stored auth state when the view is created, then kept current by the connect
     * and disconnect receivers; it gates the refresh receiver.
     */
    private boolean mIsLogged;
    /**
     * Holds every page received so far; cleared only by refresh, and its last element supplies
     * max_id for the next page.
     */
    private ArrayList<InstagramFeed> mUpdates = new ArrayList<InstagramFeed>();
    private InstagramPhotoAdapter mAdapter;
    /**
     * True only when the last page returned exactly LIMIT items.
     */
    private boolean mHasMoreItems;
    private String mAccountId;
    /**
     * Written only through setLoading: set by the refresh receiver and cleared by the
     * pictures-list callbacks; loadMore does not set it.
     */
    private boolean mIsLoading;
    /**
     * These flags mirror registration state, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean mIsRefreshReceiverRegistered;
    private boolean mIsInstagrammConnectedReceiverRegistered;
    private ViewSwitcher mSwitcher;
    private TextView mEmptyView;
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both receivers stay registered from onCreate to onDestroy, so connection changes are
        // heard across pause and resume.
        getActivity()
                .registerReceiver(
                        mInstagramUserConnected,
                        new IntentFilter(
                                "com.galvimex.netcoinstagramlib.InstagramUserConnected"));
        getActivity()
                .registerReceiver(
                        mInstagramUserDisconnected,
                        new IntentFilter(
                                "com.galvimex.netcoinstagramlib.InstagramUserDisconnected"));
        mIsInstagrammConnectedReceiverRegistered = true;
        mAccountId = getString(R.string.instagram_club_account);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.instagram_photo_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyView = (TextView) findViewById(R.id.empty);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to child 0 before reloading; both request callbacks switch back to
                // child 1.
                mSwitcher.setDisplayedChild(0);
                refresh();
            }
        });
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.accent_color);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner started by the swipe is stopped in either callback.
                refresh();
            }
        });
        // Only sets the flag, never clears it; after this, the receivers are what change it.
        if (InstagramUtils.isAuthenticated(getActivity())) {
            mIsLogged = true;
        }
        mSwitcher = (ViewSwitcher) view.findViewById(R.id.content_switcher);
        TextView header = (TextView) findViewById(R.id.calendar_title_text_view);
        header.setText(R.string.instagram);
        header.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_instagram_colored, 0, 0, 0);
        header.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.m5));
        mAdapter = new InstagramPhotoAdapter(this);
        GridView grid = (GridView) findViewById(R.id.gridView);
        grid.setNumColumns(3);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's own item: during a refresh mUpdates is already empty.
                InstagramDetailsActivity.launch(view.getContext(), mAdapter.getItem(position));
            }
        });
        // Requests the first page as soon as the view exists; without a stored token nothing is
        // sent.
        loadMore();
    }

    private BroadcastReceiver onRefreshClicked = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored while the refresh it started is loading; the request's callbacks clear the
            // flag.
            if (mIsLogged && !mIsLoading) {
                // Marked before the request so that a second refresh broadcast during the request
                // is dropped.
                setLoading(true);
                refresh();
            }
        }
    };

    private BroadcastReceiver mInstagramUserConnected = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mIsLogged = true;
            // Registers right away, even if the fragment is paused.
            getActivity().registerReceiver(onRefreshClicked,
                    new IntentFilter("com.galvimex.netcoinstagramlib.RefreshClicked"));
            mIsRefreshReceiverRegistered = true;
            // Reloads from the start now that a token may be available.
            refresh();
        }

    };

    private BroadcastReceiver mInstagramUserDisconnected = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mIsLogged = false;
            if (mIsRefreshReceiverRegistered) {
                getActivity().unregisterReceiver(onRefreshClicked);
                mIsRefreshReceiverRegistered = false;
            }
        }
    };

    @Override
    public void onRequestFinishedSuccess(final InstagramService.WORKER_TYPE worker,
                                         final Bundle result) {
        // Runs for every worker type, before the switch.
        mRefreshLayout.setRefreshing(false);
        switch (worker) {
            case GET_INSTAGRAM_ACCOUNT_PICTURES_LIST:
                // Shows child 1 whether or not any items came back.
                mSwitcher.setDisplayedChild(1);
                // Null when the bundle lacks "result"; nothing is then appended and hasMoreItems
                // becomes false.
                List<InstagramFeed> feeds = result.getParcelableArrayList("result");
                if (feeds != null) {
                    mUpdates.addAll(feeds);
                }
                // For example, 30 returned gives true, 12 gives false, and null gives false.
                mHasMoreItems = feeds == null || feeds.size() != LIMIT ? false : true;
                // The full accumulated list is passed each time, not just the new page.
                mAdapter.setData(mUpdates);
                setLoading(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFinishedError(InstagramService.WORKER_TYPE worker, Bundle result) {
        mRefreshLayout.setRefreshing(false);
        switch (worker) {
            case GET_INSTAGRAM_ACCOUNT_PICTURES_LIST:
                mSwitcher.setDisplayedChild(1);
                setLoading(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadMore() {
        // With no token no request is made, so neither callback runs for this call.
        String token = InstagramPrefsHelper.getOauthToken(getActivity());
        if (!TextUtils.isEmpty(token)) {
            Bundle params = new Bundle();
            params.putString("id", mAccountId);
            params.putString("token", token);
            // For example, after a first page of 30 the 30th item's id is sent as max_id; with an
            // empty list the key is omitted and the first page is asked for.
            if (mUpdates != null && !mUpdates.isEmpty()) {
                params.putString("max_id", mUpdates.get(mUpdates.size() - 1).id);
            }
            params.putInt("limit", LIMIT);
            loadRequest(InstagramService.WORKER_TYPE.GET_INSTAGRAM_ACCOUNT_PICTURES_LIST, params);

        }
    }

    private void refresh() {
        // Clearing first makes loadMore omit max_id, so the next success rebuilds the list from
        // its first page.
        mUpdates.clear();
        loadMore();
    }

    /**
     * Changes only the flag, not any view.
     */
    protected void setLoading(final boolean loading) {
        mIsLoading = loading;
    }

    @Override
    public boolean hasMoreItems() {
        return mHasMoreItems;
    }

    /**
     * Static, so its only link to the fragment is the LoaderInterface passed to the superclass.
     */
    private static class InstagramPhotoAdapter extends ArrayListAdapterWithLoader<InstagramFeed> {

        public InstagramPhotoAdapter(LoaderInterface loaderInterface) {
            super(loaderInterface);
        }

        @Override
        protected View getItemView(int position, View view, ViewGroup parent) {
            // Reuses a recycled cell when given one, and inflates only when there is none.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.instagram_list_item, parent, false);
            }
            InstagramFeed instagramFeed = getItem(position);
            AsyncImageView image = (AsyncImageView) view.findViewById(R.id.image);
            // The thumbnail URL, not the full image, is loaded into the cell.
            image.setUrl(instagramFeed.thumbnail.url);
            return view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on each resume while logged in, and paired with the unregister in
        // onPause.
        if (mIsLogged) {
            getActivity().registerReceiver(onRefreshClicked, new IntentFilter("com.galvimex.netcoinstagramlib.RefreshClicked"));
            mIsRefreshReceiverRegistered = true;
        }
    }

    @Override
    public void onPause() {
        if (mIsRefreshReceiverRegistered) {
            getActivity().unregisterReceiver(onRefreshClicked);
            mIsRefreshReceiverRegistered = false;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Both receivers were registered together in onCreate, so one flag covers both.
        if (mIsInstagrammConnectedReceiverRegistered) {
            getActivity().unregisterReceiver(mInstagramUserConnected);
            getActivity().unregisterReceiver(mInstagramUserDisconnected);
            mIsInstagrammConnectedReceiverRegistered = false;
        }
        // Registered by a connection while paused, it is still held.
        if (mIsRefreshReceiverRegistered) {
            getActivity().unregisterReceiver(onRefreshClicked);
            mIsRefreshReceiverRegistered = false;
        }
        super.onDestroy();
    }
}
