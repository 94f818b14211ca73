/*
 * Base for POST workers. For an authenticated user it builds a signed consumer from the resource
 * key and secret plus the stored token and secret, posts the subclass's form pairs to the
 * subclass's URL and parses the reply. When parsing returns a bundle, the raw JSON is added under
 * "json". Without authentication it falls back to BaseWorker.start.
 */
package com.galvimex.netcoinstagramlib.workers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.netcoinstagramlib.InstagramUtils;
import com.galvimex.netcoinstagramlib.R;
import com.galvimex.netcoinstagramlib.helper.InstagramPrefsHelper;

import java.util.List;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.http.NameValuePair;

public abstract class BasePostInstagramWorker extends BaseWorker {

	private static OAuthConsumer consumer = null;

	/**
	 * Form fields for the POST body, built from the same request bundle that getUrl reads.
	 */
	protected abstract List<NameValuePair> getKeyValuePair(Bundle paramsBundle);

	public BasePostInstagramWorker(final Context context) {
		super(context);
	}

	@Override
	public Bundle start(final Bundle bundle) {
		Bundle resultBundle = null;

		if (InstagramUtils.isAuthenticated(mContext)) {

			final String urlToBeCalled = getUrl(bundle);

			consumer = new CommonsHttpOAuthConsumer(mContext.getString(R.string.instagram_consumer_key),
					mContext.getString(R.string.instagram_consumer_secret));
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			// The token secret is read from default shared preferences under oauth_token_secret,
			// with an empty default when absent.
			consumer.setTokenWithSecret(InstagramPrefsHelper.getOauthToken(mContext),
					preferences.getString("oauth_token_secret", ""));

			// Nothing here catches exceptions from the request or from parsing, so they reach
			// start's caller.
			final String json = InstagramUtils.getObjectFromHttpResponse(InstagramUtils.postUrlContentAndSign(consumer,
					urlToBeCalled, getKeyValuePair(bundle)), mContext);
			resultBundle = parseJson(json, bundle);
			if (resultBundle != null) {
				resultBundle.putString("json", json);
			}
		} else {
			resultBundle = super.start(bundle);
		}
		return resultBundle;
	}

}
