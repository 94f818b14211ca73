/*
 * Sets the team alerts for the comma-separated ids in TEAM_ID. Unlike the match worker, it takes
 * the registration id from the request's REGISTRATION_ID rather than from the registrar. After a
 * successful answer, updateCache writes one cache row per team.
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
 * Sets the team alerts (goals, events, line-ups) of the teams in TEAM_ID (one String, ids joined
 * by commas) for the REGISTRATION_ID the request carries.
 */
public class RegisterTeamAlertGSM extends AlertGSMWorker {

    public RegisterTeamAlertGSM(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Bundle params) {
        return getUrl(TEAM, REGISTER);
    }

    @Override
    public List<NameValuePair> getParams(Bundle params) {
        List<NameValuePair> list = getParamList();
        String registrationId = params.getString(RequestManagerHelper.REGISTRATION_ID);
        String teamIds = params.getString(RequestManagerHelper.TEAM_ID);
        // The same id and team list are sent twice, under uid/id and again under t_uid/fk_team_id.
        list.add(new BasicNameValuePair(UID, registrationId));
        list.add(new BasicNameValuePair(ID, teamIds));
        list.add(new BasicNameValuePair("t_uid", registrationId));
        list.add(new BasicNameValuePair("fk_team_id", teamIds));
        // getLong gives 0 when COMPETITION_ID is absent.
        list.add(new BasicNameValuePair("fk_comp_id", String.valueOf(params.getLong(RequestManagerHelper.COMPETITION_ID))));
        list.add(new BasicNameValuePair("t_but", flag(params.getBoolean(RequestManagerHelper.ACBUT))));
        list.add(new BasicNameValuePair("t_temp", flag(params.getBoolean(RequestManagerHelper.ACTEMP))));
        list.add(new BasicNameValuePair("t_comp", flag(params.getBoolean(RequestManagerHelper.ACCOM))));
        // Cards are always off for teams, matching the false written to the cache below.
        list.add(new BasicNameValuePair("t_card", flag(false)));
        // The app's package name is sent too.
        list.add(new BasicNameValuePair("t_bundle", mContext.getPackageName()));
        return list;
    }

    @Override
    protected void updateCache(Bundle params) {
        // Split on commas and trimmed, so "12, 34" gives 12 and 34; an empty TEAM_ID gives one
        // empty piece, which parseLong rejects.
        for (String id : params.getString(RequestManagerHelper.TEAM_ID).split(",")) {
            CacheHelper.saveTeamAlert(mContext, Long.parseLong(id.trim()), false,
                    params.getBoolean(RequestManagerHelper.ACCOM), params.getBoolean(RequestManagerHelper.ACTEMP),
                    params.getBoolean(RequestManagerHelper.ACBUT));
        }
    }
}
