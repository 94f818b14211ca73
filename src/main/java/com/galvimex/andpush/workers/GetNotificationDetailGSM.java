/*
 * Fetches the text of a received push alert. getUrl builds the address from the id of the
 * PushAlert the request carries, and parseJson puts the text found under the answer's "flux"
 * object into RECEIVER_RESULT.
 */
package com.galvimex.andpush.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.DataUtil;
import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.andpush.PushAlert;
import com.galvimex.andpush.data.RequestManagerHelper;

import org.json.JSONObject;

/**
 * Reads the text of a received push alert. The text goes under "result"; an answer without one
 * gives no "result".
 */
public class GetNotificationDetailGSM extends BaseJsonObjectWorker {

    private static final String URL = "http://www.soccerdata.example/gsmsocceralertes/getnotification/%s.ijson";
    private static final String FLUX = "flux";
    private static final String TEXT = "text";

    public GetNotificationDetailGSM(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Bundle params) {
        // The request must carry a PushAlert under ALERT; its id goes into the address.
        PushAlert alert = params.getParcelable(RequestManagerHelper.ALERT);
        return String.format(URL, alert.id);
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle params) {
        Bundle result = new Bundle();
        // The result key is always put, holding whatever manageString returns for the flux and
        // text names.
        result.putString(RequestManagerHelper.RECEIVER_RESULT, DataUtil.manageString(json, FLUX, TEXT));
        return result;
    }
}
