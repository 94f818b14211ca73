package com.galvimex.twitternetcolib.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.galvimex.twitternetcolib.TwitterRequestManagerHelper;

/**
 * Retweets or destroys the tweet "id" for the signed-in user; the result is the retweet, or the
 * destroyed tweet.
 */
public class StatusAction extends BaseTwitterWorker {

	public static final String RETWEET = "retweet";
	public static final String DESTROY = "destroy";

	private final String mAction;

	public StatusAction(Context context, String action) {
		super(context);
		mAction = action;
	}

	@Override
	public String getUrl(Bundle params) {
		return API_URL + "statuses/" + mAction + "/" + params.getLong(TwitterRequestManagerHelper.ID) + ".json";
	}

	@Override
	protected CommunicationHelper.REQUEST_TYPE getRequestType() {
		return CommunicationHelper.REQUEST_TYPE.POST;
	}
}
