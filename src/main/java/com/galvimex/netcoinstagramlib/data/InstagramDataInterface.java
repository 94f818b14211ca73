package com.galvimex.netcoinstagramlib.data;

import android.os.Bundle;

/**
 * Callbacks and request entry points for work dispatched through InstagramService, keyed by
 * WORKER_TYPE.
 */
public interface InstagramDataInterface {

	public void onRequestFinishedSuccess(final InstagramService.WORKER_TYPE type, final Bundle resultData);

	public void onRequestFinishedError(final InstagramService.WORKER_TYPE type, final Bundle resultData);

	public void loadRequest(final InstagramService.WORKER_TYPE type, final Bundle bundle);

	public void loadRequest(final InstagramService.WORKER_TYPE type, final Bundle bundle, final boolean forceFromDB);

	public void invalidateRequest(final InstagramService.WORKER_TYPE type);

	/**
	 * Called after a like, an unlike or a comment changed a feed the screen shows.
	 */
	public void notifyDataSetChanged();
}
