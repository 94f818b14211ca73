package com.galvimex.andpush.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.andpush.data.RequestManagerHelper;
import com.google.android.gcm.GCMRegistrar;

import org.json.JSONObject;

/**
 * POSTs one change of the GSM alerts (register or unregister, for matches or teams) for this
 * device's push registration id. The answer's "success" goes under "result"; the local cache is
 * updated only after a successful answer, and a refused one is a failure.
 */
abstract class AlertGSMWorker extends BaseJsonObjectWorker {

    private static final String URL = "http://www.soccerdata.example/alerts/%s/%s";

    protected static final String MATCH = "match";
    protected static final String TEAM = "team";
    protected static final String REGISTER = "register";
    protected static final String UNREGISTER = "unregister";

    protected static final String UID = "uid";
    protected static final String ID = "id";

    AlertGSMWorker(Context context) {
        super(context);
    }

    protected static String getUrl(String kind, String action) {
        return String.format(URL, kind, action);
    }

    protected String getRegistrationId() {
        return GCMRegistrar.getRegistrationId(mContext);
    }

    protected static String flag(boolean value) {
        return value ? "1" : "0";
    }

    @Override
    protected CommunicationHelper.REQUEST_TYPE getRequestType() {
        return CommunicationHelper.REQUEST_TYPE.POST;
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle params) {
        if (!json.optBoolean("success", false)) {
            return null;
        }
        updateCache(params);
        Bundle result = new Bundle();
        result.putBoolean(RequestManagerHelper.RECEIVER_RESULT, true);
        return result;
    }

    /**
     * Applies the accepted change to the local alerts cache.
     */
    protected abstract void updateCache(Bundle params);
}
