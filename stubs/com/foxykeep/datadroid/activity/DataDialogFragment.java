// Stands in for com.foxykeep.datadroid.activity.DataDialogFragment of the datadroid library, which
// can't be had: a support dialog fragment that loads requests through the worker services and gets
// the results on the main thread while it is added.
package com.foxykeep.datadroid.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public abstract class DataDialogFragment extends DialogFragment {

    private final DataRequester mRequester = new DataRequester() {
        @Override
        boolean isAdded() {
            return DataDialogFragment.this.isAdded();
        }

        @Override
        void onRequestFinishedSuccess(int workerType, Bundle resultData) {
            DataDialogFragment.this.onRequestFinishedSuccess(workerType, resultData);
        }

        @Override
        void onRequestFinishedError(int workerType, Bundle resultData) {
            DataDialogFragment.this.onRequestFinishedError(workerType, resultData);
        }
    };

    public abstract void onRequestFinishedSuccess(int workerType, Bundle resultData);

    public abstract void onRequestFinishedError(int workerType, Bundle resultData);

    /**
     * Sends the request to the worker service; the params are copied.
     */
    public void loadRequest(int workerType, Bundle params, boolean forceFromDB) {
        mRequester.loadRequest(getActivity(), workerType, params, forceFromDB);
    }

    /**
     * Forgets the result kept for this worker type; none is kept, so this does nothing.
     */
    public void invalidateRequest(int workerType) {
        mRequester.invalidateRequest(workerType);
    }

    /**
     * Whether the results of this worker type should be kept for later loads; none is kept.
     */
    public boolean saveInSoftMemoryRequest(int workerType) {
        return false;
    }
}
