package com.galvimex.andpush.workers;

import android.content.Context;
import android.os.Bundle;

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

    @Override
    public String getUrl(Bundle params) {
        return getUrl(MATCH, REGISTER);
    }

    @Override
    public List<NameValuePair> getParams(Bundle params) {
        List<NameValuePair> list = getParamList();
        list.add(new BasicNameValuePair(UID, getRegistrationId()));
        list.add(new BasicNameValuePair(ID, params.getString(RequestManagerHelper.MATCH_ID)));
        list.add(new BasicNameValuePair("a_but", flag(params.getBoolean(RequestManagerHelper.ACBUT))));
        list.add(new BasicNameValuePair("a_time", flag(params.getBoolean(RequestManagerHelper.ACTEMP))));
        list.add(new BasicNameValuePair("a_comp", flag(params.getBoolean(RequestManagerHelper.ACCOM))));
        list.add(new BasicNameValuePair("a_card", flag(false)));
        return list;
    }

    @Override
    protected void updateCache(Bundle params) {
        CacheHelper.saveMatchAlert(mContext, Long.parseLong(params.getString(RequestManagerHelper.MATCH_ID)), false,
                params.getBoolean(RequestManagerHelper.ACCOM), params.getBoolean(RequestManagerHelper.ACTEMP),
                params.getBoolean(RequestManagerHelper.ACBUT));
    }
}
