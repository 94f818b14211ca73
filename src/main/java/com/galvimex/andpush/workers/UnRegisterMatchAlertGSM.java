/*
 * Unregisters the device from the alerts of one match: getUrl picks the match unregister endpoint,
 * getParams sends the device registration id with the match id, and updateCache drops that match's
 * alert from the local cache. All three read the same Bundle, so it must carry MATCH_ID as a
 * string.
 */
package com.galvimex.andpush.workers;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andpush.data.RequestManagerHelper;
import com.galvimex.andpush.db.CacheHelper;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Clears every alert of one match.
 */
public class UnRegisterMatchAlertGSM extends AlertGSMWorker {

    public UnRegisterMatchAlertGSM(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Bundle params) {
        return getUrl(MATCH, UNREGISTER);
    }

    @Override
    public List<NameValuePair> getParams(Bundle params) {
        List<NameValuePair> list = getParamList();
        list.add(new BasicNameValuePair(UID, getRegistrationId()));
        list.add(new BasicNameValuePair(ID, params.getString(RequestManagerHelper.MATCH_ID)));
        return list;
    }

    @Override
    protected void updateCache(Bundle params) {
        // Long.parseLong throws NumberFormatException when MATCH_ID is null or not a number; "123"
        // removes the alert of match 123.
        CacheHelper.removeMatchAlert(mContext, Long.parseLong(params.getString(RequestManagerHelper.MATCH_ID)));
    }
}
