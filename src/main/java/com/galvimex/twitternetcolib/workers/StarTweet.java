/*
 * Favorites one tweet by POST to the create endpoint, sending the tweet id as the only parameter.
 * The inherited parseJson reads the returned tweet.
 */
package com.galvimex.twitternetcolib.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.galvimex.twitternetcolib.TwitterRequestManagerHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Stars (favorites) the tweet "id" for the signed-in user; the result is the tweet.
 */
public class StarTweet extends BaseTwitterWorker {

	public StarTweet(Context context) {
		super(context);
	}

	@Override
	public String getUrl(Bundle params) {
		return API_URL + "favorites/create.json";
	}

	@Override
	protected CommunicationHelper.REQUEST_TYPE getRequestType() {
		return CommunicationHelper.REQUEST_TYPE.POST;
	}

	@Override
	protected List<NameValuePair> getParams(Bundle bundle) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Bundle.getLong gives 0 when ID is absent, so a missing id is sent as 0. The ID key is
		// also the parameter name.
		params.add(new BasicNameValuePair(TwitterRequestManagerHelper.ID, String.valueOf(bundle.getLong(TwitterRequestManagerHelper.ID))));
		return params;
	}
}
