package com.galvimex.netcoinstagramlib;

/**
 * Called by the feed lists and grids when their first item is shown again.
 */
public interface OnTopReachedListener {
	public void onTopReached();
}
