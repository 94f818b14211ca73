// Stands in for com.foxykeep.datadroid.interfaces.BaseWorker of the datadroid library, which can't
// be had: a worker GETs its URL and parses the answer into the result Bundle.
package com.foxykeep.datadroid.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.foxykeep.datadroid.helpers.CommunicationHelper;

public abstract class BaseWorker {

    private static final String LOG_TAG = BaseWorker.class.getSimpleName();

    protected Context mContext;

    public BaseWorker(Context context) {
        mContext = context;
    }

    public abstract String getUrl(Bundle params);

    public abstract Bundle parseJson(String json, Bundle params);

    /**
     * Runs the request on the calling thread. Returns null when the server can't be reached or
     * answers an error, which the service reports as a failure.
     */
    public Bundle start(Bundle params) {
        String url = getUrl(params);
        try {
            return parseJson(CommunicationHelper.getContent(url, CommunicationHelper.REQUEST_TYPE.GET, null, null), params);
        } catch (CommunicationHelper.ApiException e) {
            Log.e(LOG_TAG, "Request failed: " + url, e);
            return null;
        }
    }
}
