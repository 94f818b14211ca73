package com.galvimex.andbotafogo.adapters;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over its own copy of a list of items; subclasses draw the rows in getView.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

  private final List<T> mData = new ArrayList<T>();

  /**
   * Copies the items; null leaves the adapter empty.
   */
  public void setData(Collection<T> data) {
    mData.clear();
    if (data != null) {
      mData.addAll(data);
    }
    notifyDataSetChanged();
  }

  public List<T> getData() {
    return mData;
  }

  @Override
  public int getCount() {
    return mData.size();
  }

  @Override
  public T getItem(int position) {
    return mData.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
}
