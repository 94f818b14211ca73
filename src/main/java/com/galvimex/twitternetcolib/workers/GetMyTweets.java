package com.galvimex.twitternetcolib.workers;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.twitternetcolib.TwitterUtils;

/**
 * The timeline of the signed-in user. Without a signed-in user there is no account to ask for,
 * and the request fails.
 */
public class GetMyTweets extends GetTweets {

	public GetMyTweets(Context context) {
		super(context);
	}

	@Override
	protected String getScreenName(Bundle bundle) {
		return TwitterUtils.getScreenName(mContext);
	}

	@Override
	public Bundle start(Bundle bundle) {
		if (!TwitterUtils.isAuthenticated(mContext) || TwitterUtils.getScreenName(mContext) == null) {
			return null;
		}
		return super.start(bundle);
	}
}
