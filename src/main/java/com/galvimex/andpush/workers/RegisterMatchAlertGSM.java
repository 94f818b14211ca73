/*
 * Sets the goal, event and line-up alerts of one match. getMatchIds and getCardAlert are hooks a
 * subclass overrides to cover several matches or the cards alert, and both feed the request and
 * updateCache, so the server and the local cache get the same values. Flags go out as "1" or "0".
 */
package com.galvimex.andpush.workers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvimex.andpush.data.RequestManagerHelper;
import com.galvimex.andpush.db.CacheHelper;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sets the alerts of one match: goals (ACBUT), events (ACTEMP) and line-ups (ACCOM).
 */
public class RegisterMatchAlertGSM extends AlertGSMWorker {

    public RegisterMatchAlertGSM(Context context) {
        super(context);
    }

    /**
     * The matches the alerts are set on: the one MATCH_ID.
     */
    protected String[] getMatchIds(Bundle params) {
        // Wrapped in an array so the single-match and many-match cases share getParams and
        // updateCache.
        return new String[] { params.getString(RequestManagerHelper.MATCH_ID) };
    }

    /**
     * Whether the cards alert (ACCARD) is set too: not for one match.
     */
    protected boolean getCardAlert(Bundle params) {
        // Cards stay off for a single match; the cache stores the same false.
        return false;
    }

    @Override
    public String getUrl(Bundle params) {
        return getUrl(MATCH, REGISTER);
    }

    @Override
    public List<NameValuePair> getParams(Bundle params) {
        List<NameValuePair> list = getParamList();
        list.add(new BasicNameValuePair(UID, getRegistrationId()));
        // Ids are comma-joined: {"12","34"} gives "12,34", one match gives its plain id.
        list.add(new BasicNameValuePair(ID, TextUtils.join(",", getMatchIds(params))));
        list.add(new BasicNameValuePair("a_but", flag(params.getBoolean(RequestManagerHelper.ACBUT))));
        list.add(new BasicNameValuePair("a_time", flag(params.getBoolean(RequestManagerHelper.ACTEMP))));
        list.add(new BasicNameValuePair("a_comp", flag(params.getBoolean(RequestManagerHelper.ACCOM))));
        // Asked through the hook so a subclass changes the request and the cache together.
        list.add(new BasicNameValuePair("a_card", flag(getCardAlert(params))));
        return list;
    }

    @Override
    protected void updateCache(Bundle params) {
        for (String id : getMatchIds(params)) {
            // Runs only after a successful answer; Long.parseLong throws on an id that is null or
            // not numeric.
            CacheHelper.saveMatchAlert(mContext, Long.parseLong(id), getCardAlert(params),
                    params.getBoolean(RequestManagerHelper.ACCOM), params.getBoolean(RequestManagerHelper.ACTEMP),
                    params.getBoolean(RequestManagerHelper.ACBUT));
        }
    }
}
