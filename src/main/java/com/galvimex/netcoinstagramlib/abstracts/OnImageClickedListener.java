/*
 * Callback that receives a feed together with an int position.
 */
package com.galvimex.netcoinstagramlib.abstracts;

import com.galvimex.netcoinstagramlib.bo.InstagramFeed;

public interface OnImageClickedListener {
    public void onImageClicked(InstagramFeed feed, int position);
}
