/*
 * List adapter that holds items of type T and adds one footer row after them. The footer is a
 * loader row while more data may come, or a no-results row when loading ended with no items. It
 * sits at position mData.size(), so getCount, getItemViewType, isEnabled and getView all test that
 * index. setNoMoreResults and reset switch the footer, and each list mutator notifies the
 * ListView. Subclasses draw only item rows, through doGetView.
 */
package com.galvimex.netcoinstagramlib.abstracts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvimex.netcoinstagramlib.R;

import java.util.ArrayList;

public abstract class ListAdapterWithLoader<T> extends BaseAdapter {

    /**
     * View type ids; getViewTypeCount returns NUMBER_OF_TYPES, so every id must stay below 3.
     */
    public static final int OBJECT_TYPE = 0;
    public static final int LOADER_TYPE = 1;
    public static final int NO_RESULTS_TYPE = 2;
    protected int mLoaderResource;

    protected ArrayList<T> mData = new ArrayList<T>();
    protected LayoutInflater mInflater;
    /**
     * True while the loader footer should be shown; isLoadingData also reports it.
     */
    protected boolean mIsExtensible;
    protected int noResultsResource;
    protected boolean mNoResults;
    /**
     * Stored for subclasses; nothing in this class reads it.
     */
    protected int backgroundOffset;

    public static final int NUMBER_OF_TYPES = 3;

    public ListAdapterWithLoader(Context aContext, int loaderResource) {
        mInflater = LayoutInflater.from(aContext);
        mLoaderResource = loaderResource;
        mIsExtensible = true;
        noResultsResource = R.layout.list_item_no_results;
        mNoResults = false;
    }

    public ListAdapterWithLoader(Context aContext, int loaderResource, int aNoResultsResource) {
        mInflater = LayoutInflater.from(aContext);
        mLoaderResource = loaderResource;
        mIsExtensible = true;
        noResultsResource = aNoResultsResource;
        mNoResults = false;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 items, position 3 is the footer, which is LOADER_TYPE unless mNoResults
        // is set; positions 0 to 2 are OBJECT_TYPE.
        return position == mData.size() ? (mNoResults ? NO_RESULTS_TYPE : LOADER_TYPE) : OBJECT_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // One for the items, one for the loader, one for the no results view
        return NUMBER_OF_TYPES;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mData != null) {
            count += mData.size();
        }

        // Example: 3 items that are still extensible give 4 rows; after setNoMoreResults with
        // items they give 3; with no items the count is 1, the no-results row.
        if (mIsExtensible || mNoResults) {
            count += 1;
        }
        return count;
    }

    @Override
    public boolean isEmpty() {
        // True only with no items and no footer, since an extensible adapter always counts its
        // loader row.
        return getCount() == 0 && !mIsExtensible;
    }

    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public boolean hasItems() {
        return getItemCount() != 0;
    }

    @Override
    public T getItem(int position) {
        // Returns null for the footer position or any index past the data.
        return (mData != null && mData.size() - 1 >= position) ? mData.get(position) : null;
    }

    public T getLastItem() {
        return (mData != null && mData.size() != 0) ? mData.get(mData.size() - 1) : null;
    }

    public T getFirstItem() {
        return (mData != null && mData.size() != 0) ? mData.get(0) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Footer rows cannot be clicked, which is also why areAllItemsEnabled returns false.
        switch (getItemViewType(position)) {
            case LOADER_TYPE:
                return false;
            case NO_RESULTS_TYPE:
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public void setNoMoreResults() {
        // The no-results row replaces the loader only when no items were loaded; otherwise the
        // list just ends.
        if (mData == null || mData.size() == 0) {
            mNoResults = true;
        }

        mIsExtensible = false;

        notifyDataSetChanged();
    }

    public void setbackgroundOffset(int backgroundOffset) {
        this.backgroundOffset = backgroundOffset;
    }

    public void reset(boolean deleteCachedData) {
        // Restores the loader footer; with false the current items stay and new ones can be
        // appended.
        mNoResults = false;
        mIsExtensible = true;
        if (deleteCachedData) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isLoadingData() {
        return mIsExtensible;
    }

    protected View getLoaderView(int position, View convertView, ViewGroup parent) {
        // A new loader view is inflated on every call and convertView is not reused.
        return mInflater.inflate(mLoaderResource, parent, false);
    }

    protected View getNoResultsView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView, which ListView passes only for a row of the same view type.
        if (convertView == null) {
            convertView = mInflater.inflate(noResultsResource, parent, false);
        }
        return convertView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View v = null;
        switch (type) {
            case LOADER_TYPE:
                v = getLoaderView(position, convertView, parent);
                break;
            case NO_RESULTS_TYPE:
                v = getNoResultsView(position, convertView, parent);
                break;
            default:
                v = doGetView(type, position, convertView, parent);
                break;
        }
        return v;
    }

    protected abstract View doGetView(int type, int position, View convertView, ViewGroup parent);

    public ArrayList<T> getData() {
        return mData;
    }

    public void addAll(ArrayList<T> items) {
        // Null items are skipped, so getItem never returns null for an item row.
        for (T item : items) {
            if (item != null)
                mData.add(item);
        }
        notifyDataSetChanged();
    }

    public void addAllFirst(ArrayList<T> items) {
        mData.addAll(0, items);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes by index; an index past the items makes ArrayList throw.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void removeAll() {
        mData.clear();
        notifyDataSetChanged();
    }
}
