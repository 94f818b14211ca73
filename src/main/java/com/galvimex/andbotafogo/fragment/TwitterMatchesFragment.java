/*
 * Shows tweets for the account named by R.string.twitter_account_name and switches between a login
 * view and the list according to the Twitter sign-in state. Two broadcast receivers are registered
 * in onCreate and unregistered in onDestroy. They handle the connected and disconnected broadcasts
 * by switching views and resetting the list and its adapter, and accountChanged and
 * accountsRemoved send those broadcasts. The login button opens TwitterConnexionActivity. A
 * RESULT_CONNECTED result goes through accountChanged, which also asks for credential
 * verification. TwitterListView pulls its items through loadItems, and GET_TWEETS results go back
 * to it; the adapter's tweets are saved in onSaveInstanceState and added back in onViewCreated.
 */
package com.galvimex.andbotafogo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.adapters.TwitterFeedsAdapter;
import com.galvimex.andbotafogo.helpers.BTTwitterFragmentHelper;
import com.galvimex.twitternetcolib.TwitterConnexionActivity;
import com.galvimex.twitternetcolib.TwitterUtils;
import com.galvimex.twitternetcolib.abstracts.ListViewLoader;
import com.galvimex.twitternetcolib.abstracts.TwitterDataFragment;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;
import com.galvimex.twitternetcolib.bo.TwitterUser;
import com.galvimex.twitternetcolib.data.TwitterService;
import com.galvimex.twitternetcolib.db.TwitterCacheHelper;
import com.galvimex.twitternetcolib.listview.TwitterListAdapter;
import com.galvimex.twitternetcolib.listview.TwitterListView;

import java.util.ArrayList;

/**
 * Twitter news list fragment.
 */
public class TwitterMatchesFragment extends TwitterDataFragment implements ListViewLoader {

    /**
     * Bundle key under which the adapter's tweets are saved and restored.
     */
    private static final String STATE_TWITTER_UPDATES = "state_twitter_updates";

    /**
     * Lets onActivityResult tell the login activity's result apart from others.
     */
    private static final int REQUEST_CODE_TWITTER = 123;

    //region Fields
    private TwitterFeedsAdapter mAdapter;
    private Button mLoginButton;
    private TwitterListView mListView;
    /**
     * Set once both receivers are registered, so onDestroy only unregisters what was registered.
     */
    private boolean mIsregisteredTwitterConnectedReceiver;

    protected TwitterUpdate mTweet;
    //endregion

    //region Twitter auth callback
    private BroadcastReceiver mTwitterUserConnected = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showList();
            mListView.reset();
            ((TwitterListAdapter)mListView.getAdapter()).reset(true);
        }
    };

    // Twitter auth callback
    private BroadcastReceiver mTwitterUserDisconnected = new BroadcastReceiver() {
        // Fires for the broadcast sent by accountsRemoved: it shows the login view and clears the
        // list and adapter.
        @Override
        public void onReceive(Context context, Intent intent) {
            showLoginView();
            mListView.reset();
            ((TwitterListAdapter)mListView.getAdapter()).reset(true);
        }
    };
    //endregion

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Click handling is passed to the shared helper together with the list view and
            // activity.
            BTTwitterFragmentHelper.onItemClick(parent, view, position, id, mListView, getActivity());
        }
    };

    public static TwitterMatchesFragment newInstance() {
        final TwitterMatchesFragment fragment = new TwitterMatchesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static fields on the helper point at this fragment and its activity; each new instance
        // overwrites them.
        BTTwitterFragmentHelper.twitterMatchesFragment = this;
        BTTwitterFragmentHelper.parentActivity = getActivity();

        // Receivers are registered on the activity for the fragment's whole life, not only while
        // its view exists.
        getActivity().registerReceiver(mTwitterUserConnected, new IntentFilter("com.galvimex.andcanal.TwitterUserConnected"));
        getActivity().registerReceiver(mTwitterUserDisconnected, new IntentFilter("com.galvimex.andcanal.TwitterUserDisconnected"));
        mIsregisteredTwitterConnectedReceiver = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fgt_twitter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLoginButton = (Button) findViewById(R.id.login);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(getActivity(), TwitterConnexionActivity.class);
                startActivityForResult(intent, REQUEST_CODE_TWITTER);
            }
        });

        // The adapter is created only once, so a fragment that keeps its instance reuses it when
        // its view is rebuilt.
        if (mAdapter == null) {
            mAdapter = new TwitterFeedsAdapter(getActivity());
        }

        // Tweets saved by onSaveInstanceState are added to the adapter when the fragment is
        // recreated.
        if (savedInstanceState != null) {
            ArrayList<TwitterUpdate> updates = savedInstanceState.getParcelableArrayList(STATE_TWITTER_UPDATES);
            mAdapter.addAll(updates);
        }

        mListView = (TwitterListView) findViewById(R.id.list);
        // Passing this as the ListViewLoader makes the list view call loadItems whenever it needs
        // tweets.
        mListView.initListView(mAdapter, mOnItemClickListener, this);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // If the user is not authenticated, the views keep the visibility set in the layout.
        if (TwitterUtils.isAuthenticated(prefs)) {
            showList();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The adapter is null when no view was ever created, so there is nothing to save then.
        if (mAdapter != null) {
            outState.putParcelableArrayList(STATE_TWITTER_UPDATES, mAdapter.getData());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mIsregisteredTwitterConnectedReceiver) {
            getActivity().unregisterReceiver(mTwitterUserConnected);
            getActivity().unregisterReceiver(mTwitterUserDisconnected);
        }
    }

    //region View management
    private void showList() {
        findViewById(R.id.login_view).setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    private void showLoginView() {
        findViewById(R.id.login_view).setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }
    //endregion

    //region TwitterConnexionActivity result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and results, including a cancelled login, are ignored.
        if (requestCode == REQUEST_CODE_TWITTER && resultCode == TwitterConnexionActivity.RESULT_CONNECTED) {
            accountChanged();
        }
    }

    public void accountChanged() {
        Intent accountAddedIntent = new Intent("com.galvimex.andcanal.TwitterUserConnected");
        getActivity().sendBroadcast(accountAddedIntent);

        // Verification takes no parameters; its result is handled in onRequestFinishedSuccess.
        loadRequest(TwitterService.WORKER_TYPE.VERIFY_TWITTER_CREDS, new Bundle());
    }

    public void accountsRemoved() {
        Intent accountRemovedIntent = new Intent("com.galvimex.andcanal.TwitterUserDisconnected");
        getActivity().sendBroadcast(accountRemovedIntent);
    }
    //endregion

    //region Requests handling
    @Override
    public void onRequestFinishedSuccess(TwitterService.WORKER_TYPE type, Bundle payload) {
        switch (type) {
            case VERIFY_TWITTER_CREDS:
                // A null user counts as a failed sign-in; otherwise the user is saved to the
                // Twitter cache.
                TwitterUser user = payload.getParcelable("result");
                if (user == null) {
                    onTwitterAuthFailed();
                } else {
                    TwitterCacheHelper.saveTwitterUser(getActivity(), user);
                }
                break;
            case GET_TWEETS:
                // The list view takes the new tweets, and the adapter is then told to redraw.
                mListView.onRequestFinished(payload.<TwitterUpdate>getParcelableArrayList("result"));
                ((TwitterListAdapter)mListView.getAdapter()).notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void onTwitterAuthSuccess() {
    }

    private void onTwitterAuthFailed() {
    }

    @Override
    public void onRequestFinishedError(TwitterService.WORKER_TYPE type, Bundle payload) {

        // Only credential-verification errors are handled; a failed GET_TWEETS leaves the list as
        // it is.
        switch (type) {
            case VERIFY_TWITTER_CREDS:
                onTwitterAuthFailed();
                break;
            default:
                break;
        }
    }
    //endregion

    @Override
    public void loadItems(TwitterService.WORKER_TYPE type, Bundle params) {
        // Adds the account name to the caller's params under "twitterName" before sending the
        // request.
        params.putString("twitterName", getString(R.string.twitter_account_name));
        loadRequest(type, params);
    }
}
