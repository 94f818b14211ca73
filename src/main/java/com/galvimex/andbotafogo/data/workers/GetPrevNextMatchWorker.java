package com.galvimex.andbotafogo.data.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.andbotafogo.R;
import com.galvimex.gsm.bo.Match;

import java.util.ArrayList;

import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * The club's previous and next match, in the feed format of the gsm prev/next worker.
 */
public class GetPrevNextMatchWorker extends BaseJsonObjectWorker {
    private static final String FLUX = "flux";
    private static final String PREV = "prev";
    private static final String NEXT = "next";

    public GetPrevNextMatchWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle data) {
        // Previous then next, each only when present.
        ArrayList<Match> items = new ArrayList<Match>();
        JSONObject prevNextRootObj = json.optJSONObject(FLUX);

        if (null != prevNextRootObj) {
            if (null != prevNextRootObj.optJSONObject(PREV)) {
                items.add(new Match(mContext, prevNextRootObj.optJSONObject(PREV)));
            }
            if (null != prevNextRootObj.optJSONObject(NEXT)) {
                items.add(new Match(mContext, prevNextRootObj.optJSONObject(NEXT)));
            }
        }

        data.putParcelable("result", Parcels.wrap(items));
        return data;
    }

    @Override
    public String getUrl(Bundle data) {
        return mContext.getString(R.string.prev_next_url);
    }
}
