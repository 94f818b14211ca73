/*
 * Shows a Twitter timeline through the inherited TwitterFragment and adds pull-to-refresh, a
 * tap-to-reload empty view and a ViewSwitcher that moves to its second child once a request ends.
 * Reloads come from the swipe gesture, from the empty view and from any local broadcast of
 * ACTION_REFRESH received while the fragment is started. All of them go through refresh, which
 * resets the list and its adapter. onViewCreated also hides the inherited title views and
 * publishes this fragment and its activity through static fields of BTTwitterFragmentHelper, where
 * other code can reach them.
 */
package com.galvimex.andbotafogo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.adapters.TwitterFeedsAdapter;
import com.galvimex.andbotafogo.helpers.BTTwitterFragmentHelper;
import com.galvimex.twitternetcolib.data.TwitterService;
import com.galvimex.twitternetcolib.fragments.TwitterFragment;
import com.galvimex.twitternetcolib.listview.TwitterListAdapter;

public class BotafogoTwitterFragment extends TwitterFragment {

    /**
     * Action string for local broadcasts. Sending it through LocalBroadcastManager triggers
     * refresh, but only between onStart and onStop.
     */
    public static final String ACTION_REFRESH = "com.galvimex.andbotafogo.twitter.ACTION_REFRESH";
    private TextView mEmptyView;
    private SwipeRefreshLayout mRefreshLayout;
    private ViewSwitcher mSwitcher;

    /**
     * The same name is stored under both the name key and the title key that the base fragment
     * reads.
     */
    public static BotafogoTwitterFragment newInstance(String twitterName) {
        Bundle args = new Bundle();
        args.putString("TWITTER_NAME", twitterName);
        args.putString("TWITTER_TITLE", twitterName);
        BotafogoTwitterFragment fragment = new BotafogoTwitterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEmptyView = (TextView) view.findViewById(R.id.empty);
        // The listener only runs after onViewCreated has finished, so mSwitcher, assigned further
        // down, is set by then. The switcher goes back to child 0 before the reload starts.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwitcher.setDisplayedChild(0);
                BotafogoTwitterFragment.this.refresh();
            }
        });
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.accent_color);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BotafogoTwitterFragment.this.refresh();
            }
        });
        mSwitcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);

        // mTitleView and mListView are inherited from TwitterFragment and are already bound by
        // super.onViewCreated.
        mTitleView.setVisibility(View.GONE);
        mListView.setSelector(R.drawable.selectable_background_dark_green);
        mListView.setDivider(null);

        // This is static, shared state: each later instance overwrites these fields, so they point
        // at the most recently created view and its activity.
        BTTwitterFragmentHelper.twitterSocialMenuFragment = this;
        BTTwitterFragmentHelper.parentActivity = getActivity();
        view.findViewById(R.id.rel_title).setVisibility(View.GONE);
    }

    @Override
    protected TwitterListAdapter createListAdapter() {
        return new TwitterFeedsAdapter(getActivity(), true);
    }

    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

	@Override
    public void onStart() {
        super.onStart();
        // This registration is paired with the unregister in onStop, so broadcasts are only
        // handled while the fragment is started.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRefreshReceiver, new IntentFilter(ACTION_REFRESH));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRefreshReceiver);
    }

    @Override
    public void refresh() {
        // Resets the list view first. Then, only when the adapter is a TwitterListAdapter, it asks
        // the adapter to reset with true.
        mListView.reset();
        if (mListView.getAdapter() instanceof TwitterListAdapter) {
            ((TwitterListAdapter) mListView.getAdapter()).reset(true);
        }
    }

    @Override
    public void onRequestFinishedSuccess(TwitterService.WORKER_TYPE workerType, Bundle payload) {
        super.onRequestFinishedSuccess(workerType, payload);
        // Stops the swipe spinner and shows child 1, whatever the result held.
        mRefreshLayout.setRefreshing(false);
        mSwitcher.setDisplayedChild(1);
    }

    @Override
    public void onRequestFinishedError(TwitterService.WORKER_TYPE workerType, Bundle payload) {
        super.onRequestFinishedError(workerType, payload);
        // Ends the same way as on success, so a failed load also stops the spinner and shows child
        // 1.
        mRefreshLayout.setRefreshing(false);
        mSwitcher.setDisplayedChild(1);
    }
}
