// Stands in for com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker of the datadroid library,
// which can't be had: a worker whose answer is one JSON object, sent as GET or POST with headers
// and form fields. The Stats API wraps its answer as {"IsValid": true|false, "Data": {...}}.
package com.foxykeep.datadroid.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.foxykeep.datadroid.helpers.CommunicationHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonObjectWorker extends BaseWorker {

    private static final String LOG_TAG = BaseJsonObjectWorker.class.getSimpleName();
    private static final String DATA = "Data";
    private static final String IS_VALID = "IsValid";

    public BaseJsonObjectWorker(Context context) {
        super(context);
    }

    public abstract Bundle parseJson(JSONObject json, Bundle params);

    /**
     * Text that is not a JSON object gives null.
     */
    @Override
    public Bundle parseJson(String json, Bundle params) {
        try {
            return parseJson(new JSONObject(json), params);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Not a JSON object", e);
            return null;
        }
    }

    @Override
    public Bundle start(Bundle params) {
        String url = getUrl(params);
        List<NameValuePair> paramList = getParams(params);
        try {
            return parseJson(CommunicationHelper.getContent(url, getRequestType(), getHeaders(url, params, paramList), paramList), params);
        } catch (CommunicationHelper.ApiException e) {
            Log.e(LOG_TAG, "Request failed: " + url, e);
            return null;
        }
    }

    protected CommunicationHelper.REQUEST_TYPE getRequestType() {
        return CommunicationHelper.REQUEST_TYPE.GET;
    }

    public List<Header> getHeaders(String url, Bundle params, List<NameValuePair> paramList) {
        return getHeaderList();
    }

    public List<NameValuePair> getParams(Bundle params) {
        return getParamList();
    }

    /**
     * A new list holding the headers every request sends.
     */
    protected List<Header> getHeaderList() {
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("Accept", "application/json"));
        return headers;
    }

    /**
     * A new, empty list for the request's form fields.
     */
    protected List<NameValuePair> getParamList() {
        return new ArrayList<NameValuePair>();
    }

    protected boolean hasData(JSONObject json) {
        return getData(json) != null;
    }

    protected JSONObject getData(JSONObject json) {
        return json.optJSONObject(DATA);
    }

    protected boolean isValid(JSONObject json) {
        return json.optBoolean(IS_VALID, false);
    }
}
