/*
 * Shows the signed-in user's own Instagram feed in a list, and a login panel when no one is signed
 * in. The list view asks for data through loadItems, which adds the stored OAuth token and passes
 * the request to the base class's loadRequest. Results come back through onRequestFinishedSuccess
 * or onRequestFinishedError, which hand them to the list and clear the loading state. Connect and
 * disconnect broadcasts are heard from onCreate to onDestroy; they flip mIsLogged, swap the
 * ViewSwitcher child and reset the list. A refresh broadcast is heard only while logged in, and
 * list items survive view rebuilds through mUpdates and saved state.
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
import com.galvimex.netcoinstagramlib.listview.InstagramListAdapter;
import com.galvimex.netcoinstagramlib.listview.InstagramSelfListView;

import java.util.ArrayList;

public class MyInstagramFragment extends InstagramDataFragment
        implements OnTopReachedListener, AdapterView.OnItemClickListener, ListViewLoader, View.OnClickListener,
        OnLikeClickedListener, OnCommentClickedListener {

    public static final String INSTAGRAM_ACCOUNT_ID = "INSTAGRAM_ACCOUNT_ID";

    protected ProgressBar mProgress;
    protected InstagramSelfListView mListView;
    /**
     * True while a request is outstanding; the refresh receiver checks it so that a second reload
     * is not started. It is changed only through setLoading.
     */
    protected boolean mIsLoading = false;
    protected Button mLoginButton;
    /**
     * Adapter items captured in onDestroyView, so that onCreateView can refill the list when the
     * view is rebuilt without a saved-state Bundle.
     */
    protected ArrayList<InstagramFeed> mUpdates;
    /**
     * Set true when onViewCreated finds the user authenticated, when a request succeeds without
     * code 215, or when a connect broadcast arrives. Set false on code 215 or on disconnect.
     * onResume reads it to decide whether to listen for refresh.
     */
    private boolean mIsLogged;
    /**
     * Set when a load added items while the list was scrolled away from the top; onTopReached
     * clears it.
     */
    protected boolean mHasNewItems = false;
    /**
     * Records that the connect and disconnect receivers from onCreate are registered, so that
     * onDestroy unregisters them only once.
     */
    private boolean registeredInstagramConnectedReceiver = false;

    private static final String INSTAGRAM_UPDATES = "INSTAGRAM_UPDATES";

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
    }

    /**
     * Public reload entry point, and a no-op before the view exists. It skips the mIsLogged and
     * mIsLoading checks that the refresh broadcast applies.
     */
    public void refresh() {
        if (this.mListView != null) {
            this.mListView.reload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Snapshot the adapter's data as the view is torn down while the fragment instance lives
        // on, for example when it goes onto the back stack.
        if (this.mListView != null && mListView.getAdapter() != null) {
            mUpdates = ((InstagramListAdapter) this.mListView.getAdapter()).getData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persist the items so that a recreated fragment can refill its list in onCreateView
        // without reloading.
        if (this.mListView != null && mListView.getAdapter() != null) {
            outState.putParcelableArrayList(INSTAGRAM_UPDATES,
                    ((InstagramListAdapter) this.mListView.getAdapter()).getData());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the Activity rather than tied to the view, so login changes are heard even
        // while paused or without a view; they stay until onDestroy.
        getActivity().registerReceiver(instagramUserConnected,
                new IntentFilter("com.galvimex.netcoinstagramlib.InstagramUserConnected"));
        getActivity().registerReceiver(instagramUserDisconnected,
                new IntentFilter("com.galvimex.netcoinstagramlib.InstagramUserDisconnected"));
        this.registeredInstagramConnectedReceiver = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Goes through the overridable getView hook, so a subclass layout must still provide every
        // id looked up below.
        View view = getView(inflater, container);
        this.mListView = (InstagramSelfListView) view.findViewById(R.id.list);
        this.mListView.setOnItemClickListener(this);
        this.mListView.setOnTopReachedListener(this);
        InstagramListAdapter adapter =
                new InstagramListAdapter(getActivity(), R.layout.list_item_loader, this, this);
        // Saved state takes priority over mUpdates. After rotation the Bundle list is used; after
        // returning from the back stack, mUpdates is used.
        if (savedInstanceState != null) {
            ArrayList<InstagramFeed> updates =
                    savedInstanceState.getParcelableArrayList(INSTAGRAM_UPDATES);
            adapter.addAll(updates);
        } else if (mUpdates != null) {
            adapter.addAll(mUpdates);
        }
        this.mListView.initListView(adapter, this, this);

        // The login button, the connect text and the image all route to onClick, which starts
        // authentication.
        this.mProgress = (ProgressBar) view.findViewById(R.id.loader_progress);
        this.mLoginButton = (Button) view.findViewById(R.id.instagram_login);
        this.mLoginButton.setOnClickListener(this);
        View v = view.findViewById(R.id.connect_text);
        v.setOnClickListener(this);
        View image = view.findViewById(R.id.image);
        image.setOnClickListener(this);

        return view;
    }

    /**
     * Layout hook for subclasses. onCreateView and onViewCreated use the ids list,
     * loader_progress, instagram_login, connect_text, image and viewSwitcher without null checks.
     */
    protected View getView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_instagram_perso, container, false);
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
        // With no token, nothing is requested and the progress bar stays hidden.
        String token = InstagramPrefsHelper.getOauthToken(getActivity());
        if (token != null) {
            // The token is written into the caller's Bundle, so the bundle must not be null.
            bundle.putString("token", token);
            loadRequest(type, bundle);
            setLoading(true);
        }
    }

    @Override
    public void onRequestFinishedSuccess(InstagramService.WORKER_TYPE workerType, Bundle payload) {
        // The switch has only a default branch, so every worker type is handled the same way.
        switch (workerType) {
            default:
                // A payload whose "code" is 215 is treated as signed out: the result still goes to
                // the list, the login panel (child 0) is shown and mIsLogged is cleared. A missing
                // or different code counts as success.
                if (payload.containsKey("code") && payload.getInt("code") == 215) {
                    this.mListView.onRequestFinished(payload.getParcelableArrayList("result"));

                    // The response can arrive after the view is destroyed; the UI is touched only
                    // while a view exists.
                    if (getView() != null) {
                        ViewSwitcher viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
                        viewSwitcher.setDisplayedChild(0);
                        View loginButton = findViewById(R.id.instagram_login);
                        loginButton.setOnClickListener(new View.OnClickListener() {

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
                    // Example: onRequestFinished returns true while the first visible position is
                    // 3, so mHasNewItems becomes true. At position 0 the user already sees the
                    // top, so the flag is left alone.
                    boolean hasNewItems = this.mListView.onRequestFinished(payload.getParcelableArrayList("result"));
                    if (hasNewItems) {
                        if (mListView.getFirstVisiblePosition() != 0) {
                            mHasNewItems = true;
                        }
                    }
                    setLoading(false);
                }
                break;
        }
    }

    @Override
    public void onRequestFinishedError(InstagramService.WORKER_TYPE workerType, Bundle payload) {
        // A toast is shown only for a failed like; every other error just ends the load.
        if (workerType == InstagramService.WORKER_TYPE.LIKE_INSTAGRAM_FEED) {
            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
        }
        // Passing null lets the list view end its pending load even though nothing arrived.
        this.mListView.onRequestFinished(null);
        setLoading(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Child 1 is the list side and child 0 the login panel, as used by the receivers and by
        // the 215 branch.
        this.mViewSwitch = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);

        // When not authenticated, the switcher keeps its layout default and mIsLogged keeps its
        // current value.
        if (InstagramUtils.isAuthenticated(getActivity())) {
            this.mViewSwitch.setDisplayedChild(1);
            this.mIsLogged = true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Listen for refresh only while logged in; registeredReceiver tells onPause whether there
        // is anything to unregister.
        if (mIsLogged) {
            getActivity().registerReceiver(onRefreshClicked, new IntentFilter("com.galvimex.netcoinstagramlib.RefreshClicked"));
            this.registeredReceiver = true;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, hence the flag check.
        if (registeredReceiver) {
            getActivity().unregisterReceiver(onRefreshClicked);
            this.registeredReceiver = false;
        }
    };

    /**
     * True while onRefreshClicked is registered. onPause, the disconnect receiver and onDestroy
     * each check and clear it before unregistering.
     */
    private boolean registeredReceiver = false;
    private ViewSwitcher mViewSwitch;

    /**
     * Drops the broadcast while logged out or while a load runs. Setting loading before reload
     * makes repeated clicks during a load no-ops.
     */
    private BroadcastReceiver onRefreshClicked = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MyInstagramFragment.this.mIsLogged && !MyInstagramFragment.this.mIsLoading) {
                setLoading(true);
                MyInstagramFragment.this.mListView.reload();
            }
        }
    };

    /**
     * Makes the progress bar INVISIBLE rather than GONE, so the layout keeps its space. The null
     * check covers calls made before the view is created.
     */
    protected void setLoading(boolean loading) {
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

    @Override
    public void onClick(View v) {
        // The hosting Activity must implement InstagramConnexionInterface; otherwise the cast
        // throws ClassCastException.
        if (v.getId() == R.id.instagram_login || v.getId() == R.id.connect_text
                || v.getId() == R.id.image) {
            ((InstagramConnexionInterface) getActivity()).startAuthentication();
        }
    }

    @Override
    public void onTopReached() {
        // The user has scrolled back to the top, so the new-items marker no longer applies.
        mHasNewItems = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister the login receivers registered in onCreate; they are kept for the fragment's
        // whole life.
        if (this.registeredInstagramConnectedReceiver) {
            getActivity().unregisterReceiver(instagramUserConnected);
            getActivity().unregisterReceiver(instagramUserDisconnected);
            this.registeredInstagramConnectedReceiver = false;
        }
        // A connect heard while paused registers the refresh receiver outside resume and pause.
        if (this.registeredReceiver) {
            getActivity().unregisterReceiver(onRefreshClicked);
            this.registeredReceiver = false;
        }
    }

    /**
     * On connect: mark logged in, start listening for refresh at once, show the list side and
     * reset both list and adapter so that the signed-in feed loads from scratch.
     */
    private BroadcastReceiver instagramUserConnected = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mIsLogged = true;

            getActivity().registerReceiver(onRefreshClicked, new IntentFilter("com.galvimex.netcoinstagramlib.RefreshClicked"));
            MyInstagramFragment.this.registeredReceiver = true;

            mViewSwitch.setDisplayedChild(1);
            MyInstagramFragment.this.mListView.reset();
            ((InstagramListAdapter) MyInstagramFragment.this.mListView.getAdapter()).reset(true);
        }
    };

    /**
     * On disconnect: stop listening for refresh if registered, show the login panel and empty the
     * list and adapter.
     */
    private BroadcastReceiver instagramUserDisconnected = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyInstagramFragment.this.mIsLogged = false;
            if (MyInstagramFragment.this.registeredReceiver) {
                getActivity().unregisterReceiver(onRefreshClicked);
                MyInstagramFragment.this.registeredReceiver = false;
            }

            MyInstagramFragment.this.mViewSwitch.setDisplayedChild(0);
            MyInstagramFragment.this.mListView.reset();
            ((InstagramListAdapter) MyInstagramFragment.this.mListView.getAdapter()).reset(true);
        }
    };

    /**
     * Forwards to the adapter; it needs the view, since mListView is set in onCreateView.
     */
    @Override
    public void notifyDataSetChanged() {
        ((InstagramListAdapter) this.mListView.getAdapter()).notifyDataSetChanged();

    }

}
