/*
 * Extends ArrayListAdapter for endless lists: when a row within ten places of the end is drawn and
 * the loader reports more items, getView calls loadMore and appends one loading row. It keeps that
 * row until setData delivers new data. mIsLoading is the shared state: it adds the extra row to
 * getCount, gives the last position the loader type, and blocks a second request.
 */
package com.galvimex.andbotafogo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.LoaderInterface;

import java.util.Collection;

public abstract class ArrayListAdapterWithLoader<T> extends ArrayListAdapter<T> {

  private static final int TYPE_LOADER = 0;
  private static final int TYPE_COMMON_VIEW = 1;

  private static final int TYPE_COUNT = 2;

  private LoaderInterface mLoader;
  private boolean mIsLoading;

  public ArrayListAdapterWithLoader(LoaderInterface loader) {
    mLoader = loader;
  }

  @Override
  public void setData(Collection<T> data) {
    // Clearing the flag here drops the loading row and lets a later scroll request more.
    mIsLoading = false;
    super.setData(data);
  }

  @Override
  public final int getCount() {
    return mIsLoading ? getItemsCount() + 1 : getItemsCount();
  }

  protected int getItemsCount() {
    return super.getCount();
  }

  private boolean closeToLast(int position) {
    // Example: with 25 rows, 16 + 10 > 25, so positions 16 to 24 count as close; position 15 does
    // not.
    return position + 10 > getCount();
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    if (mLoader != null && closeToLast(position) && mLoader.hasMoreItems() && !mIsLoading) {
      mIsLoading = true;
      mLoader.loadMore();
      notifyDataSetChanged();
    }
    final int type = getItemViewType(position);
    return type == TYPE_LOADER ? getLoadingView(convertView, parent) : getItemView(position, convertView, parent);
  }

  protected View getLoadingView(View convertView, ViewGroup parent) {
    return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_loader, parent, false);
  }

  @Override
  public final int getItemViewType(int position) {
    // While loading, only the extra last row gets type 0; every other row takes the subclass type.
    return mIsLoading && position == getCount() - 1 ? TYPE_LOADER : getItemType(position);
  }

  @Override
  public final int getViewTypeCount() {
    // One slot is added for the loading row's type.
    return getTypeCount() + 1;
  }

  protected int getItemType(int position) {
    return TYPE_COMMON_VIEW;
  }

  protected int getTypeCount() {
    return 1;
  }

  protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
