package com.galvimex.andbotafogo.data.workers;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andbotafogo.R;

/**
 * The club's previous and next match, parsed by the gsm prev/next worker, from the app's own feed.
 */
public class GetPrevNextMatchWorker extends com.galvimex.gsm.workers.GetPrevNextMatchWorker {

    // The parent keeps its context private.
    private final Context mContext;

    public GetPrevNextMatchWorker(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public String getUrl(Bundle data) {
        return mContext.getString(R.string.prev_next_url);
    }
}
