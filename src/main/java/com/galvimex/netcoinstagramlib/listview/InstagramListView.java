/*
 * Abstract list view for Instagram feeds that builds the paging request bundle and passes it to
 * the base class's loader together with the worker type each subclass picks. A zero scrolling
 * offset asks for items newer than the first row (since_id). A non-zero offset asks for items
 * older than the last feed row (max_id). getRequestBundle can add further keys before loading.
 */
package com.galvimex.netcoinstagramlib.listview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.galvimex.netcoinstagramlib.abstracts.IListView;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;
import com.galvimex.netcoinstagramlib.data.InstagramService;

abstract public class InstagramListView extends IListView {

    public InstagramListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InstagramListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InstagramListView(Context context) {
        this(context, null, 0);
    }

    @Override
    protected abstract InstagramService.WORKER_TYPE getWorkerType();

    /**
     * Returns the bundle unchanged; a subclass may override this to add keys its worker reads.
     */
    @Override
    public Bundle getRequestBundle(Bundle bundle) {
        return bundle;
    }

    @Override
    protected void populateList(int scrollingOffset) {
        final Bundle bundle = new Bundle();
        ListAdapter adapter = getAdapter();
        InstagramFeed update;
        if (adapter != null && adapter.getCount() > 0) {
            // Example: with 11 rows while loading, position is 9 and the last row is skipped; when
            // idle it is 10. A position of 0 or less adds no max_id, so the request then carries
            // only the limit.
            if (scrollingOffset != 0) {
                int position;
                if (mIsLoading) {
                    position = adapter.getCount() - 2;
                } else {
                    position = adapter.getCount() - 1;
                }
                if (position > 0) {
                    update = (InstagramFeed)adapter.getItem(position);
                    if (update != null) {
                        bundle.putString("max_id", update.id);
                    }
                }
            } else {
                update = (InstagramFeed)adapter.getItem(0);
                if (update != null) {
                    bundle.putString("since_id", update.id);
                }
            }
        }
        // Ten items per page in either direction.
        bundle.putInt("limit", 10);
        mListViewLoader.loadItems(getWorkerType(), getRequestBundle(bundle));
    }

}
