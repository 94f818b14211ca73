package com.galvimex.twitternetcolib.abstracts;

import android.os.Bundle;

import com.galvimex.twitternetcolib.data.TwitterService;

/**
 * Implemented by screens that fill a TwitterListView from a worker request.
 */
public interface ListViewLoader {

    /**
     * Loads one page of items for the list.
     *
     * @param extras - Bundle holding the paging keys of the list
     */
    public void loadItems(TwitterService.WORKER_TYPE type, Bundle extras);
}
