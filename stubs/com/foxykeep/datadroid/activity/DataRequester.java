// Part of the stand-in for the datadroid library (com.foxykeep.datadroid), which can't be had: sends
// a fragment's requests to its worker service and hands the answers back on the main thread.
package com.foxykeep.datadroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.foxykeep.datadroid.service.WorkerService;

abstract class DataRequester {

    private static final String EXTRA_INSTAGRAM = "com.foxykeep.datadroid.extras.Instagram";
    private static final String EXTRA_TWITTER = "com.foxykeep.datadroid.extras.Twitter";
    private static final String DATA_SERVICE = "com.galvimex.andbotafogo.data.DataService";
    private static final String INSTAGRAM_SERVICE = "com.galvimex.netcoinstagramlib.data.InstagramService";
    private static final String TWITTER_SERVICE = "com.galvimex.twitternetcolib.data.TwitterService";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    abstract boolean isAdded();

    abstract void onRequestFinishedSuccess(int workerType, Bundle resultData);

    abstract void onRequestFinishedError(int workerType, Bundle resultData);

    void loadRequest(Context context, final int workerType, Bundle params, boolean forceFromDB) {
        Bundle request = params != null ? new Bundle(params) : new Bundle();
        Intent intent = new Intent();
        intent.setClassName(context, getServiceClassName(request));
        intent.putExtra(WorkerService.EXTRA_WORKER_TYPE, workerType);
        intent.putExtra(WorkerService.EXTRA_PARAMS, request);
        intent.putExtra(WorkerService.EXTRA_FROM_DB, forceFromDB);
        intent.putExtra(WorkerService.EXTRA_RECEIVER, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // A requester no longer on screen drops the answer.
                if (!isAdded()) {
                    return;
                }
                if (resultCode == WorkerService.RESULT_SUCCESS) {
                    onRequestFinishedSuccess(workerType, resultData);
                } else {
                    onRequestFinishedError(workerType, resultData);
                }
            }
        });
        context.startService(intent);
    }

    void invalidateRequest(int workerType) {
        // No result is kept between loads, so there is nothing to forget.
    }

    private static String getServiceClassName(Bundle params) {
        if (params.getBoolean(EXTRA_INSTAGRAM, false)) {
            return INSTAGRAM_SERVICE;
        }
        if (params.getBoolean(EXTRA_TWITTER, false)) {
            return TWITTER_SERVICE;
        }
        return DATA_SERVICE;
    }
}
