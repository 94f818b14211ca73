/*
 * Handles each intent WorkerService delivers. It reads the WORKER_TYPE ordinal from the intent,
 * builds the matching worker with this service as its context and hands it to sendSuccess. A type
 * with no case gets sendFailure, and a RuntimeException raised while building or running a worker
 * gets sendDataFailure. The enum's order is therefore part of the contract with whoever builds the
 * intents.
 */
package com.galvimex.netcoinstagramlib.data;

import android.content.Intent;
import android.util.Log;

import com.foxykeep.datadroid.service.WorkerService;
import com.galvimex.netcoinstagramlib.workers.CommentInstagramFeed;
import com.galvimex.netcoinstagramlib.workers.GetInstagramAccountPicturesList;
import com.galvimex.netcoinstagramlib.workers.GetInstagramFeedWorker;
import com.galvimex.netcoinstagramlib.workers.GetInstagramSelfPicturesList;
import com.galvimex.netcoinstagramlib.workers.LikeInstagramFeed;
import com.galvimex.netcoinstagramlib.workers.UnlikeInstagramFeed;

/**
 * Runs the Instagram requests. Callers pass WORKER_TYPE ordinals, so new constants go at the end.
 */
public class InstagramService extends WorkerService {

	public enum WORKER_TYPE {
		UPDATES, GET_INSTAGRAM_ACCOUNT_PICTURES_LIST, GET_INSTAGRAM_SELF_PICTURES_LIST, GET_INSTAGRAM_FEED,
		LIKE_INSTAGRAM_FEED, UNLIKE_INSTAGRAM_FEED, COMMENT_INSTAGRAM_FEED;

		/**
		 * No result is kept for reuse: each one depends on its request's page, media or token.
		 */
		public boolean saveInMemoryRequest() {
			return false;
		}
	}

	private static final String LOG_TAG = InstagramService.class.getSimpleName();

	@Override
	protected void handleIntent(final Intent intent, final boolean fromDB) {
		// The extra holds an ordinal that indexes values(); for example, 3 selects
		// GET_INSTAGRAM_FEED.
		final WORKER_TYPE type = WORKER_TYPE.values()[intent.getIntExtra(EXTRA_WORKER_TYPE, -1)];
		try {
			switch (type) {
				case GET_INSTAGRAM_ACCOUNT_PICTURES_LIST:
					sendSuccess(intent, new GetInstagramAccountPicturesList(this));
					break;
				case GET_INSTAGRAM_SELF_PICTURES_LIST:
					sendSuccess(intent, new GetInstagramSelfPicturesList(this));
					break;
				case GET_INSTAGRAM_FEED:
					sendSuccess(intent, new GetInstagramFeedWorker(this));
					break;
				case LIKE_INSTAGRAM_FEED:
					sendSuccess(intent, new LikeInstagramFeed(this));
					break;
				case UNLIKE_INSTAGRAM_FEED:
					sendSuccess(intent, new UnlikeInstagramFeed(this));
					break;
				case COMMENT_INSTAGRAM_FEED:
					sendSuccess(intent, new CommentInstagramFeed(this));
					break;
				// UPDATES has no worker of its own.
				default:
					Log.e(LOG_TAG, "This worker type is not implemented");
					// Reached for any constant without a case above. The failure carries no data
					// bundle.
					sendFailure(intent, null);
					break;
			}
		} catch (final RuntimeException e) {
			// Only unchecked exceptions are caught; they are reported as a data failure, unlike an
			// unhandled type, which gets sendFailure.
			Log.e(LOG_TAG, "RuntimeException", e);
			sendDataFailure(intent, null);
		}
	}
}
