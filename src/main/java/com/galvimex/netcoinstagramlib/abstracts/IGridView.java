package com.galvimex.netcoinstagramlib.abstracts;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galvimex.netcoinstagramlib.OnTopReachedListener;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;
import com.galvimex.netcoinstagramlib.data.InstagramService;

import java.util.ArrayList;

/**
 * Feed grid that asks its ListViewLoader for pages: the first one and the older ones whenever the
 * adapter's loader row comes into view, the newer ones on reload().
 */
public abstract class IGridView extends GridView implements AbsListView.OnScrollListener {

	protected ListViewLoader mListViewLoader;
	protected boolean mIsLoading;
	private boolean mIsReloading;
	private OnTopReachedListener mOnTopReachedListener;

	public IGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected abstract InstagramService.WORKER_TYPE getWorkerType();

	public abstract Bundle getRequestBundle(Bundle b);

	/**
	 * A non-zero offset asks for the items after the last one, zero for the items before the first.
	 */
	protected abstract void populateList(int offset);

	public void initListView(ListAdapterWithLoader<InstagramFeed> adapter, AdapterView.OnItemClickListener listener, ListViewLoader loader) {
		mListViewLoader = loader;
		setAdapter(adapter);
		setOnItemClickListener(listener);
		setOnScrollListener(this);
	}

	public void setOnTopReachedListener(OnTopReachedListener listener) {
		mOnTopReachedListener = listener;
	}

	/**
	 * Asks for the items newer than the first one.
	 */
	public void reload() {
		mIsReloading = true;
		mIsLoading = true;
		populateList(0);
	}

	/**
	 * Forgets the pending request; the loader row starts over once the adapter is reset.
	 */
	public void reset() {
		mIsLoading = false;
		mIsReloading = false;
	}

	/**
	 * Adds a page (at the top after a reload). Null (a failed request) or an empty page of older
	 * items ends the paging. Returns whether items were added.
	 */
	@SuppressWarnings("unchecked")
	public boolean onRequestFinished(ArrayList<InstagramFeed> items) {
		final ListAdapterWithLoader<InstagramFeed> adapter = (ListAdapterWithLoader<InstagramFeed>) getAdapter();
		final boolean reloading = mIsReloading;
		mIsLoading = false;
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
		final ListAdapterWithLoader<InstagramFeed> adapter = (ListAdapterWithLoader<InstagramFeed>) getAdapter();
		if (adapter != null && adapter.isLoadingData() && !mIsLoading && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mIsLoading = true;
			populateList(totalItemCount);
		}
	}
}
