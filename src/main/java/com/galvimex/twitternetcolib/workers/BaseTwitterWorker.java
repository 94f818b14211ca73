/*
 * Runs one signed Twitter 1.1 request for a worker subclass. Subclasses supply the endpoint
 * through getUrl and may override getRequestType, which defaults to GET, and getParams, which
 * defaults to none. start builds the URL, method and parameters, signs them with
 * TwitterUtils.sign, fetches the body through CommunicationHelper, and hands it to parseJson.
 * getTweetsBundle lets list-returning subclasses put an ArrayList under the same RECEIVER_RESULT
 * key.
 */
package com.galvimex.twitternetcolib.workers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.twitternetcolib.TwitterRequestManagerHelper;
import com.galvimex.twitternetcolib.TwitterUtils;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class of the Twitter 1.1 workers: the request is signed with OAuth, sent as GET or POST
 * with the subclass's parameters, and by default the answer is read as one tweet, put under
 * "result".
 */
public abstract class BaseTwitterWorker extends BaseWorker {

	public static final String LOG_TAG = "WORKER TWITTER";
	/**
	 * Every endpoint is built by appending a path to this prefix, such as "statuses/update.json".
	 */
	protected static final String API_URL = "https://api.twitter.com/1.1/";

	public BaseTwitterWorker(final Context context) {
		super(context);
	}

	/**
	 * POST endpoints override this; the same value is used both to sign and to send.
	 */
	protected CommunicationHelper.REQUEST_TYPE getRequestType() {
		return CommunicationHelper.REQUEST_TYPE.GET;
	}

	/**
	 * An empty list means the request is sent without parameters and signed without them.
	 */
	protected List<NameValuePair> getParams(final Bundle bundle) {
		return new ArrayList<NameValuePair>();
	}

	/**
	 * Any failure, network, HTTP error status or parse, ends in null.
	 */
	@Override
	public Bundle start(final Bundle bundle) {
		// These three calls are outside the try, so a runtime exception from a subclass's getUrl
		// or getParams reaches TwitterService's RuntimeException handler instead of returning
		// null.
		final String url = getUrl(bundle);
		final CommunicationHelper.REQUEST_TYPE type = getRequestType();
		final List<NameValuePair> params = getParams(bundle);
		try {
			// The signature is computed over the same URL, method and parameters that are sent;
			// changing one without the other would make the signature not match the request.
			final String json = CommunicationHelper.getContent(url, type, TwitterUtils.sign(mContext, url, type, params), params);
			return parseJson(json, bundle);
		} catch (final Exception e) {
			Log.e(LOG_TAG, "Request failed: " + url, e);
			return null;
		}
	}

	@Override
	public Bundle parseJson(final String json, final Bundle bundle) {
		try {
			final Bundle result = new Bundle();
			// The default expects one tweet object, which fits the POST endpoints that answer with
			// a tweet. List endpoints override this.
			result.putParcelable(TwitterRequestManagerHelper.RECEIVER_RESULT, new TwitterUpdate(new JSONObject(json)));
			return result;
		} catch (final JSONException e) {
			Log.e(LOG_TAG, "Not a tweet", e);
			return null;
		}
	}

	/**
	 * Keeps the array order, newest first as Twitter returns it. The key is the same one used by
	 * the single-tweet form, but here it holds a list.
	 */
	protected static Bundle getTweetsBundle(final JSONArray array) {
		final ArrayList<TwitterUpdate> updates = new ArrayList<TwitterUpdate>();
		for (int i = 0; i < array.length(); i++) {
			updates.add(new TwitterUpdate(array.optJSONObject(i)));
		}
		final Bundle result = new Bundle();
		result.putParcelableArrayList(TwitterRequestManagerHelper.RECEIVER_RESULT, updates);
		return result;
	}
}
