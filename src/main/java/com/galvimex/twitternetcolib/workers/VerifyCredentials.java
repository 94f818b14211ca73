/*
 * Checks the stored token with a GET on verify_credentials and parses the answer as a TwitterUser
 * instead of a tweet. The result is under the same RECEIVER_RESULT key.
 */
package com.galvimex.twitternetcolib.workers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.galvimex.twitternetcolib.TwitterRequestManagerHelper;
import com.galvimex.twitternetcolib.bo.TwitterUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, as Twitter knows the stored token.
 */
public class VerifyCredentials extends BaseTwitterWorker {

	public VerifyCredentials(Context context) {
		super(context);
	}

	@Override
	public String getUrl(Bundle params) {
		return API_URL + "account/verify_credentials.json";
	}

	@Override
	public Bundle parseJson(String json, Bundle params) {
		try {
			final Bundle result = new Bundle();
			// Only the user's name, screen name and avatar are kept from the answer.
			result.putParcelable(TwitterRequestManagerHelper.RECEIVER_RESULT, new TwitterUser(new JSONObject(json)));
			return result;
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Not a user", e);
			return null;
		}
	}
}
