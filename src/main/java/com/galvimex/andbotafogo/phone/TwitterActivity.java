/*
 * Shows tweets in a three-page pager (club account, hashtag and the user's own tweets) and
 * switches between a login view and the pager header according to authentication state.
 * setContentView checks the stored credentials. With a stored screen name it shows content
 * straight away; otherwise a VERIFY_TWITTER_CREDS request either caches the returned user and
 * rebuilds the menu, or shows the login view. Login runs TwitterConnexionActivity for a result,
 * and a connected result re-verifies the account. Composed tweets go out through SEND_TWEET, and
 * success or the refresh item sends a local refresh broadcast to the fragments.
 */
package com.galvimex.andbotafogo.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataActivityWithDrawer;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.dialog.SendTweetDialog;
import com.galvimex.andbotafogo.fragment.BotafogoTwitterFragment;
import com.galvimex.andbotafogo.fragment.HashtagTwitterFragment;
import com.galvimex.andbotafogo.fragment.MyTweetsTwitterFragment;
import com.galvimex.andbotafogo.manager.AnalyticsHandler;
import com.galvimex.twitternetcolib.TwitterConnexionActivity;
import com.galvimex.twitternetcolib.TwitterConnexionInterface;
import com.galvimex.twitternetcolib.TwitterRequestManagerHelper;
import com.galvimex.twitternetcolib.TwitterUtils;
import com.galvimex.twitternetcolib.bo.TwitterUser;
import com.galvimex.twitternetcolib.db.TwitterCacheHelper;
import com.viewpagerindicator.TitlePageIndicator;

public class TwitterActivity extends NetcoDataActivityWithDrawer implements TwitterConnexionInterface, SendTweetDialog.OnTweetComposedListener, View.OnClickListener {
    /**
     * Both codes are accepted in onActivityResult, so a connection finished from either screen is
     * handled the same way.
     */
    public static final int REQUEST_CODE_TWITTER = 42;
    public static final int REQUEST_CODE_TWEET_DETAILS = 43;

    private static final String SEND_TWEET_TAG = "SendTweet";

    private ViewPager mPager;
    private TitlePageIndicator titlePageIndicator;
    private Button mLoginButton;

    private boolean mIsConnected;

    /**
     * Updated from the pager's page-selected callback to hold the index of the visible page.
     */
    private int mIndexPage = 0;

    public static void launch(Context ctx) {
        final Intent intent = new Intent(ctx, TwitterActivity.class);
        // CLEAR_TOP closes activities stacked above an existing instance in the task, and
        // NO_ANIMATION suppresses the transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ctx.startActivity(intent);
    }

    @Override
    public int getRibbonMenuId() {
        return R.id.ribbon_menu_twitter;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_twitter);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new TwitterPagerAdapter(getSupportFragmentManager()));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                setIndexPage(index);
            }
        });
        titlePageIndicator = (TitlePageIndicator) findViewById(R.id.twitter_title_indicator);
        titlePageIndicator.setViewPager(mPager);

        mLoginButton = (Button) findViewById(R.id.login);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent i = new Intent(TwitterActivity.this, TwitterConnexionActivity.class);
                startActivityForResult(i, REQUEST_CODE_TWITTER);
            }
        });
        // When not authenticated, nothing changes here, and the layout keeps its initial
        // visibility until login. Content is shown before verification, and a failed verify
        // switches back to the login view.
        if (TwitterUtils.isAuthenticated(this)) {
            mIsConnected = true;
            showContent();
            final String screenName = TwitterUtils.getScreenName(this);
            if (!TextUtils.isEmpty(screenName)) {
                onTwitterAuthSuccess();
            } else {
                // A missing screen name means the user is not cached yet. The credential check
                // fetches it, and its result is handled in onRequestFinishedSuccess.
                loadRequest(DataService.WORKER_TYPE.VERIFY_TWITTER_CREDS, null);
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHandler.with().logScreenView(this, AnalyticsHandler.Screen.SOCIAL_TWITTER);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(getString(R.string.twitter));
    }

    private void setIndexPage(int currentIndex) {
        mIndexPage = currentIndex;
    }

    private class TwitterPagerAdapter extends FragmentStatePagerAdapter {

        private static final int PAGE_COUNT = 3;

        private static final int PAGE_CLUB = 0;
        private static final int PAGE_HASHTAG = 1;
        private static final int PAGE_PROFILE = 2;

        public TwitterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public int getPageCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            // Declared as BotafogoTwitterFragment, so the hashtag and own-tweets fragments must be
            // subclasses of it. The profile case and any other position fall through to the user's
            // own tweets.
            final BotafogoTwitterFragment result;
            switch (position) {
                case PAGE_CLUB:
                    result = BotafogoTwitterFragment.newInstance(getString(R.string.twitter_account_name));
                    break;
                case PAGE_HASHTAG:
                    result = HashtagTwitterFragment.newInstace(getString(R.string.twitter_hashtag));
                    break;
                case PAGE_PROFILE:
                default:
                    result = new MyTweetsTwitterFragment();
                    break;
            }
            return result;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            final String result;
            switch (position) {
                case PAGE_CLUB:
                    result = "@" + getString(R.string.twitter_account_name);
                    break;
                case PAGE_HASHTAG:
                    result = getString(R.string.twitter_hashtag);
                    break;
                case PAGE_PROFILE:
                default:
                    // Without a stored screen name the tab uses a fixed placeholder label;
                    // otherwise it shows the name with a leading "@".
                    result = TwitterUtils.getScreenName(getBaseContext()) == null ? "@Úsuario" : "@" + TwitterUtils.getScreenName(getBaseContext());
                    break;
            }
            return result;
        }
    }

    private void showContent() {
        findViewById(R.id.login_view).setVisibility(View.GONE);
        findViewById(R.id.twitter_container_title_header).setVisibility(View.VISIBLE);
    }

    private void showLogin() {
        findViewById(R.id.login_view).setVisibility(View.VISIBLE);
        findViewById(R.id.twitter_container_title_header).setVisibility(View.GONE);
    }

    @Override
    public void startAuthentication() {
        final Intent i = new Intent(this, TwitterConnexionActivity.class);
        startActivityForResult(i, REQUEST_CODE_TWITTER);
    }

    @Override
    public void accountChanged() {
        // A global broadcast announces the new account to other receivers, and re-verifying
        // fetches and caches the new user.
        Intent intent = new Intent("com.galvimex.andcanal.TwitterUserConnected");
        sendBroadcast(intent);
        loadRequest(DataService.WORKER_TYPE.VERIFY_TWITTER_CREDS, null);
    }

    @Override
    public void accountsRemoved() {
        Intent intent = new Intent("com.galvimex.andcanal.TwitterUserDisconnected");
        sendBroadcast(intent);
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        switch (workerType) {
            case VERIFY_TWITTER_CREDS:
                // A missing user is treated like a failed check. A found one is cached, and
                // invalidateOptionsMenu makes onPrepareOptionsMenu recompute the post and refresh
                // visibility.
                final TwitterUser result = payload.getParcelable("result");
                if (result == null) {
                    onTwitterAuthFailed();
                } else {
                    TwitterCacheHelper.saveTwitterUser(this, result);
                    invalidateOptionsMenu();
                }

                break;
            case SEND_TWEET:
                refresh();
                break;
        }
    }

    private void refresh() {
        // Sent through LocalBroadcastManager, so only receivers in this process registered for
        // ACTION_REFRESH reload.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BotafogoTwitterFragment.ACTION_REFRESH));
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
        // Only credential failures change the UI. A failed SEND_TWEET leaves everything as it was.
        switch (workerType) {
            case VERIFY_TWITTER_CREDS:
                onTwitterAuthFailed();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("ON ACTIVITY RESULT", "PASSEI NO ONACTIVITYRESULT");
        // Any other result code, such as a cancelled login, leaves the current view unchanged.
        if (((requestCode == REQUEST_CODE_TWITTER) || (requestCode == REQUEST_CODE_TWEET_DETAILS))
                && (resultCode == TwitterConnexionActivity.RESULT_CONNECTED)) {
            accountChanged();
            showContent();
        }
    }

    private void onTwitterAuthSuccess() {
        mIsConnected = true;
        showContent();
    }

    private void onTwitterAuthFailed() {
        showLogin();
        mIsConnected = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.twitter_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both items stay hidden unless the user is authenticated and a non-empty screen name is
        // stored.
        boolean isVisible = false;
        if (TwitterUtils.isAuthenticated(this)) {
            String screenName = TwitterUtils.getScreenName(this);
            isVisible = !TextUtils.isEmpty(screenName);
        }

        menu.findItem(R.id.menu_post_tweet).setVisible(isVisible);
        menu.findItem(R.id.refresh).setVisible(isVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as handled; only items other than post and refresh are delegated to the
        // superclass.
        boolean toDispatch = true;
        if (item.getItemId() == R.id.menu_post_tweet) {
            // Authentication is checked again at tap time: an authenticated user gets the compose
            // dialog pre-filled with the club handle, and anyone else is sent to login.
            if (TwitterUtils.isAuthenticated(PreferenceManager.getDefaultSharedPreferences(this))) {
                final SendTweetDialog dialog = SendTweetDialog.newInstance("@" + getString(R.string.twitter_account_name));
                dialog.show(getSupportFragmentManager(), SEND_TWEET_TAG);
            } else {
                startAuthentication();
            }
        } else if (item.getItemId() == R.id.refresh) {
            refresh();
        } else {
            toDispatch = super.onOptionsItemSelected(item);
        }

        return toDispatch;
    }

    @Override
    public void onTweetComposed(String message) {
        // The helper wraps the message into the request bundle, and success is handled by the
        // SEND_TWEET branch, which refreshes the lists.
        loadRequest(DataService.WORKER_TYPE.SEND_TWEET, TwitterRequestManagerHelper.sendTweetBundle(message));
    }

    @Override
    public void onClick(View v) {

    }
}
