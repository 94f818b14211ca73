/*
 * List operations a feed adapter exposes: append or prepend batches of InstagramFeed, remove by
 * position, and empty the list.
 */
package com.galvimex.netcoinstagramlib.abstracts;

import com.galvimex.netcoinstagramlib.bo.InstagramFeed;

import java.util.ArrayList;

public interface InstagramFeedWithBigImageLoader {
    public void addAll(ArrayList<InstagramFeed> items);
    public void addAllFirst(ArrayList<InstagramFeed> items);
    public void remove(int position);
    public void removeAll();
    public void clear();
}
