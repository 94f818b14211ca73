/*
 * Turns each request intent into a worker: the int extra EXTRA_WORKER_TYPE is taken as a
 * WORKER_TYPE ordinal, and the matching worker is created and passed to sendSuccess. Types with no
 * case get sendFailure. A RuntimeException raised inside the switch is logged and reported through
 * sendDataFailure instead.
 */
package com.galvimex.twitternetcolib.data;

import android.content.Intent;
import android.util.Log;

import com.foxykeep.datadroid.service.WorkerService;
import com.galvimex.twitternetcolib.workers.GetMyTweets;
import com.galvimex.twitternetcolib.workers.GetTweets;
import com.galvimex.twitternetcolib.workers.SearchTweets;
import com.galvimex.twitternetcolib.workers.SendTweet;
import com.galvimex.twitternetcolib.workers.StarTweet;
import com.galvimex.twitternetcolib.workers.StatusAction;
import com.galvimex.twitternetcolib.workers.VerifyCredentials;

/**
 * Runs the Twitter requests. Callers pass WORKER_TYPE ordinals, so new constants go at the end.
 */
public class TwitterService extends WorkerService {

	public enum WORKER_TYPE {
		GET_TWEETS, GET_TWEETS_FOR_HASHTAG, GET_MY_TWEETS, VERIFY_TWITTER_CREDS, STAR_TWEET, UNSTAR_TWEET,
		RETWEET_TWEET, DESTROY_TWEET, SEND_TWEET
	}

	private static final String LOG_TAG = TwitterService.class.getSimpleName();

	@Override
	protected void handleIntent(final Intent intent, final boolean fromDB) {
		// Callers must send a valid ordinal. For example, GET_MY_TWEETS sent as 2 selects
		// values()[2]. A missing extra gives -1, which throws ArrayIndexOutOfBoundsException here,
		// before the try block.
		final WORKER_TYPE type = WORKER_TYPE.values()[intent.getIntExtra(EXTRA_WORKER_TYPE, -1)];
		try {
			switch (type) {
				case GET_TWEETS:
					sendSuccess(intent, new GetTweets(this));
					break;
				case GET_TWEETS_FOR_HASHTAG:
					sendSuccess(intent, new SearchTweets(this));
					break;
				case GET_MY_TWEETS:
					sendSuccess(intent, new GetMyTweets(this));
					break;
				case VERIFY_TWITTER_CREDS:
					sendSuccess(intent, new VerifyCredentials(this));
					break;
				case STAR_TWEET:
					sendSuccess(intent, new StarTweet(this));
					break;
				case RETWEET_TWEET:
					sendSuccess(intent, new StatusAction(this));
					break;
				case SEND_TWEET:
					sendSuccess(intent, new SendTweet(this));
					break;
				// Reached for the constants nobody requests: UNSTAR_TWEET and DESTROY_TWEET.
				default:
					Log.e(LOG_TAG, "This worker type is not implemented");
					sendFailure(intent, null);
					break;
			}
		} catch (final RuntimeException e) {
			Log.e(LOG_TAG, "RuntimeException", e);
			sendDataFailure(intent, null);
		}
	}
}
