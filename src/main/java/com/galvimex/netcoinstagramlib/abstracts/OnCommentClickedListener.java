/*
 * Callback that receives the feed to comment on; InstagramDataFragment answers it with a comment
 * dialog.
 */
package com.galvimex.netcoinstagramlib.abstracts;

import com.galvimex.netcoinstagramlib.bo.InstagramFeed;

public interface OnCommentClickedListener {
    public void onCommentClicked(final InstagramFeed feed);
}
