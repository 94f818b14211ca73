package com.galvimex.utils.adapter;

import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into sections, each opened by a header row, with a footer row
 * (such as a loader) that belongs to no section.
 */
public interface FooterSectionListAdapter extends ListAdapter {

    /**
     * Whether the row at this position is a section header.
     */
    boolean isSection(int position);

    int getSectionsCount();
}
