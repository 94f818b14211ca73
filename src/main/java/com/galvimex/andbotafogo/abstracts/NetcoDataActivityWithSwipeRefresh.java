/*
 * Gives the drawer activity a pull-to-refresh list, a tappable empty view and a ViewSwitcher.
 * Tapping the empty view switches to child 0 and calls refresh. Any finished request stops the
 * spinner and switches to child 1. Subclasses override refresh to load data and onItemClick to
 * handle row taps.
 */
package com.galvimex.andbotafogo.abstracts;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.data.DataService;

public abstract class NetcoDataActivityWithSwipeRefresh extends NetcoDataActivityWithDrawer implements AdapterView.OnItemClickListener {

	private ListView mList;
	private TextView mEmptyView;
	private ViewSwitcher mSwitcher;
	private SwipeRefreshLayout mRefreshLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content set by the superclass must provide empty, content_switcher, list and
		// refresh_layout.
		super.onCreate(savedInstanceState);

		mEmptyView = (TextView)findViewById(R.id.empty);
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSwitcher.setDisplayedChild(0);
				refresh();
			}
		});
		mSwitcher = (ViewSwitcher)findViewById(R.id.content_switcher);

		mList = (ListView)findViewById(R.id.list);
		// The empty view shows while the adapter is empty, so a failed load leaves the retry tap
		// visible.
		mList.setEmptyView(mEmptyView);
		mList.setOnItemClickListener(this);

		mRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh_layout);
		mRefreshLayout.setColorSchemeResources(R.color.accent_color);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
	}

	protected final ListView getListView() {
		return mList;
	}

	protected final ViewSwitcher getViewSwitcher() {
		return mSwitcher;
	}

	protected final SwipeRefreshLayout getRefreshLayout() {
		return mRefreshLayout;
	}

	protected final TextView getEmptyView() {
		return mEmptyView;
	}

	/**
	 * Does nothing by default. Swiping and retry taps both end up here.
	 */
	protected void refresh() {
		return;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		return;
	}

	@Override
	public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle resultData) {
		// Runs for both success and error. It always ends the spinner and reveals the content
		// child.
		mRefreshLayout.setRefreshing(false);
		mSwitcher.setDisplayedChild(1);
	}

	@Override
	public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle resultData) {
		mRefreshLayout.setRefreshing(false);
		mSwitcher.setDisplayedChild(1);
	}
}
