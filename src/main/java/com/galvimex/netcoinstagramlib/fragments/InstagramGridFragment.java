/*
 * Shows an Instagram feed in a grid that switches between a login view and the grid depending on
 * authentication, and lays a ViewPager over the grid to show one item enlarged. Broadcasts drive
 * the login state: the connected and disconnected receivers live from onCreate to onDestroy, while
 * the refresh receiver is registered only while logged in. Requests go out through loadItems with
 * the stored OAuth token, and the results come back through onRequestFinishedSuccess or
 * onRequestFinishedError, which pass them to the grid and clear the loading state. Grid data is
 * kept in mUpdates across view destruction and in the saved-state bundle across recreation. The
 * ViewSwitcher's focusable flag records whether the pager overlay is hidden: the animation
 * callbacks set it, and the click and back handlers read it.
 */
package com.galvimex.netcoinstagramlib.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.galvimex.netcoinstagramlib.InstagramConnexionInterface;
import com.galvimex.netcoinstagramlib.InstagramUtils;
import com.galvimex.netcoinstagramlib.OnTopReachedListener;
import com.galvimex.netcoinstagramlib.R;
import com.galvimex.netcoinstagramlib.abstracts.InstagramDataFragment;
import com.galvimex.netcoinstagramlib.abstracts.ListViewLoader;
import com.galvimex.netcoinstagramlib.abstracts.OnImageClickedListener;
import com.galvimex.netcoinstagramlib.abstracts.OnViewPagerClickedListener;
import com.galvimex.netcoinstagramlib.adapter.InstagramFeedWithBigImagePageAdapter;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;
import com.galvimex.netcoinstagramlib.data.InstagramService;
import com.galvimex.netcoinstagramlib.helper.InstagramFragmentHelper;
import com.galvimex.netcoinstagramlib.helper.InstagramPrefsHelper;
import com.galvimex.netcoinstagramlib.listview.InstagramAccountGridView;
import com.galvimex.netcoinstagramlib.listview.InstagramGridAdapter;

import java.util.ArrayList;

/**
 * Acts as the listener for every view and adapter callback in this screen: grid item clicks, top
 * reached, loading, view clicks, image clicks, both pager animations and pager clicks.
 */
public class InstagramGridFragment extends InstagramDataFragment implements
        OnTopReachedListener, AdapterView.OnItemClickListener, ListViewLoader,
        View.OnClickListener, OnImageClickedListener, Animation.AnimationListener,
        OnViewPagerClickedListener {

    /**
     * Key for the saved instagram id for the feed
     */
    public static final String INSTAGRAM_ACCOUNT_ID = "INSTAGRAM_ACCOUNT_ID";
    /**
     * Bundle key that onSaveInstanceState writes the adapter's feed list under and onCreateView
     * reads it back from.
     */
    private static final String INSTAGRAM_UPDATES = "INSTAGRAM_UPDATES";

    /**
     * Loaded in onCreateView. onAnimationStart and onAnimationEnd compare by identity against
     * these exact instances to tell a show from a hide.
     */
    Animation animViewpagerShow = null;
    Animation animViewpagerHide = null;

    /**
     * The grid which show the account feed
     */
    protected InstagramAccountGridView mGridView = null;

    /**
     * Indicator to know if we are loading something
     */
    protected boolean mIsLoading = false;

    /**
     * True if new pictures arrived while the grid was not at the top
     */
    protected boolean mHasNewItems = false;

    /**
     * Guards onDestroy so the two receivers registered in onCreate are unregistered only once.
     */
    private boolean registeredInstagramConnectedReceiver = false;

    /**
     * These stay null when the layout has no left arrow view, because onCreateView wires them only
     * in that case.
     */
    View arrowLeftViewPager = null;
    View arrowRightViewPager = null;

    RelativeLayout containerViewPagerDetailsFeed;

    ViewPager viewPagerDetailsFeed;

    /**
     * True if the user is already logged
     */
    private boolean mIsLogged;
    /**
     * Switches between the login view and the grid
     */
    private ViewSwitcher mViewSwitch;

    /**
     * Ref on the saved update
     */
    protected ArrayList<InstagramFeed> mUpdates;
    /**
     * Progress bar shown while loading
     */
    protected ProgressBar mProgress;
    /**
     * Button to start the authentication
     */
    protected Button mLoginButton;

    /**
     * True while onRefreshClicked is registered. It is set by onResume or the connected receiver
     * and cleared by onPause, the disconnected receiver or onDestroy. Checking it before
     * unregistering avoids the IllegalArgumentException Android throws for a receiver that is not
     * registered.
     */
    private boolean registeredReceiver = false;

    /**
     * Reloads the feed when a refresh is broadcast
     */
    private BroadcastReceiver onRefreshClicked = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the broadcast while logged out or while a request is pending, so a refresh
            // does not start a second reload on top of one in progress.
            if (mIsLogged && (!mIsLoading)) {
                setLoading(true);
                mGridView.reload();
            }
        }
    };

    private BroadcastReceiver instagramUserConnected = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On login the refresh broadcast is heard, the grid child (index 1) is shown, and both
            // the grid and its adapter are cleared.
            mIsLogged = true;
            getActivity().registerReceiver(onRefreshClicked,
                    new IntentFilter("com.galvimex.netcoinstagramlib.RefreshClicked"));
            registeredReceiver = true;
            mViewSwitch.setDisplayedChild(1);
            mGridView.reset();
            ((InstagramGridAdapter) mGridView.getAdapter()).reset(true);
        }
    };

    private BroadcastReceiver instagramUserDisconnected = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reverses the connected receiver: it stops refresh broadcasts if they are registered,
            // shows the login child (index 0) and clears the grid and adapter.
            mIsLogged = false;
            if (registeredReceiver) {
                getActivity().unregisterReceiver(onRefreshClicked);
                registeredReceiver = false;
            }
            mViewSwitch.setDisplayedChild(0);
            mGridView.reset();
            ((InstagramGridAdapter) mGridView.getAdapter()).reset(true);
        }
    };

    @Override
    public void onInflate(Activity activity, AttributeSet attrs,
                          Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    /**
     * Allow to refresh from outside the grid
     */
    public void refresh() {
        // Does nothing before onCreateView has set the grid. Unlike the refresh broadcast, this
        // path skips the login and loading checks and leaves the loading state untouched.
        if (mGridView != null) {
            mGridView.reload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the adapter's items on the fragment instance when only the view is destroyed, such
        // as on the back stack, so the next onCreateView can refill a new adapter from mUpdates.
        if (mGridView != null && mGridView.getAdapter() != null) {
            mUpdates = ((InstagramGridAdapter) mGridView.getAdapter()).getData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mGridView != null && mGridView.getAdapter() != null) {
            // onCreateView restores this list, and it wins over mUpdates when both exist.
            outState.putParcelableArrayList(
                    INSTAGRAM_UPDATES,
                    ((InstagramGridAdapter) mGridView.getAdapter()).getData());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than in onResume, so login changes are
        // heard even while the fragment is paused.
        getActivity().registerReceiver(instagramUserConnected,
                new IntentFilter("com.galvimex.netcoinstagramlib.InstagramUserConnected"));
        getActivity().registerReceiver(instagramUserDisconnected,
                new IntentFilter("com.galvimex.netcoinstagramlib.InstagramUserDisconnected"));
        registeredInstagramConnectedReceiver = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Subclasses may override getView to supply another layout, but it must still contain
        // every id looked up below.
        View view = getView(inflater, container);

        containerViewPagerDetailsFeed = (RelativeLayout) view
                .findViewById(R.id.RelativeLayoutFragmentInstagramDetailsFeed);
        viewPagerDetailsFeed = (ViewPager) view
                .findViewById(R.id.ViewPagerFragmentInstagramDetailsFeed);

        // This adapter is also handed to the grid adapter, and the arrow handlers in onClick use
        // its count to wrap around.
        InstagramFeedWithBigImagePageAdapter adapterDetailsFeed = new InstagramFeedWithBigImagePageAdapter(
                getActivity(), this);
        viewPagerDetailsFeed.setAdapter(adapterDetailsFeed);

        animViewpagerShow = AnimationUtils.loadAnimation(getActivity(),
                R.anim.item_instagram_appear);
        animViewpagerHide = AnimationUtils.loadAnimation(getActivity(),
                R.anim.item_instagram_disappear);
        // Both animations report to this fragment, whose callbacks swap which layer is on top and
        // whether the switcher takes input.
        animViewpagerShow.setAnimationListener(this);
        animViewpagerHide.setAnimationListener(this);

        mGridView = (InstagramAccountGridView) view.findViewById(R.id.grid);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnTopReachedListener(this);
        InstagramGridAdapter adapter = new InstagramGridAdapter(getActivity(),
                R.layout.list_item_loader, this, this, this,
                adapterDetailsFeed);
        // Restore order: first the bundle of a recreated fragment, then the list kept by
        // onDestroyView; if neither exists the adapter starts empty.
        if (savedInstanceState != null) {
            ArrayList<InstagramFeed> updates = savedInstanceState
                    .getParcelableArrayList(INSTAGRAM_UPDATES);
            adapter.addAll(updates);
        } else if (mUpdates != null) {
            adapter.addAll(mUpdates);
        }

        mGridView.initListView(adapter, this, this);

        mProgress = ((ProgressBar) view.findViewById(R.id.loader_progress));
        mLoginButton = ((Button) view.findViewById(R.id.instagram_login));
        // The login button, the connect text and the image all lead to the same authentication
        // call in onClick.
        mLoginButton.setOnClickListener(this);
        View v = view.findViewById(R.id.connect_text);
        v.setOnClickListener(this);

        View image = view.findViewById(R.id.image);
        image.setOnClickListener(this);

        // setAccountId is called only when the arguments carry a non-null account id.
        if (getArguments() != null
                && getArguments().getString(INSTAGRAM_ACCOUNT_ID) != null) {
            mGridView.setAccountId(getArguments().getString(
                    INSTAGRAM_ACCOUNT_ID));
        }

        // The arrows are optional and both hinge on the left one. A layout with the left arrow
        // must also have the right one, or wiring its listener throws a NullPointerException.
        if (view.findViewById(R.id.ImageViewFragmentInstagramDetailsArrowLeft) != null) {
            arrowLeftViewPager = view
                    .findViewById(R.id.ImageViewFragmentInstagramDetailsArrowLeft);
            arrowRightViewPager = view
                    .findViewById(R.id.ImageViewFragmentInstagramDetailsArrowRight);
            arrowLeftViewPager.setOnClickListener(this);
            arrowRightViewPager.setOnClickListener(this);
        }

        ViewSwitcher viewSwitchFront = (ViewSwitcher) view
                .findViewById(R.id.viewSwitcher);
        // Puts the switcher above the pager container so the pager starts hidden. The animation
        // callbacks swap this order later.
        viewSwitchFront.bringToFront();

        return view;
    }

    /**
     * Default layout allow to be overridden for a child class
     */
    protected View getView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_instagram_grid, container,
                false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        InstagramFragmentHelper.onItemClick(parent, view, position, id,
                mGridView, getActivity());
    }

    @Override
    public void loadItems(InstagramService.WORKER_TYPE type, Bundle bundle) {
        // Without a stored token no request is sent and the loading state stays as it was.
        String token = InstagramPrefsHelper.getOauthToken(getActivity());
        if (token != null) {

            bundle.putString("token", token);
            // loadRequest comes from InstagramDataFragment, and its results arrive in
            // onRequestFinishedSuccess or onRequestFinishedError, both of which clear the loading
            // flag.
            loadRequest(type, bundle);

            setLoading(true);
        }
    }

    @Override
    public void onRequestFinishedSuccess(InstagramService.WORKER_TYPE type, Bundle payload) {
        // Code 215 means the token is no longer valid
        if (payload.containsKey("code") && payload.getInt("code") == 215) {
            // The grid still receives the result list before the fragment falls back to the login
            // screen.
            mGridView.onRequestFinished(payload
                    .<InstagramFeed> getParcelableArrayList("result"));
            // findViewById needs the fragment's view, so the switch to the login child is skipped
            // when no view exists. mIsLogged and the loading state are reset either way.
            if (getView() != null) {
                ((ViewSwitcher) findViewById(R.id.viewSwitcher))
                        .setDisplayedChild(0);
                findViewById(R.id.instagram_login).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ((InstagramConnexionInterface) getActivity())
                                        .startAuthentication();
                            }
                        });
            }
            mIsLogged = false;
            setLoading(false);
        } else {
            // mHasNewItems is raised only when new items arrive while the user has scrolled away.
            // For example, at first visible position 12 it becomes true; at position 0 it keeps
            // its value, and onTopReached clears it.
            mIsLogged = true;
            // Update the grid and know if we replace the previous
            // pictures
            boolean hasNewItems = mGridView
                    .onRequestFinished(payload
                            .<InstagramFeed> getParcelableArrayList("result"));

            // Know if we have new picture
            if (hasNewItems && mGridView.getFirstVisiblePosition() != 0) {
                mHasNewItems = true;
            }

            setLoading(false);
        }
    }

    @Override
    public void onRequestFinishedError(InstagramService.WORKER_TYPE type, Bundle payload) {
        // Only like failures show a toast, but every error passes null to the grid and clears
        // loading.
        if (type == InstagramService.WORKER_TYPE.LIKE_INSTAGRAM_FEED) {
            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
        }

        mGridView.onRequestFinished(null);

        setLoading(false);
    }

    /**
     * Method called when the view is successfully created
     *
     * @param view               : The view
     * @param savedInstanceState : The saved state
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // We get the view switcher
        mViewSwitch = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);
        // Runs after onCreateView and before onResume. When authenticated, the grid is shown and
        // mIsLogged is set so onResume registers the refresh receiver. Otherwise the switcher
        // keeps its layout default and mIsLogged keeps its earlier value.
        if (InstagramUtils.isAuthenticated(getActivity())) {
            mViewSwitch.setDisplayedChild(1);
            mIsLogged = true;
        }
    }

    /**
     * Method called when the fragment resume
     */
    @Override
    public void onResume() {
        super.onResume();
        // Listens for refresh only while logged in. A login heard later registers the receiver
        // from the connected receiver instead.
        if (mIsLogged) {
            getActivity().registerReceiver(onRefreshClicked,
                    new IntentFilter("com.galvimex.netcoinstagramlib.RefreshClicked"));
            registeredReceiver = true;
        }
    }

    /**
     * Method called when the fragment pause
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume so the refresh receiver is not registered while the fragment is
        // paused.
        if (registeredReceiver) {
            getActivity().unregisterReceiver(onRefreshClicked);
            registeredReceiver = false;
        }
    }

    /**
     * Shows or hides the progress bar and stores the loading state
     */
    protected void setLoading(boolean isLoading) {
        // INVISIBLE keeps the progress bar's layout space. mIsLoading is updated even when there
        // is no progress bar.
        if (isLoading) {
            if (mProgress != null) {
                mProgress.setVisibility(View.VISIBLE);
            }
        } else {
            if (mProgress != null) {
                mProgress.setVisibility(View.INVISIBLE);
            }
        }

        mIsLoading = isLoading;
    }

    /**
     * Called when the user click on a view
     *
     * @param v : The view clicked
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.instagram_login || id == R.id.connect_text
                || id == R.id.image) {
            ((InstagramConnexionInterface) getActivity())
                    .startAuthentication();
        } else if (id == R.id.ImageViewFragmentInstagramDetailsArrowLeft) {
            // The arrows wrap around. With 5 pages, left on page 0 goes to page 4, and right on
            // page 4 goes back to page 0.
            int pos = viewPagerDetailsFeed.getCurrentItem();
            if (pos == 0) {
                pos = ((InstagramFeedWithBigImagePageAdapter) viewPagerDetailsFeed
                        .getAdapter()).getCount() - 1;
            } else {
                pos = pos - 1;
            }
            viewPagerDetailsFeed.setCurrentItem(pos, true);
        } else if (id == R.id.ImageViewFragmentInstagramDetailsArrowRight) {
            int pos = viewPagerDetailsFeed.getCurrentItem();
            if (pos == (((InstagramFeedWithBigImagePageAdapter) viewPagerDetailsFeed
                    .getAdapter()).getCount() - 1)) {
                pos = 0;
            } else {
                pos = pos + 1;
            }
            viewPagerDetailsFeed.setCurrentItem(pos, true);
        }
    }

    /**
     * Called when we reach the top of the grid
     */
    @Override
    public void onTopReached() {
        // Cleared here once the grid is back at its top; only onRequestFinishedSuccess sets it.
        mHasNewItems = false;
    }

    /**
     * Called when we destroy the fragment
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the pair registered in onCreate, and the flag stops this from happening
        // twice.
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
     * Used to notify the adapter
     */
    @Override
    public void notifyDataSetChanged() {
        ((InstagramGridAdapter) mGridView.getAdapter())
                .notifyDataSetChanged();
    }

    /* Methods used by the interface of the adapter to identify clicks */

    @Override
    public void onCommentClicked(InstagramFeed instagramFeed) {
        // A focusable switcher means the overlay is hidden, so the click goes to the inherited
        // handler. Otherwise the tap only closes the overlay.
        if (mViewSwitch.isFocusable()) {
            super.onCommentClicked(instagramFeed);
        } else {
            hideViewPager();
        }
    }

    @Override
    public void onLikeClicked(InstagramFeed instagramFeed) {
        if (mViewSwitch.isFocusable()) {
            super.onLikeClicked(instagramFeed);
        } else {
            hideViewPager();
        }
    }

    @Override
    public void onImageClicked(InstagramFeed instagramFeed, int position) {

        // Same rule as the comment and like clicks: with the overlay hidden the pager opens at the
        // tapped position, otherwise it closes.
        if (mViewSwitch.isFocusable()) {
            showViewPager(position);
        } else {
            hideViewPager();
        }

    }

    public void showViewPager(int position) {
        // Jumps without a smooth scroll so the pager already shows the right item when the
        // container starts to animate.
        viewPagerDetailsFeed.setCurrentItem(position);
        containerViewPagerDetailsFeed.startAnimation(animViewpagerShow);
    }

    public void hideViewPager() {
        containerViewPagerDetailsFeed.startAnimation(animViewpagerHide);
    }

    /* Methods used to manage the animations */

    @Override
    public void onAnimationStart(Animation animation) {
        // Input is locked at the start of the show animation, so the focusable flag already reads
        // "overlay shown" while it plays.
        if (animation == animViewpagerShow) {
            mViewSwitch.setFocusable(false);
            mViewSwitch.setClickable(false);
            containerViewPagerDetailsFeed.bringToFront();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The switcher gets back on top and takes input only once the hide animation ends, so taps
        // during the hide still take the hide path.
        if (animation == animViewpagerHide) {
            mViewSwitch.bringToFront();
            mViewSwitch.setFocusable(true);
            mViewSwitch.setClickable(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Method used when the user click on the big picture in the ViewPager
     */
    @Override
    public void onViewPagerClicked() {
        hideViewPager();
    }

    /**
     * Hides the ViewPager if it is shown
     *
     * @return True if the back press was consumed
     */
    public boolean onBackPressedIsOverride() {
        // Returns true and starts the hide when the overlay is shown, letting the caller skip its
        // default back handling; otherwise it returns false.
        boolean result = false;

        if (!mViewSwitch.isFocusable()) {
            hideViewPager();
            result = true;
        }

        return result;
    }
}
