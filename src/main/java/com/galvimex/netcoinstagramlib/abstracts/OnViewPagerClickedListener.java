/*
 * Callback with no parameters; implementers get no data about the click.
 */
package com.galvimex.netcoinstagramlib.abstracts;

public interface OnViewPagerClickedListener {

    public void onViewPagerClicked();
}
