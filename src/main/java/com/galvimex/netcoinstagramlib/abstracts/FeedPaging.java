package com.galvimex.netcoinstagramlib.abstracts;

import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.galvimex.netcoinstagramlib.OnTopReachedListener;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;

import java.util.ArrayList;

/**
 * The paging IListView and IGridView share: it asks its view for pages, the first one and the
 * older ones whenever the adapter's loader row comes into view, the newer ones on reload(). The
 * loading flag stays in the view, whose subclasses read it.
 */
abstract class FeedPaging implements AbsListView.OnScrollListener {

	private boolean mIsReloading;
	OnTopReachedListener mOnTopReachedListener;

	abstract boolean isLoading();

	abstract void setLoading(boolean loading);

	/**
	 * The view's populateList: a non-zero offset asks for the items after the last one, zero for
	 * the items before the first.
	 */
	abstract void populateList(int offset);

	/**
	 * Asks for the items newer than the first one.
	 */
	void reload() {
		mIsReloading = true;
		setLoading(true);
		populateList(0);
	}

	/**
	 * Forgets the pending request; the loader row starts over once the adapter is reset.
	 */
	void reset() {
		setLoading(false);
		mIsReloading = false;
	}

	/**
	 * Adds a page (at the top after a reload). Null (a failed request) or an empty page of older
	 * items ends the paging. Returns whether items were added.
	 */
	@SuppressWarnings("unchecked")
	boolean onRequestFinished(ListAdapter listAdapter, ArrayList<InstagramFeed> items) {
		final ListAdapterWithLoader<InstagramFeed> adapter = (ListAdapterWithLoader<InstagramFeed>) listAdapter;
		final boolean reloading = mIsReloading;
		setLoading(false);
		mIsReloading = false;
		final boolean hasItems = items != null && !items.isEmpty();
		if (hasItems && reloading) {
			adapter.addAllFirst(items);
		} else if (hasItems) {
			adapter.addAll(items);
		} else if (!reloading) {
			adapter.setNoMoreResults();
		}
		return hasItems;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0 && mOnTopReachedListener != null) {
			mOnTopReachedListener.onTopReached();
		}
		final ListAdapterWithLoader<InstagramFeed> adapter = (ListAdapterWithLoader<InstagramFeed>) view.getAdapter();
		if (adapter != null && adapter.isLoadingData() && !isLoading() && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			setLoading(true);
			populateList(totalItemCount);
		}
	}
}
