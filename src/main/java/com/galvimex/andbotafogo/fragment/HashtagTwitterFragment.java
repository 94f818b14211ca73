/*
 * Reuses the Twitter fragment with its refresh handling, but turns every load into a hashtag
 * search.
 */
package com.galvimex.andbotafogo.fragment;

import android.os.Bundle;

import com.galvimex.twitternetcolib.data.TwitterService;

public class HashtagTwitterFragment extends BotafogoTwitterFragment {

    public static HashtagTwitterFragment newInstace(String hashTag) {
        Bundle args = new Bundle();
        args.putString("TWITTER_NAME", hashTag);
        args.putString("TWITTER_TITLE", hashTag);
        HashtagTwitterFragment fragment = new HashtagTwitterFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void loadItems(TwitterService.WORKER_TYPE type, Bundle bundle) {
        bundle.putString("query", mTwitterName);
        loadRequest(TwitterService.WORKER_TYPE.GET_TWEETS_FOR_HASHTAG, bundle);
        setLoading(true);
    }
}
