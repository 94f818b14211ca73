/*
 * Shows one account's tweets in a TwitterListView, with this fragment as the list's loader. The
 * list calls loadItems, which adds the account name and starts the request. Finished requests come
 * back through onRequestFinishedSuccess or onRequestFinishedError and are routed to the list. A
 * broadcast receiver, registered in onCreate and removed in onDestroy, hides the sign-in view and
 * reloads once a user signs in. The account name is read in onCreate, before onCreateView makes
 * the list ask for its first page.
 */
package com.galvimex.twitternetcolib.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.twitternetcolib.TwitterConnexionInterface;
import com.galvimex.twitternetcolib.TwitterRequestManagerHelper;
import com.galvimex.twitternetcolib.TwitterUtils;
import com.galvimex.twitternetcolib.abstracts.ListViewLoader;
import com.galvimex.twitternetcolib.abstracts.TwitterDataFragment;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;
import com.galvimex.twitternetcolib.data.TwitterService;
import com.galvimex.twitternetcolib.listview.TwitterListAdapter;
import com.galvimex.twitternetcolib.listview.TwitterListView;

/**
 * A titled tweet list of the account given as TWITTER_NAME. A request the signed-out user can't
 * make (own tweets) shows the sign-in view instead; star and retweet reload the list.
 */
public abstract class TwitterFragment extends TwitterDataFragment implements ListViewLoader {

    /**
     * Argument keys: the account whose timeline is loaded, and the text shown as the title.
     */
    public static final String TWITTER_NAME = "TWITTER_NAME";
    public static final String TWITTER_TITLE = "TWITTER_TITLE";

    protected String mTwitterName;
    protected TextView mTitleView;
    protected TwitterListView mListView;
    private View mLoginView;
    /**
     * Set on registration so onDestroy unregisters only once and never unregisters a receiver that
     * was not registered.
     */
    private boolean mIsRegisteredReceiver;

    /**
     * Sent by the activity once a user signed in.
     */
    private BroadcastReceiver mTwitterUserConnected = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver lives from onCreate but the views only exist after onCreateView; this
            // check skips broadcasts that arrive before there is a list to refresh.
            if (mListView != null) {
                mLoginView.setVisibility(View.GONE);
                refresh();
            }
        }
    };

    protected abstract TwitterListAdapter createListAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTwitterName = getArguments().getString(TWITTER_NAME);
        }
        // Registered on the activity for the fragment's whole life, so onDestroy must undo it.
        getActivity().registerReceiver(mTwitterUserConnected, new IntentFilter("com.galvimex.andcanal.TwitterUserConnected"));
        mIsRegisteredReceiver = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_twitter, container, false);
        mTitleView = (TextView) view.findViewById(R.id.title);
        if (getArguments() != null) {
            mTitleView.setText(getArguments().getString(TWITTER_TITLE));
        }
        mLoginView = view.findViewById(R.id.twitter_login_view);
        view.findViewById(R.id.twitter_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TwitterConnexionInterface) getActivity()).startAuthentication();
            }
        });
        mListView = (TwitterListView) view.findViewById(R.id.list);
        mListView.setEmptyView(view.findViewById(R.id.empty));
        // No item click listener is set. Passing this as the loader means every page request,
        // including the first one, which may start inside this call, goes through loadItems.
        mListView.initListView(createListAdapter(), null, this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared after unregistering, so a second onDestroy does nothing.
        if (mIsRegisteredReceiver) {
            getActivity().unregisterReceiver(mTwitterUserConnected);
            mIsRegisteredReceiver = false;
        }
    }

    public void refresh() {
        // Resetting the list drops its tweets and asks for the first page again through loadItems.
        mListView.reset();
    }

    /**
     * Subclasses call it once they asked for a page; the list keeps its own loading state, so
     * there is nothing to keep here.
     */
    protected void setLoading(boolean loading) {
    }

    /**
     * Every request asks for the timeline of this fragment's account.
     */
    @Override
    public void loadItems(TwitterService.WORKER_TYPE type, Bundle bundle) {
        // GetTweets reads this key to pick the account. GetMyTweets ignores it and uses the
        // signed-in user.
        bundle.putString(TwitterRequestManagerHelper.TWITTER_NAME, mTwitterName);
        loadRequest(type, bundle);
    }

    @Override
    public void onRequestFinishedSuccess(TwitterService.WORKER_TYPE workerType, Bundle payload) {
        // List requests hand their page to the list, which appends it; star and retweet results
        // carry no page.
        switch (workerType) {
            case GET_TWEETS:
            case GET_TWEETS_FOR_HASHTAG:
            case GET_MY_TWEETS:
                // A missing list under RECEIVER_RESULT arrives as null, which the list treats as a
                // failed page.
                mListView.onRequestFinished(payload.<TwitterUpdate>getParcelableArrayList(TwitterRequestManagerHelper.RECEIVER_RESULT));
                break;
            case STAR_TWEET:
            case RETWEET_TWEET:
                refresh();
                break;
            // Other types, such as SEND_TWEET, need nothing from this list.
            default:
                break;
        }
    }

    @Override
    public void onRequestFinishedError(TwitterService.WORKER_TYPE workerType, Bundle payload) {
        switch (workerType) {
            case GET_MY_TWEETS:
                // A failure while signed out means the user has no own timeline to load, so the
                // sign-in view replaces it.
                if (!TwitterUtils.isAuthenticated(getActivity())) {
                    mLoginView.setVisibility(View.VISIBLE);
                }
                // fall through: the list stops loading
            case GET_TWEETS:
            case GET_TWEETS_FOR_HASHTAG:
                // Null makes the list mark that no more results are coming, which ends its loading
                // state.
                mListView.onRequestFinished(null);
                break;
            // Failed star or retweet requests leave the list as it is.
            default:
                break;
        }
    }
}
