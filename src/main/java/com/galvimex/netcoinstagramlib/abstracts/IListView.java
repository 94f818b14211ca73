/*
 * Hosts a feed list whose paging is run by a private FeedPaging instance. initListView installs
 * that instance as the list's scroll listener. FeedPaging reaches back into this view for the
 * loading flag and for populateList. onRequestFinished passes getAdapter() through, so
 * initListView must run before any page result arrives.
 */
package com.galvimex.netcoinstagramlib.abstracts;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvimex.netcoinstagramlib.OnTopReachedListener;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;
import com.galvimex.netcoinstagramlib.data.InstagramService;

import java.util.ArrayList;

/**
 * Feed list that asks its ListViewLoader for pages; FeedPaging does the paging.
 */
public abstract class IListView extends ListView {

	protected ListViewLoader mListViewLoader;
	/**
	 * Read and written only through the FeedPaging overrides below. It stays true while a request
	 * is out, so further scrolls to the loader row do not start another one.
	 */
	protected boolean mIsLoading;
	private final FeedPaging mPaging = new FeedPaging() {
		@Override
		boolean isLoading() {
			return mIsLoading;
		}

		@Override
		void setLoading(boolean loading) {
			mIsLoading = loading;
		}

		@Override
		void populateList(int offset) {
			// Qualified with IListView.this so the list's abstract method runs rather than this
			// anonymous override recursing.
			IListView.this.populateList(offset);
		}
	};

	public IListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected abstract InstagramService.WORKER_TYPE getWorkerType();

	public abstract Bundle getRequestBundle(Bundle bundle);

	/**
	 * A non-zero offset asks for the items after the last one, zero for the items before the first.
	 */
	protected abstract void populateList(int offset);

	public void initListView(ListAdapterWithLoader<InstagramFeed> adapter, AdapterView.OnItemClickListener listener, ListViewLoader loader) {
		mListViewLoader = loader;
		setAdapter(adapter);
		setOnItemClickListener(listener);
		// From here on, each scroll event goes to mPaging, which may request the next page.
		setOnScrollListener(mPaging);
	}

	public void setOnTopReachedListener(OnTopReachedListener listener) {
		mPaging.mOnTopReachedListener = listener;
	}

	public void reload() {
		mPaging.reload();
	}

	public void reset() {
		mPaging.reset();
	}

	public boolean onRequestFinished(ArrayList<InstagramFeed> items) {
		// getAdapter() is the ListAdapterWithLoader given to initListView; the boolean tells
		// whether the page added any items.
		return mPaging.onRequestFinished(getAdapter(), items);
	}
}
