package com.galvimex.andpush.workers;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andpush.data.RequestManagerHelper;

/**
 * Sets the same alerts (goals, events, line-ups, cards) on every match of the MATCH_ID array in
 * one request.
 */
public class RegisterAllMatchAlertGSM extends RegisterMatchAlertGSM {

    public RegisterAllMatchAlertGSM(Context context) {
        super(context);
    }

    @Override
    protected String[] getMatchIds(Bundle params) {
        return params.getStringArray(RequestManagerHelper.MATCH_ID);
    }

    @Override
    protected boolean getCardAlert(Bundle params) {
        return params.getBoolean(RequestManagerHelper.ACCARD);
    }
}
