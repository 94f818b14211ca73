/*
 * Unregisters the device from one team's alerts: getUrl picks the team unregister endpoint,
 * getParams sends the registration id with the team id, and updateCache removes that team's alert
 * from the local cache. All three read TEAM_ID from the same Bundle as a long.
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
 * Clears the alerts of one team (TEAM_ID, a long).
 */
public class UnRegisterTeamAlertGSM extends AlertGSMWorker {

    public UnRegisterTeamAlertGSM(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Bundle params) {
        return getUrl(TEAM, UNREGISTER);
    }

    @Override
    public List<NameValuePair> getParams(Bundle params) {
        List<NameValuePair> list = getParamList();
        list.add(new BasicNameValuePair(UID, getRegistrationId()));
        // Bundle.getLong gives 0 for a missing key, so without TEAM_ID the request sends "0" and
        // the cache call gets team 0.
        list.add(new BasicNameValuePair(ID, String.valueOf(params.getLong(RequestManagerHelper.TEAM_ID))));
        return list;
    }

    @Override
    protected void updateCache(Bundle params) {
        CacheHelper.removeTeamAlert(mContext, params.getLong(RequestManagerHelper.TEAM_ID));
    }
}
