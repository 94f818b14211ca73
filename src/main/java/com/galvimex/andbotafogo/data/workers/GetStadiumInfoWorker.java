/*
 * Loads the stadium info from the stadium_url resource and returns it as one Stadium parcelable
 * under "result", in the request's own bundle.
 */
package com.galvimex.andbotafogo.data.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.Stadium;

import org.json.JSONObject;

public class GetStadiumInfoWorker extends BaseJsonObjectWorker {
    private static final String DATA = "data";

    public GetStadiumInfoWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject jsonObject, Bundle parameters) {
        // The response carries the stadium as the "data" object.
        parameters.putParcelable("result", new Stadium(jsonObject.optJSONObject(DATA)));
        return parameters;
    }

    @Override
    public String getUrl(Bundle params) {
        // The URL takes no parameters, so every request fetches the same stadium.
        return mContext.getString(R.string.stadium_url);
    }

}
