package com.galvimex.andbotafogo.menu;

/**
 * Receives the clicks on the entries of a SlidingExpandableListFragment.
 */
public interface SlidingExpandableMenuCallback {

	/**
	 * Returns true when the entry was handled.
	 */
	public boolean SlidingMenuItemClick(int itemId);
}
