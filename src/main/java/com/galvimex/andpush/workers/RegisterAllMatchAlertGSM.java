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
 * Sets the same alerts (goals, events, line-ups, cards) on every match of the MATCH_ID array in
 * one request.
 */
public class RegisterAllMatchAlertGSM extends AlertGSMWorker {

    public RegisterAllMatchAlertGSM(Context context) {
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
        list.add(new BasicNameValuePair(ID, TextUtils.join(",", params.getStringArray(RequestManagerHelper.MATCH_ID))));
        list.add(new BasicNameValuePair("a_but", flag(params.getBoolean(RequestManagerHelper.ACBUT))));
        list.add(new BasicNameValuePair("a_time", flag(params.getBoolean(RequestManagerHelper.ACTEMP))));
        list.add(new BasicNameValuePair("a_comp", flag(params.getBoolean(RequestManagerHelper.ACCOM))));
        list.add(new BasicNameValuePair("a_card", flag(params.getBoolean(RequestManagerHelper.ACCARD))));
        return list;
    }

    @Override
    protected void updateCache(Bundle params) {
        for (String id : params.getStringArray(RequestManagerHelper.MATCH_ID)) {
            CacheHelper.saveMatchAlert(mContext, Long.parseLong(id), params.getBoolean(RequestManagerHelper.ACCARD),
                    params.getBoolean(RequestManagerHelper.ACCOM), params.getBoolean(RequestManagerHelper.ACTEMP),
                    params.getBoolean(RequestManagerHelper.ACBUT));
        }
    }
}
