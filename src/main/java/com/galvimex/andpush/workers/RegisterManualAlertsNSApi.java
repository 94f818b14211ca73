/*
 * Registers the device with the push API or updates its tags. Whether the request has KEY picks
 * both the URL resource and the parameters, so getUrl and getParams make the same check and must
 * keep agreeing. The answer's "success" flag comes back as a boolean under RECEIVER_RESULT.
 */
package com.galvimex.andpush.workers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.andpush.R;
import com.galvimex.andpush.data.RequestManagerHelper;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Registers this device's push registration id with the push API: under KEY when the request
 * carries one, else with the tags to add (TAGS_ADD) and to remove (TAGS_REMOVE).
 */
public class RegisterManualAlertsNSApi extends BaseJsonObjectWorker {

    public RegisterManualAlertsNSApi(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Bundle params) {
        // With KEY the register URL is used, without it the tag-update URL.
        return mContext.getString(params.containsKey(RequestManagerHelper.KEY) ? R.string.gcm_register_url_nsapi
                : R.string.gcm_update_tags_nsapi);
    }

    @Override
    protected CommunicationHelper.REQUEST_TYPE getRequestType() {
        return CommunicationHelper.REQUEST_TYPE.POST;
    }

    @Override
    public List<NameValuePair> getParams(Bundle params) {
        List<NameValuePair> list = getParamList();
        // The device's push registration id goes with every request.
        list.add(new BasicNameValuePair("uid", GCMRegistrar.getRegistrationId(mContext)));
        if (params.containsKey(RequestManagerHelper.KEY)) {
            list.add(new BasicNameValuePair("id", params.getString(RequestManagerHelper.KEY)));
        } else {
            // Tags are sent comma-joined, so ["a","b"] becomes "a,b"; a missing list becomes an
            // empty string, so both fields are always sent.
            list.add(new BasicNameValuePair("id", join(params.getStringArrayList(RequestManagerHelper.TAGS_ADD))));
            list.add(new BasicNameValuePair("remove", join(params.getStringArrayList(RequestManagerHelper.TAGS_REMOVE))));
        }
        return list;
    }

    /**
     * Null-tolerant join used for both tag lists.
     */
    private static String join(ArrayList<String> tags) {
        return tags == null ? "" : TextUtils.join(",", tags);
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle params) {
        Bundle result = new Bundle();
        // A missing or non-boolean "success" counts as false, so the caller sees a failure rather
        // than an error.
        result.putBoolean(RequestManagerHelper.RECEIVER_RESULT, json.optBoolean("success", false));
        return result;
    }
}
