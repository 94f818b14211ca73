/*
 * Every load requests the user's own tweets, ignoring the given worker type but forwarding its
 * params, and marks the fragment as loading.
 */
package com.galvimex.andbotafogo.fragment;

import android.os.Bundle;

import com.galvimex.twitternetcolib.data.TwitterService;

public class MyTweetsTwitterFragment extends BotafogoTwitterFragment {

    @Override
    public void loadItems(final TwitterService.WORKER_TYPE workerType, final Bundle params) {
        loadRequest(TwitterService.WORKER_TYPE.GET_MY_TWEETS, params);
        setLoading(true);
    }
}
