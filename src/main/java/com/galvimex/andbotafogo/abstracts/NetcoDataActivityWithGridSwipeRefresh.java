/*
 * Adds a pull-to-refresh grid, an empty view that doubles as a retry button, and a two-child
 * ViewSwitcher on top of the drawer activity. Tapping the empty view shows child 0 and calls
 * refresh. Finishing any request, whether it succeeds or fails, stops the refresh spinner and
 * shows child 1. Subclasses supply the loading by overriding refresh, and handle taps by
 * overriding onItemClick.
 */
package com.galvimex.andbotafogo.abstracts;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.data.DataService;

public abstract class NetcoDataActivityWithGridSwipeRefresh extends NetcoDataActivityWithDrawer implements AdapterView.OnItemClickListener {
	private GridView mList;
	private TextView mEmptyView;
	private ViewSwitcher mSwitcher;
	private SwipeRefreshLayout mRefreshLayout;

	/**
	 * Defaults to 3. The setter ignores values below 1, so 0 or a negative number leaves the
	 * current count in place.
	 */
	private int mCountColumns = 3;

	public int getCountColumns() {
		return mCountColumns;
	}

	/**
	 * onCreate reads this value only once, so calling the setter after onCreate does not change
	 * the GridView.
	 */
	public void setCountColumns(int pCountColumns) {
		if (pCountColumns >= 1) {
			this.mCountColumns = pCountColumns;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout set by the superclass must contain empty, content_switcher, gridView and
		// refresh_layout, or the casts below fail.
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

		mList = (GridView)findViewById(R.id.gridView);
		mList.setNumColumns(this.getCountColumns());
		// The grid shows mEmptyView whenever its adapter holds no items, which makes the retry tap
		// reachable.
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

	protected final GridView getListView() {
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
	 * Does nothing by default, so a swipe or retry tap only changes the switcher until a subclass
	 * overrides it.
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
		// Success and error are handled the same way. Any error message is left to the layers
		// above.
		mRefreshLayout.setRefreshing(false);
		mSwitcher.setDisplayedChild(1);
	}

	@Override
	public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle resultData) {
		mRefreshLayout.setRefreshing(false);
		mSwitcher.setDisplayedChild(1);
	}
}
