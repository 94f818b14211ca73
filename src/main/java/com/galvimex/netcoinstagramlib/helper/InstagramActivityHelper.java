/*
 * Maps the ordinal sent with a request result back to its WORKER_TYPE and hands the result bundle
 * to the matching InstagramDataInterface callback.
 */
package com.galvimex.netcoinstagramlib.helper;

import android.os.Bundle;

import com.galvimex.netcoinstagramlib.data.InstagramDataInterface;
import com.galvimex.netcoinstagramlib.data.InstagramService;

public class InstagramActivityHelper {

	public static void onRequestFinishedError(InstagramDataInterface data, int ordinal, Bundle b) {
		// Ordinal 0 yields the first declared constant, so sender and receiver must share the same
		// declaration order; a negative or too-large ordinal throws
		// ArrayIndexOutOfBoundsException.
		InstagramService.WORKER_TYPE workerType = InstagramService.WORKER_TYPE.values()[ordinal];
		data.onRequestFinishedError(workerType, b);
	}

	public static void onRequestFinishedSuccess(InstagramDataInterface data, int ordinal, Bundle b) {
		InstagramService.WORKER_TYPE workerType = InstagramService.WORKER_TYPE.values()[ordinal];
		data.onRequestFinishedSuccess(workerType, b);
	}
}
