/*
 * Flattens a list of sections into one list of adapter positions. Each section takes one title row
 * followed by its items. While more data is loading, one extra loading row follows the last
 * section. getView asks the LoaderInterface for more once a row within ten of the end is drawn,
 * and setData clears the loading state. Position lookups walk the sections in order and subtract
 * each section's size.
 */
package com.galvimex.andbotafogo.abstracts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvimex.utils.adapter.FooterSectionListAdapter;

import java.util.ArrayList;
import java.util.List;

abstract public class SectionAdapter<T, S> extends BaseAdapter implements FooterSectionListAdapter {

	/**
	 * setData copies the entries into this list, so later changes to the caller's list have no
	 * effect.
	 */
	private List<Section<T, S>> mData = new ArrayList<SectionAdapter.Section<T, S>>();

	private LoaderInterface mLoader;
	/**
	 * Set when loadMore is requested and cleared only by setData. While it is true, getCount
	 * includes the loading row.
	 */
	private boolean mIsLoading;

	public SectionAdapter(LoaderInterface loader) {
		mLoader = loader;
	}

	public void setData(List<Section<T, S>> pData) {
		mIsLoading = false;
		mData.clear();
		if (pData != null) {
			mData.addAll(pData);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, sections of 2 and 3 items give 3 + 4 = 7 rows, or 8 while loading.
		int pos = 0;
		for (Section<T, S> section : mData) {
			pos += section.size();
		}
		if (mIsLoading) {
			pos += 1;
		}
		return pos;
	}

	@Override
	public Object getItem(int position) {

		if (mIsLoading && position == getCount() - 1) {
			return null;
		}

		int sec = getSectionByPosition(position);
		int pos = getPositionInSection(position);

		Section<T, S> section = mData.get(sec);

		// Offset 0 in a section is its title, and offset n is item n-1.
		return pos == 0 ? section.getTitle() : section.getItem(pos - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	protected boolean closeToLast(int position) {
		// With 30 rows, positions 21 to 29 count as close to the end.
		return position + 10 > getCount();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The !mIsLoading check keeps at most one loadMore outstanding. notifyDataSetChanged makes
		// the new loading row appear.
		if (mLoader != null && closeToLast(position) && mLoader.hasMoreItems() && !mIsLoading) {
			mIsLoading = true;
			mLoader.loadMore();
			notifyDataSetChanged();
		}

		int type = getItemViewType(position);
		if (type == TYPE_LOADER) {
			return getLoadingView(convertView, parent);
		}

		int sec = getSectionByPosition(position);
		int pos = getPositionInSection(position);

		if (type == TYPE_HEADER) {
			return getHeaderView(sec, convertView, parent);
		}

		return getItemView(sec, pos - 1, type, convertView, parent);
	}

	/**
	 * Section item types must not collide with the header and loader values, so they start at 2.
	 */
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_LOADER = 1;

	@Override
	public final int getItemViewType(int position) {
		if (mIsLoading && position == getCount() - 1) {
			return TYPE_LOADER;
		}

		int sec = getSectionByPosition(position);
		int pos = getPositionInSection(position);

		if (pos == 0) {
			// header
			return TYPE_HEADER;
		} else {
			return getSectionItemViewType(sec, pos - 1);
		}
	}

	@Override
	public int getViewTypeCount() {
		// Adds 2 for the header and loader types.
		return getSectionItemViewTypeCount() + 2;
	}

	protected int getSectionItemViewTypeCount() {
		return 1;
	}

	/**
	 * Overrides must return a value from 2 to getSectionItemViewTypeCount()+1, so that it stays
	 * below getViewTypeCount.
	 */
	protected int getSectionItemViewType(int sec, int pos) {
		return 2;
	}

	@Override
	public boolean isSection(int position) {
		return getItemViewType(position) == TYPE_HEADER;
	}

	@Override
	public int getSectionsCount() {
		return mData.size();
	}

	public final Section<T, S> getSection(int pos) {
		return mData.get(pos);
	}

	public final List<Section<T, S>> getSections() {
		return mData;
	}

	private int getSectionByPosition(int position) {
		int sec = 0;
		// position must be below the sum of the section sizes. For example, with sizes 3 and 4,
		// position 5 becomes 2 in section 1, which is item index 1 there.
		for (; position >= mData.get(sec).size(); sec++) {
			position -= mData.get(sec).size();
		}
		return sec;
	}

	private int getPositionInSection(int position) {
		int sec = 0;
		// Repeats the same walk but returns the offset left inside the section, where 0 means the
		// title row.
		for (; position >= mData.get(sec).size(); sec++) {
			position -= mData.get(sec).size();
		}
		return position;
	}

	public abstract View getHeaderView(int sectionPos, View convertView, ViewGroup parent);

	public abstract View getLoadingView(View convertView, ViewGroup parent);

	public abstract View getItemView(int sectionPos, int posInSection, int type, View convertView, ViewGroup parent);

	/**
	 * Holds one title and a private copy of its items. A null list gives a section with only its
	 * title row.
	 */
	public static final class Section<TITLE, ITEM> {
		private final TITLE mTitle;
		private final List<ITEM> mItems = new ArrayList<ITEM>();

		public Section(TITLE pTitle, List<ITEM> pItems) {
			mTitle = pTitle;
			if (pItems != null) {
				mItems.addAll(pItems);
			}
		}

		public TITLE getTitle() {
			return mTitle;
		}

		public ITEM getItem(int pos) {
			return mItems.get(pos);
		}

		public List<ITEM> getItems() {
			return mItems;
		}

		public int getItemsCount() {
			return mItems.size();
		}

		/**
		 * The size counts the title row as well as the items.
		 */
		int size() {
			return mItems.size() + 1;
		}
	}
}
