/*
 * Gives a DataDialogFragment the same request plumbing that NetcoInstagramDataFragment gives a
 * DataFragment. Worker types reach the data layer as enum ordinals, a boolean flag is set on each
 * request bundle, and finished requests are handed to InstagramActivityHelper.
 * saveInSoftMemoryRequest maps the ordinal back to its worker type and asks that enum whether to
 * keep the result in memory.
 */
package com.galvimex.netcoinstagramlib.abstracts;

import android.os.Bundle;
import android.view.View;

import com.foxykeep.datadroid.activity.DataDialogFragment;
import com.galvimex.netcoinstagramlib.data.InstagramDataInterface;
import com.galvimex.netcoinstagramlib.data.InstagramService;
import com.galvimex.netcoinstagramlib.helper.InstagramActivityHelper;

public abstract class InstagramDialogFragment extends DataDialogFragment implements InstagramDataInterface {
    @Override
    public void onRequestFinishedError(int resultCode, Bundle resultData) {
        InstagramActivityHelper.onRequestFinishedError(this, resultCode, resultData);
    }

    @Override
    public void onRequestFinishedSuccess(int resultCode, Bundle resultData) {
        InstagramActivityHelper.onRequestFinishedSuccess(this, resultCode, resultData);
    }

    /**
     * getView() is null until the view is created, so call this only after that point.
     */
    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    @Override
    public void loadRequest(InstagramService.WORKER_TYPE type, Bundle bundle) {
        loadRequest(type, bundle, false);
    }

    @Override
    public void loadRequest(InstagramService.WORKER_TYPE type, Bundle bundle, boolean forceFromDB) {
        // The bundle must not be null, since the flag is written into it before the request
        // starts.
        bundle.putBoolean("com.foxykeep.datadroid.extras.Twitter", true);
        loadRequest(type.ordinal(), bundle, forceFromDB);
    }

    @Override
    public void invalidateRequest(InstagramService.WORKER_TYPE type) {
        invalidateRequest(type.ordinal());
    }

    @Override
    public boolean saveInSoftMemoryRequest(int type) {
        return InstagramService.WORKER_TYPE.values()[type].saveInMemoryRequest();
    }
}
