package com.galvimex.twitternetcolib.listview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvimex.twitternetcolib.TwitterRequestManagerHelper;
import com.galvimex.twitternetcolib.abstracts.ListViewLoader;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;
import com.galvimex.twitternetcolib.data.TwitterService;

import java.util.ArrayList;

/**
 * Tweet list that asks its ListViewLoader for pages of tweets: the first page when it starts or
 * is reset, older pages when the loader row scrolls into view.
 */
public class TwitterListView extends ListView implements AbsListView.OnScrollListener {

    private static final int PAGE_SIZE = 10;

    protected ListViewLoader mListViewLoader;
    protected boolean mIsLoading;

    public TwitterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TwitterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwitterListView(Context context) {
        super(context);
    }

    protected TwitterService.WORKER_TYPE getWorkerType() {
        return TwitterService.WORKER_TYPE.GET_TWEETS;
    }

    /**
     * An adapter that already holds tweets (restored state) asks for nothing until scrolled.
     */
    public void initListView(TwitterListAdapter adapter, AdapterView.OnItemClickListener listener, ListViewLoader loader) {
        mListViewLoader = loader;
        setAdapter(adapter);
        setOnItemClickListener(listener);
        setOnScrollListener(this);
        if (!adapter.hasItems()) {
            populateList();
        }
    }

    /**
     * Drops the loaded tweets and asks for the first page again.
     */
    public void reset() {
        if (getAdapter() != null) {
            ((TwitterListAdapter) getAdapter()).reset(true);
        }
        mIsLoading = false;
        populateList();
    }

    /**
     * After the last loaded tweet, with max_id (inclusive at Twitter) one below its id.
     */
    private void populateList() {
        final Bundle bundle = new Bundle();
        final TwitterUpdate last = getAdapter() == null ? null : ((TwitterListAdapter) getAdapter()).getLastItem();
        if (last != null) {
            bundle.putLong(TwitterRequestManagerHelper.MAX_ID, last.id - 1);
        }
        bundle.putInt(TwitterRequestManagerHelper.LIMIT, PAGE_SIZE);
        mIsLoading = true;
        mListViewLoader.loadItems(getWorkerType(), bundle);
    }

    /**
     * Adds a page; null (a failed request) or a short page ends the loading. Returns whether tweets
     * were added.
     */
    public boolean onRequestFinished(ArrayList<TwitterUpdate> updates) {
        mIsLoading = false;
        final TwitterListAdapter adapter = (TwitterListAdapter) getAdapter();
        if (updates != null) {
            adapter.addAll(updates);
        }
        if (updates == null || updates.size() < PAGE_SIZE) {
            adapter.setNoMoreResults();
        }
        return updates != null && !updates.isEmpty();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        final TwitterListAdapter adapter = (TwitterListAdapter) getAdapter();
        if (adapter != null && adapter.hasItems() && adapter.isLoadingData() && !mIsLoading
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            populateList();
        }
    }
}
