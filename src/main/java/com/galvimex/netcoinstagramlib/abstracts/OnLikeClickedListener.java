/*
 * Callback that receives a feed; InstagramDataFragment toggles that feed's like in response.
 */
package com.galvimex.netcoinstagramlib.abstracts;

import com.galvimex.netcoinstagramlib.bo.InstagramFeed;

public interface OnLikeClickedListener {
    public void onLikeClicked(InstagramFeed feed);
}
