// Stands in for com.foxykeep.datadroid.service.WorkerService of the datadroid library, which can't
// be had: a started service that runs each request intent on a background thread and sends the
// worker's result back to the requester's ResultReceiver (delivered on the main thread).
package com.foxykeep.datadroid.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import com.foxykeep.datadroid.interfaces.BaseWorker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class WorkerService extends Service {

    public static final String EXTRA_WORKER_TYPE = "com.foxykeep.datadroid.extras.workerType";
    public static final String EXTRA_PARAMS = "com.foxykeep.datadroid.extras.params";
    public static final String EXTRA_FROM_DB = "com.foxykeep.datadroid.extras.fromDB";
    public static final String EXTRA_RECEIVER = "com.foxykeep.datadroid.extras.receiver";

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = 1;

    private static final int THREADS = 3;

    private ExecutorService mExecutor;
    private int mPending;
    private int mLastStartId;

    /**
     * Runs on a background thread. fromDB asks for a kept result instead of a new request.
     */
    protected abstract void handleIntent(Intent intent, boolean fromDB);

    @Override
    public void onCreate() {
        super.onCreate();
        mExecutor = Executors.newFixedThreadPool(THREADS);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        synchronized (this) {
            mPending++;
            mLastStartId = startId;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleIntent(intent, intent.getBooleanExtra(EXTRA_FROM_DB, false));
                } finally {
                    onIntentHandled();
                }
            }
        });
        return START_NOT_STICKY;
    }

    private synchronized void onIntentHandled() {
        mPending--;
        if (mPending == 0) {
            stopSelf(mLastStartId);
        }
    }

    @Override
    public void onDestroy() {
        mExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs the worker with the request's params. A null result is a failure; an exception thrown
     * by the worker reaches the caller.
     */
    protected void sendSuccess(Intent intent, BaseWorker worker) {
        Bundle result = worker.start(getParams(intent));
        if (result == null) {
            sendFailure(intent, null);
        } else {
            send(intent, RESULT_SUCCESS, result);
        }
    }

    protected void sendSuccessWithCache(Intent intent, BaseWorker worker) {
        // No request asks for a kept result (fromDB is never set), so this is plain sendSuccess.
        sendSuccess(intent, worker);
    }

    protected void sendFailure(Intent intent, Bundle data) {
        send(intent, RESULT_FAILURE, data);
    }

    /**
     * The answer could not be read; reported like any failure.
     */
    protected void sendDataFailure(Intent intent, Bundle data) {
        sendFailure(intent, data);
    }

    private void send(Intent intent, final int resultCode, final Bundle data) {
        final ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RECEIVER);
        if (receiver != null) {
            // Posted to the main looper: Robolectric's ResultReceiver calls onReceiveResult on the
            // sending thread, ignoring its handler.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    receiver.send(resultCode, data);
                }
            });
        }
    }

    private static Bundle getParams(Intent intent) {
        Bundle params = intent.getBundleExtra(EXTRA_PARAMS);
        return params != null ? params : new Bundle();
    }
}
