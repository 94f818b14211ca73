/*
 * Shows the user's own Instagram pictures in a list, with a login panel while signed out, and
 * keeps the list in step with connect, disconnect, refresh, picture-added and picture-removed
 * broadcasts. Loading always requests GET_INSTAGRAM_SELF_PICTURES_LIST through the base class's
 * loadRequest; successful results of that type go to the list and clear the progress bar. Login
 * receivers live from onCreate to onDestroy, while the three list receivers are registered
 * together only while logged in and resumed, or right after a connect. The adapter's items survive
 * view rebuilds through mUpdates and process recreation through saved state.
 */
package com.galvimex.netcoinstagramlib.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.netcoinstagramlib.InstagramConnexionInterface;
import com.galvimex.netcoinstagramlib.InstagramUtils;
import com.galvimex.netcoinstagramlib.OnTopReachedListener;
import com.galvimex.netcoinstagramlib.R;
import com.galvimex.netcoinstagramlib.abstracts.InstagramDataFragment;
import com.galvimex.netcoinstagramlib.abstracts.ListViewLoader;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;
import com.galvimex.netcoinstagramlib.data.InstagramService;
import com.galvimex.netcoinstagramlib.helper.InstagramFragmentHelper;
import com.galvimex.netcoinstagramlib.listview.InstagramListAdapter;
import com.galvimex.netcoinstagramlib.listview.InstagramSelfListView;

import java.util.ArrayList;

public class MyInstagramOldFragment extends InstagramDataFragment
        implements OnTopReachedListener, AdapterView.OnItemClickListener, ListViewLoader, View.OnClickListener {

    /**
     * Created in onCreateView; setLoading checks it for null so it can run before the view exists.
     */
    private ProgressBar mProgress;
    protected InstagramSelfListView mListView;
    /**
     * Guards onRefreshClicked so that no reload starts while one is outstanding; it changes only
     * through setLoading.
     */
    private boolean mIsLoading = false;
    /**
     * True after onCreateView finds the user authenticated or after a connect broadcast, false
     * after disconnect. onResume reads it to decide whether to register the list receivers.
     */
    private boolean mIsLogged = false;
    private Button mLoginButton;
    /**
     * Adapter items captured in onDestroyView, so that a rebuilt view without saved state can
     * refill the list.
     */
    private ArrayList<InstagramFeed> mUpdates;
    /**
     * Set when a load adds items while the list is not at its top; cleared by onTopReached.
     */
    private boolean mHasNewItems = false;

    /**
     * Optional title taken from the arguments under TWITTER_TITLE in onCreate.
     */
    protected String mTitle;
    private TextView mTitleView;

    /**
     * Argument key for the title, read in onCreate.
     */
    public static final String TWITTER_TITLE = "TWITTER_TITLE";
    /**
     * Bundle key under which onSaveInstanceState stores the adapter items.
     */
    private static final String TWITTER_UPDATES = "TWITTER_UPDATES";

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the current items so that onCreateView can restore them after recreation.
        if (this.mListView != null && mListView.getAdapter() != null) {
            outState.putParcelableArrayList(TWITTER_UPDATES,
                    ((InstagramListAdapter) this.mListView.getAdapter()).getData());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is read only when arguments exist and hold a non-null string under
        // TWITTER_TITLE.
        if (getArguments() != null && getArguments().getString(TWITTER_TITLE) != null) {
            mTitle = getArguments().getString(TWITTER_TITLE);
        }
        // Registered on the Activity for the fragment's whole life; onDestroy unregisters them
        // using the flag set below.
        getActivity().registerReceiver(instagramUserConnected,
                new IntentFilter("com.galvimex.netcoinstagramlib.InstagramUserConnected"));
        getActivity().registerReceiver(instagramUserDisconnected,
                new IntentFilter("com.galvimex.netcoinstagramlib.InstagramUserDisconnected"));
        this.registeredInstagramConnectedReceiver = true;
    }

    /**
     * Layout hook for subclasses. It must supply viewSwitcher, instagram_login, list and
     * loader_progress, which onCreateView uses without null checks.
     */
    protected View getView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_instagram_perso, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView(inflater, container);

        // init views
        this.mViewSwitch = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);
        PreferenceManager.getDefaultSharedPreferences(getActivity());

        if (InstagramUtils.isAuthenticated(getActivity())) {
            this.mViewSwitch.setDisplayedChild(1);
            this.mIsLogged = true;
        }

        // Only the login button is wired to onClick in this fragment.
        this.mLoginButton = (Button) view.findViewById(R.id.instagram_login);
        this.mLoginButton.setOnClickListener(this);
        this.mListView = (InstagramSelfListView) view.findViewById(R.id.list);
        if (this.mTitleView != null) {
            this.mTitleView.setText(mTitle);
            this.mTitleView.setOnClickListener(this);
        }

        this.mListView.setOnItemClickListener(this);
        this.mListView.setOnTopReachedListener(this);
        // Adapter creation goes through an overridable hook so that subclasses can supply their
        // own adapter.
        InstagramListAdapter adapter = getInstagramListAdapter();
        // Saved state wins over mUpdates; an empty mUpdates is skipped, which leaves the new
        // adapter empty as well.
        if (savedInstanceState != null) {
            ArrayList<InstagramFeed> updates = savedInstanceState.getParcelableArrayList(TWITTER_UPDATES);
            adapter.addAll(updates);
        } else if (mUpdates != null && mUpdates.size() != 0) {
            adapter.addAll(mUpdates);
        }
        this.mListView.initListView(adapter, this, this);

        this.mProgress = (ProgressBar) view.findViewById(R.id.loader_progress);

        return view;
    }

    /**
     * Default adapter using the loader item layout, with this fragment passed in both constructor
     * roles.
     */
    protected InstagramListAdapter getInstagramListAdapter() {
        return new InstagramListAdapter(getActivity(), R.layout.list_item_loader, this, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keep the items for the next onCreateView while the fragment instance survives its view.
        if (this.mListView != null && mListView.getAdapter() != null) {
            mUpdates = ((InstagramListAdapter) this.mListView.getAdapter()).getData();
        }
    }

    /**
     * redirect items click to the correct manager
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InstagramFragmentHelper.onItemClick(parent, view, position, id, this.mListView, getActivity());
    }

    @Override
    public void loadItems(InstagramService.WORKER_TYPE type, android.os.Bundle bundle) {
        // Always asks for GET_INSTAGRAM_SELF_PICTURES_LIST and passes the bundle on unchanged; the
        // type argument takes no part and no token is added here.
        loadRequest(InstagramService.WORKER_TYPE.GET_INSTAGRAM_SELF_PICTURES_LIST, bundle);
        setLoading(true);
    }

    @Override
    public void onRequestFinishedSuccess(InstagramService.WORKER_TYPE workerType, Bundle payload) {
        // Only self-picture results reach the list and clear the progress bar.
        if (workerType == InstagramService.WORKER_TYPE.GET_INSTAGRAM_SELF_PICTURES_LIST) {
            // Example: new items arrive while the first visible row is 5, so mHasNewItems becomes
            // true. At row 0 the flag stays as it was.
            boolean hasNewItems = this.mListView.onRequestFinished(payload.getParcelableArrayList("result"));
            if (hasNewItems) {
                if (mListView.getFirstVisiblePosition() != 0) {
                    mHasNewItems = true;
                }
            }
            setLoading(false);
        }
    }

    @Override
    public void onRequestFinishedError(InstagramService.WORKER_TYPE workerType, Bundle payload) {
        // null tells the list view that its pending load has ended with nothing to add.
        this.mListView.onRequestFinished(null);
        setLoading(false);
    }

    @Override
    public void onClick(View v) {
        // The Activity must implement InstagramConnexionInterface, or the cast throws
        // ClassCastException.
        if (v.getId() == R.id.instagram_login) {
            ((InstagramConnexionInterface) getActivity()).startAuthentication();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three list receivers are registered together, so the single registeredReceiver flag
        // covers them all.
        if (mIsLogged) {
            getActivity().registerReceiver(onRefreshClicked, new IntentFilter("com.galvimex.netcoinstagramlib.RefreshClicked"));
            getActivity().registerReceiver(pictureAdded, new IntentFilter("com.galvimex.netcoinstagramlib.PictureAdded"));
            getActivity().registerReceiver(pictureRemoved, new IntentFilter("com.galvimex.netcoinstagramlib.PictureRemoved"));
            this.registeredReceiver = true;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Unregister the three list receivers as a group, matching how they were registered.
        if (registeredReceiver) {
            getActivity().unregisterReceiver(onRefreshClicked);
            getActivity().unregisterReceiver(pictureAdded);
            getActivity().unregisterReceiver(pictureRemoved);
            this.registeredReceiver = false;
        }
    };

    /**
     * True while onRefreshClicked, pictureAdded and pictureRemoved are all registered.
     */
    private boolean registeredReceiver = false;
    private ViewSwitcher mViewSwitch;

    /**
     * Ignores the broadcast while logged out or while a load is running; setting loading first
     * makes repeat clicks no-ops.
     */
    private BroadcastReceiver onRefreshClicked = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MyInstagramOldFragment.this.mIsLogged && !MyInstagramOldFragment.this.mIsLoading) {
                setLoading(true);
                MyInstagramOldFragment.this.mListView.reload();
            }
        }
    };

    /**
     * Puts the InstagramFeed carried under "status" at the top of the adapter; it does nothing
     * when there is no list or adapter.
     */
    private BroadcastReceiver pictureAdded = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            InstagramFeed update = intent.getParcelableExtra("status");
            if (mListView != null && mListView.getAdapter() != null) {
                ((InstagramListAdapter) MyInstagramOldFragment.this.mListView.getAdapter()).addFirst(update);
            }
        }
    };

    /**
     * Removes the InstagramFeed carried under "status" from the adapter; it does nothing when
     * there is no list or adapter.
     */
    private BroadcastReceiver pictureRemoved = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            InstagramFeed update = intent.getParcelableExtra("status");
            if (mListView != null && mListView.getAdapter() != null) {
                ((InstagramListAdapter) MyInstagramOldFragment.this.mListView.getAdapter()).remove(update);
            }
        }
    };

    /**
     * Shows or hides the progress bar and records the state. INVISIBLE keeps the bar's layout
     * space.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            if (this.mProgress != null) {
                this.mProgress.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.mProgress != null) {
                this.mProgress.setVisibility(View.INVISIBLE);
            }
        }
        this.mIsLoading = loading;
    }

    /**
     * On connect: mark logged in, register all three list receivers at once, show the list side
     * and reset list and adapter so that the signed-in pictures load from scratch.
     */
    private BroadcastReceiver instagramUserConnected = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyInstagramOldFragment.this.mIsLogged = true;

            getActivity().registerReceiver(onRefreshClicked, new IntentFilter("com.galvimex.netcoinstagramlib.RefreshClicked"));
            getActivity().registerReceiver(pictureAdded, new IntentFilter("com.galvimex.netcoinstagramlib.PictureAdded"));
            getActivity().registerReceiver(pictureRemoved, new IntentFilter("com.galvimex.netcoinstagramlib.PictureRemoved"));
            MyInstagramOldFragment.this.registeredReceiver = true;

            MyInstagramOldFragment.this.mViewSwitch.setDisplayedChild(1);
            MyInstagramOldFragment.this.mListView.reset();
            ((InstagramListAdapter) MyInstagramOldFragment.this.mListView.getAdapter()).reset(true);
        }
    };

    /**
     * On disconnect: unregister the list receivers if registered, show the login panel (child 0)
     * and empty the list and adapter.
     */
    private BroadcastReceiver instagramUserDisconnected = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyInstagramOldFragment.this.mIsLogged = false;
            if (MyInstagramOldFragment.this.registeredReceiver) {
                getActivity().unregisterReceiver(onRefreshClicked);
                getActivity().unregisterReceiver(pictureAdded);
                getActivity().unregisterReceiver(pictureRemoved);
                MyInstagramOldFragment.this.registeredReceiver = false;
            }

            MyInstagramOldFragment.this.mViewSwitch.setDisplayedChild(0);
            MyInstagramOldFragment.this.mListView.reset();
            ((InstagramListAdapter) MyInstagramOldFragment.this.mListView.getAdapter()).reset(true);
        }
    };

    @Override
    public void onTopReached() {
        // Reaching the top means the user has seen the newest items, so the marker is cleared.
        mHasNewItems = false;
    }

    /**
     * Records that onCreate registered the login receivers, so that onDestroy unregisters them
     * just once.
     */
    private boolean registeredInstagramConnectedReceiver = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for an unknown receiver, hence these
        // flag checks.
        if (this.registeredInstagramConnectedReceiver) {
            getActivity().unregisterReceiver(instagramUserConnected);
            getActivity().unregisterReceiver(instagramUserDisconnected);
            this.registeredInstagramConnectedReceiver = false;
        }
        // A connect heard while paused registers the refresh receivers outside resume and pause.
        if (this.registeredReceiver) {
            getActivity().unregisterReceiver(onRefreshClicked);
            getActivity().unregisterReceiver(pictureAdded);
            getActivity().unregisterReceiver(pictureRemoved);
            this.registeredReceiver = false;
        }
    }

    /**
     * Forwards to the adapter; this needs the view, since mListView is set in onCreateView.
     */
    @Override
    public void notifyDataSetChanged() {
        ((InstagramListAdapter) this.mListView.getAdapter()).notifyDataSetChanged();

    }

}
