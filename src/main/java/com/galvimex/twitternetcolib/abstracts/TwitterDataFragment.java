package com.galvimex.twitternetcolib.abstracts;

import android.os.Bundle;
import android.view.View;

import com.foxykeep.datadroid.activity.DataFragment;
import com.galvimex.twitternetcolib.data.TwitterService;

/**
 * Base fragment of the Twitter screens: requests go to TwitterService as WORKER_TYPE ordinals and
 * the results come back as WORKER_TYPE values.
 */
public abstract class TwitterDataFragment extends DataFragment {

    public abstract void onRequestFinishedSuccess(TwitterService.WORKER_TYPE type, Bundle payload);

    public abstract void onRequestFinishedError(TwitterService.WORKER_TYPE type, Bundle payload);

    @Override
    public void onRequestFinishedSuccess(int resultCode, Bundle resultData) {
        onRequestFinishedSuccess(TwitterService.WORKER_TYPE.values()[resultCode], resultData);
    }

    @Override
    public void onRequestFinishedError(int resultCode, Bundle resultData) {
        onRequestFinishedError(TwitterService.WORKER_TYPE.values()[resultCode], resultData);
    }

    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    /**
     * Writes the flag that routes the request to TwitterService into the caller's bundle, so the
     * bundle must not be null.
     */
    public void loadRequest(TwitterService.WORKER_TYPE type, Bundle bundle) {
        bundle.putBoolean("com.foxykeep.datadroid.extras.Twitter", true);
        loadRequest(type.ordinal(), bundle, false);
    }
}
