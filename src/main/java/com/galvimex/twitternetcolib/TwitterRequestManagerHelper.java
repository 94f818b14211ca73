/*
 * Names the bundle keys the Twitter workers read. It also builds the small bundles for posting a
 * tweet, starring a tweet and retweeting.
 */
package com.galvimex.twitternetcolib;

import android.os.Bundle;

/**
 * Keys of the request bundles of the Twitter workers, and the bundles of the write requests.
 */
public class TwitterRequestManagerHelper {

	public static final String RECEIVER_RESULT = "result";

	public static final String TWITTER_NAME = "twitterName";
	public static final String QUERY = "query";
	public static final String ID = "id";
	public static final String STATUS = "status";

	public static final String LIMIT = "limit";
	public static final String MAX_ID = "max_id";

	public static Bundle sendTweetBundle(String message) {
		Bundle bundle = new Bundle();
		bundle.putString(STATUS, message);
		return bundle;
	}

	public static Bundle starBundle(long id) {
		// Starring and retweeting both need only the tweet's id under ID, so both go through
		// idBundle.
		return idBundle(id);
	}

	public static Bundle retweetBundle(long id) {
		return idBundle(id);
	}

	private static Bundle idBundle(long id) {
		Bundle bundle = new Bundle();
		bundle.putLong(ID, id);
		return bundle;
	}
}
