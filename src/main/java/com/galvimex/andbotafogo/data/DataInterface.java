/*
 * Declares the contract for components that issue requests by WORKER_TYPE and receive results as
 * Bundles, with success and error callbacks and a way to invalidate a request type.
 */
package com.galvimex.andbotafogo.data;

import android.os.Bundle;

public interface DataInterface {

    public void onRequestFinishedSuccess(final DataService.WORKER_TYPE type, final Bundle resultData);

    public void onRequestFinishedError(final DataService.WORKER_TYPE type, final Bundle resultData);

    public void loadRequest(final DataService.WORKER_TYPE type, final Bundle bundle);

    public void loadRequest(final DataService.WORKER_TYPE type, final Bundle bundle, final boolean forceFromDB);

    public void invalidateRequest(final DataService.WORKER_TYPE type);
}
