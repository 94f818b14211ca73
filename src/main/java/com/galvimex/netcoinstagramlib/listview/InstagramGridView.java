/*
 * Base for grids that load Instagram posts page by page. populateList builds a bundle with a
 * paging id and a limit of 25, lets subclasses extend it through getRequestBundle, and hands it to
 * the inherited loader together with the subclass's getWorkerType.
 */
package com.galvimex.netcoinstagramlib.listview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.galvimex.netcoinstagramlib.abstracts.IGridView;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;
import com.galvimex.netcoinstagramlib.data.InstagramService;

public abstract class InstagramGridView extends IGridView {

	public InstagramGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public InstagramGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InstagramGridView(Context context) {
		this(context, null, 0);
	}

	@Override
	protected abstract InstagramService.WORKER_TYPE getWorkerType();

	@Override
	public Bundle getRequestBundle(Bundle bundle) {
		return bundle;
	}

	@Override
	protected void populateList(int itemCount) {
		Bundle bundle = new Bundle();
		ListAdapter adapter = getAdapter();
		if (adapter != null && adapter.getCount() > 0) {
			// A non-zero itemCount asks for posts older than the last real item (max_id). Zero
			// asks for posts newer than the first item (since_id). A missing or empty adapter gets
			// only the limit.
			if (itemCount != 0) {
				// skip the trailing loader item while loading
				int index;
				if (mIsLoading) {
					// For example, 10 entries give index 8 while loading and 9 otherwise. An index
					// of 0, such as 2 entries while loading, adds no max_id.
					index = adapter.getCount() - 2;
				} else {
					index = adapter.getCount() - 1;
				}
				if (index > 0) {
					InstagramFeed update = (InstagramFeed) adapter.getItem(index);
					if (update != null) {
						bundle.putString("max_id", update.id);
					}
				}

			} else {
				InstagramFeed update = (InstagramFeed) adapter.getItem(0);
				if (update != null) {
					bundle.putString("since_id", update.id);
				}
			}
		}
		bundle.putInt("limit", 25);
		mListViewLoader.loadItems(getWorkerType(), getRequestBundle(bundle));
	}
}
