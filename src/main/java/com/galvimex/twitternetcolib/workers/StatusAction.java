package com.galvimex.twitternetcolib.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.galvimex.twitternetcolib.TwitterRequestManagerHelper;

/**
 * Retweets the tweet "id" for the signed-in user; the result is the retweet.
 */
public class StatusAction extends BaseTwitterWorker {

	public StatusAction(Context context) {
		super(context);
	}

	@Override
	public String getUrl(Bundle params) {
		return API_URL + "statuses/retweet/" + params.getLong(TwitterRequestManagerHelper.ID) + ".json";
	}

	@Override
	protected CommunicationHelper.REQUEST_TYPE getRequestType() {
		return CommunicationHelper.REQUEST_TYPE.POST;
	}
}
