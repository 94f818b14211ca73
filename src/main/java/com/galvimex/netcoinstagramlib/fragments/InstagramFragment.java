/*
 * Shows an Instagram feed in a fragment whose ViewSwitcher swaps between a login panel and the
 * feed list, based on whether the user is authenticated. Connect and disconnect broadcasts, heard
 * from onCreate to onDestroy, flip the switcher, clear the list and adapter, and add or drop a
 * receiver for refresh requests. The list view asks for data through loadItems, which adds the
 * stored OAuth token and starts a request with the inherited loadRequest. Results come back
 * through onRequestFinishedSuccess or onRequestFinishedError, which pass them to the list and
 * clear the loading state. Loaded items outlive a view rebuild in mUpdates and a recreation in the
 * saved Bundle.
 */
package com.galvimex.netcoinstagramlib.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.galvimex.netcoinstagramlib.InstagramConnexionInterface;
import com.galvimex.netcoinstagramlib.InstagramUtils;
import com.galvimex.netcoinstagramlib.OnTopReachedListener;
import com.galvimex.netcoinstagramlib.R;
import com.galvimex.netcoinstagramlib.abstracts.InstagramDataFragment;
import com.galvimex.netcoinstagramlib.abstracts.ListViewLoader;
import com.galvimex.netcoinstagramlib.abstracts.OnCommentClickedListener;
import com.galvimex.netcoinstagramlib.abstracts.OnLikeClickedListener;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;
import com.galvimex.netcoinstagramlib.data.InstagramService;
import com.galvimex.netcoinstagramlib.helper.InstagramFragmentHelper;
import com.galvimex.netcoinstagramlib.helper.InstagramPrefsHelper;
import com.galvimex.netcoinstagramlib.listview.InstagramAccountListView;
import com.galvimex.netcoinstagramlib.listview.InstagramListAdapter;

import java.util.ArrayList;

public class InstagramFragment extends InstagramDataFragment implements OnTopReachedListener,
        AdapterView.OnItemClickListener, ListViewLoader, View.OnClickListener, OnLikeClickedListener,
        OnCommentClickedListener {

    /**
     * Argument key; when the fragment's arguments hold a string under it, onCreateView hands that
     * string to the list view as its account id.
     */
    public static final String INSTAGRAM_ACCOUNT_ID = "INSTAGRAM_ACCOUNT_ID";

    /**
     * Bundle key that onSaveInstanceState writes the adapter's items under and onCreateView reads
     * them back from.
     */
    private static final String INSTAGRAM_UPDATES = "INSTAGRAM_UPDATES";
    /**
     * Holds the adapter's items from onDestroyView until the next onCreateView, for a view rebuilt
     * on the same instance with no saved Bundle.
     */
    protected ArrayList<InstagramFeed> mUpdates;

    /**
     * True from the start of a request until its result or error; the refresh receiver checks it
     * so a second reload is not started while one is pending.
     */
    protected boolean mIsLoading = false;
    /**
     * Set only when a load added items while the list was scrolled away from its first row;
     * onTopReached clears it.
     */
    protected boolean mHasNewItems = false;
    private boolean mIsLogged;

    private ViewSwitcher mViewSwitch;

    protected InstagramAccountListView mListView;
    protected ProgressBar mProgress;

    protected Button mLoginButton;

    /**
     * Guards the unregister calls in onDestroy, since unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private boolean registeredInstagramConnectedReceiver = false;
    /**
     * Every site that registers or unregisters onRefreshClicked updates this flag, so an
     * unregister only happens while it is registered.
     */
    private boolean registeredReceiver = false;
    /**
     * Registered only while logged in: from onResume, or from the connected broadcast, and removed
     * in onPause, on disconnect or in onDestroy.
     */
    private BroadcastReceiver onRefreshClicked = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // setLoading(true) runs before reload, so a broadcast that arrives during the reload
            // is ignored.
            if (mIsLogged && (!mIsLoading)) {
                setLoading(true);
                mListView.reload();
            }
        }
    };

    private BroadcastReceiver instagramUserConnected = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mIsLogged = true;
            getActivity().registerReceiver(onRefreshClicked,
                    new IntentFilter("com.galvimex.netcoinstagramlib.RefreshClicked"));
            registeredReceiver = true;
            // Child 1 is the feed list and child 0 the login panel. Both the list and its adapter
            // are reset so items from before the login are not shown.
            mViewSwitch.setDisplayedChild(1);
            mListView.reset();
            ((InstagramListAdapter) mListView.getAdapter()).reset(true);
        }
    };

    private BroadcastReceiver instagramUserDisconnected = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mIsLogged = false;
            // The refresh receiver may never have been registered, for example when the fragment
            // was paused while logged out.
            if (registeredReceiver) {
                getActivity().unregisterReceiver(onRefreshClicked);
                registeredReceiver = false;
            }
            mViewSwitch.setDisplayedChild(0);
            mListView.reset();
            ((InstagramListAdapter) mListView.getAdapter()).reset(true);
        }
    };

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    /**
     * Unlike the refresh broadcast, this reloads without checking login or loading state; it only
     * needs the view to exist.
     */
    public void refresh() {
        if (mListView != null) {
            mListView.reload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the items before the view is gone, so onCreateView can refill a new adapter from
        // them.
        if (mListView != null && mListView.getAdapter() != null) {
            mUpdates = ((InstagramListAdapter) mListView.getAdapter()).getData();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mListView != null && mListView.getAdapter() != null) {
            outState.putParcelableArrayList(INSTAGRAM_UPDATES,
                    ((InstagramListAdapter) mListView.getAdapter()).getData());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onResume, so login changes are heard while the
        // fragment is paused as well.
        getActivity().registerReceiver(instagramUserConnected,
                new IntentFilter("com.galvimex.netcoinstagramlib.InstagramUserConnected"));
        getActivity().registerReceiver(instagramUserDisconnected,
                new IntentFilter("com.galvimex.netcoinstagramlib.InstagramUserDisconnected"));
        registeredInstagramConnectedReceiver = true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = getView(inflater, container);

        mListView = (InstagramAccountListView) view.findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        mListView.setOnTopReachedListener(this);
        final InstagramListAdapter adapter = new InstagramListAdapter(getActivity(), R.layout.list_item_loader, this,
                this);

        // A saved Bundle wins over mUpdates: after recreation only the Bundle holds items, while
        // mUpdates covers a view rebuilt on a kept instance.
        if (savedInstanceState != null) {
            final ArrayList<InstagramFeed> updates = savedInstanceState
                    .getParcelableArrayList(INSTAGRAM_UPDATES);
            adapter.addAll(updates);
        } else if (mUpdates != null) {
            adapter.addAll(mUpdates);
        }
        mListView.initListView(adapter, this, this);
        mProgress = (ProgressBar) view.findViewById(R.id.loader_progress);

        mLoginButton = (Button) view.findViewById(R.id.instagram_login);
        mLoginButton.setOnClickListener(this);
        View v = view.findViewById(R.id.connect_text);
        v.setOnClickListener(this);
        View image = view.findViewById(R.id.image);
        image.setOnClickListener(this);

        if (getArguments() != null && getArguments().getString(INSTAGRAM_ACCOUNT_ID) != null) {
            mListView.setAccountId(getArguments().getString(INSTAGRAM_ACCOUNT_ID));
        }
        return view;
    }

    /**
     * Subclasses may supply another layout; it needs the ids list, loader_progress,
     * instagram_login, connect_text, image and viewSwitcher, since these lookups are used without
     * null checks.
     */
    protected View getView(final LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.layout.fragment_instagram, container, false);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        InstagramFragmentHelper.onItemClick(parent, view, position, id, mListView,
                getActivity());
    }

    @Override
    public void loadItems(final InstagramService.WORKER_TYPE type, final Bundle bundle) {
        // With no stored token nothing is requested and the loading state is left unchanged. The
        // caller's bundle is changed in place by adding the "token" entry.
        final String token = InstagramPrefsHelper.getOauthToken(getActivity());
        if (token != null) {
            bundle.putString("token", token);
            loadRequest(type, bundle);
            setLoading(true);
        }
    }

    @Override
    public void onRequestFinishedSuccess(final InstagramService.WORKER_TYPE workerType, final Bundle payload) {
        switch (workerType) {
            case UPDATES:
            default:
                break;
        }
        // code 215: the stored token is no longer valid, so the login screen is shown again
        if (payload.containsKey("code") && payload.getInt("code") == 215) {
            // The result still goes to the list even on this path, so the list finishes its
            // pending load.
            mListView.onRequestFinished(payload.<InstagramFeed> getParcelableArrayList("result"));
            // The callback can arrive after the view is destroyed, when view lookups would fail.
            if (getView() != null) {
                ((ViewSwitcher) findViewById(R.id.viewSwitcher)).setDisplayedChild(0);
                findViewById(R.id.instagram_login).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((InstagramConnexionInterface) getActivity()).startAuthentication();
                    }
                });
            }
            mIsLogged = false;
            setLoading(false);
        } else {
            mIsLogged = true;
            final boolean hasNewItems = mListView
                    .onRequestFinished(payload.<InstagramFeed> getParcelableArrayList("result"));
            // For example, new items with row 5 as the first visible row set the flag; at row 0
            // the user already sees the top, so the flag is not set.
            if (hasNewItems && mListView.getFirstVisiblePosition() != 0) {
                mHasNewItems = true;
            }
            setLoading(false);
        }

    }

    @Override
    public void onRequestFinishedError(final InstagramService.WORKER_TYPE workerType, final Bundle payload) {
        if (workerType == InstagramService.WORKER_TYPE.LIKE_INSTAGRAM_FEED) {
            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
        }
        // A null result lets the list end its pending load without adding items.
        mListView.onRequestFinished(null);
        setLoading(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewSwitch = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);
        // This only ever sets mIsLogged to true; when not authenticated, the flag keeps its
        // current value and the default child stays shown.
        if (InstagramUtils.isAuthenticated(getActivity())) {
            mViewSwitch.setDisplayedChild(1);
            mIsLogged = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so refresh broadcasts are acted on only while the fragment is
        // resumed and logged in.
        if (mIsLogged) {
            getActivity()
                    .registerReceiver(onRefreshClicked,
                            new IntentFilter("com.galvimex.netcoinstagramlib.RefreshClicked"));
            registeredReceiver = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (registeredReceiver) {
            getActivity().unregisterReceiver(onRefreshClicked);
            registeredReceiver = false;
        }
    }

    /**
     * mProgress exists only after onCreateView, so the check covers calls made before the view is
     * built. INVISIBLE keeps the bar's layout space, so the list does not shift.
     */
    protected void setLoading(boolean loading) {
        if (loading) {
            if (mProgress != null) {
                mProgress.setVisibility(View.VISIBLE);
            }
        } else {
            if (mProgress != null) {
                mProgress.setVisibility(View.INVISIBLE);
            }
        }
        mIsLoading = loading;
    }

    @Override
    public void onClick(View v) {
        // All three views of the login panel start authentication; the host activity must
        // implement InstagramConnexionInterface or the cast throws ClassCastException.
        if ((v.getId() == R.id.instagram_login) || (v.getId() == R.id.connect_text) || (v.getId() == R.id.image)) {
            ((InstagramConnexionInterface) getActivity()).startAuthentication();
        }
    }

    @Override
    public void onTopReached() {
        // The list calls this once it is scrolled back to its first row, where new items are in
        // view.
        mHasNewItems = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (registeredInstagramConnectedReceiver) {
            getActivity().unregisterReceiver(instagramUserConnected);
            getActivity().unregisterReceiver(instagramUserDisconnected);
            registeredInstagramConnectedReceiver = false;
        }
        // A connect heard while paused registers the refresh receiver outside resume and pause.
        if (registeredReceiver) {
            getActivity().unregisterReceiver(onRefreshClicked);
            registeredReceiver = false;
        }

    }

    /**
     * Forwards to the adapter; mListView must already be set by onCreateView, or this throws
     * NullPointerException.
     */
    @Override
    public void notifyDataSetChanged() {
        ((InstagramListAdapter) mListView.getAdapter()).notifyDataSetChanged();

    }
}
