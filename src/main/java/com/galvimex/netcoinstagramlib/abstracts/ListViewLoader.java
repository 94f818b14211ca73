package com.galvimex.netcoinstagramlib.abstracts;

import android.os.Bundle;

import com.galvimex.netcoinstagramlib.data.InstagramService;

/**
 * Implemented by screens that fill a ListView from a worker request; SAVE_STATE_ITEMS is a shared
 * key name for the loaded items.
 */
public interface ListViewLoader {
    public static final String SAVE_STATE_ITEMS = "SaveStateItems";

    /**
     * This method is used solely to load items in the ListView.
     *
     * @param extras - Bundle containing extras
     */
    public void loadItems(InstagramService.WORKER_TYPE type, Bundle extras);
}
