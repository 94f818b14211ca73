package com.galvimex.twitternetcolib.listview;

import android.content.Context;

import com.foxykeep.datadroid.helpers.TimeAgoHelper;
import com.galvimex.netcoinstagramlib.abstracts.ListAdapterWithLoader;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;

/**
 * Tweets followed by a loader row while more may come. Subclasses draw the tweet rows.
 */
public abstract class TwitterListAdapter extends ListAdapterWithLoader<TwitterUpdate> {

    private final boolean mShowNoResults;

    /**
     * @param showNoResults false leaves the list empty when nothing was loaded, so the list's own
     *                      empty view shows instead of a no-results row.
     */
    public TwitterListAdapter(Context context, int loaderResource, boolean showNoResults) {
        super(context, loaderResource);
        mShowNoResults = showNoResults;
    }

    @Override
    public void setNoMoreResults() {
        super.setNoMoreResults();
        if (!mShowNoResults && mNoResults) {
            mNoResults = false;
            notifyDataSetChanged();
        }
    }

    protected String getTimeString(final Context context, final long createAt) {
        return TimeAgoHelper.inWordsMillis(context, createAt);
    }
}
