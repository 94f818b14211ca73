/*
 * Base for GET workers. start asks the subclass for the URL, signs and fetches it with an OAuth
 * consumer, then lets the subclass parse the JSON. A non-null parse result gets the raw response
 * added under "json". Any exception, or a null parse result, makes start return null.
 */
package com.galvimex.netcoinstagramlib.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.netcoinstagramlib.InstagramUtils;
import com.galvimex.netcoinstagramlib.R;
import com.galvimex.netcoinstagramlib.helper.InstagramPrefsHelper;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

public abstract class BaseInstagramWorker extends BaseWorker {

    public static final String LOG_TAG = "WORKER INSTAGRAM";
    /**
     * Static, so it is shared by every instance of every subclass, but it is reassigned at the
     * start of each start call.
     */
    private static OAuthConsumer consumer = null;

    public BaseInstagramWorker(final Context context) {
        super(context);
    }

    @Override
    public Bundle start(final Bundle bundle) {
        final String urlToBeCalled = getUrl(bundle);

        consumer = new CommonsHttpOAuthConsumer(mContext.getString(R.string.instagram_consumer_key),
                mContext.getString(R.string.instagram_consumer_secret));
        // The stored OAuth token is attached only for an authenticated user; otherwise the request
        // is signed with the consumer key alone.
        if (InstagramUtils.isAuthenticated(mContext)) {
            consumer.setTokenWithSecret(InstagramPrefsHelper.getOauthToken(mContext), "");
        }
        try {
            final String json = InstagramUtils.getObjectFromHttpResponse(InstagramUtils.getUrlContentAndSign(consumer,
                    urlToBeCalled), mContext);
            final Bundle resultBundle = parseJson(json, bundle);
            if (resultBundle != null) {
                resultBundle.putString("json", json);
                return resultBundle;
            }
        } catch (final Exception ignore) {
        }

        return null;
    }

}
