/*
 * Builds the drawer menu as an ExpandableListView over a menu resource. setMenuItems inflates the
 * resource into a MenuBuilder and hands its visible top-level items to the inner adapter, which
 * shows them as groups and their sub-menu items as children. The resource id and the current item
 * id are kept in fields, so calls made before the view or activity exist are replayed in
 * onCreateView. Clicks on children, and on groups without children, go through onItemClick to the
 * callback as the item id.
 */
package com.galvimex.andbotafogo.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.views.SlidingMenuItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer menu: an expandable list built from a menu resource. Top-level items are the groups, the
 * items of their sub-menus the children. The current item is marked, and a click on an entry
 * without children goes to the callback.
 */
public class SlidingExpandableListFragment extends Fragment implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

	/**
	 * Created with the fragment so setMenuItems can fill it before the list exists; onCreateView
	 * attaches it.
	 */
	private final MenuAdapter mAdapter = new MenuAdapter();
	private ExpandableListView mList;
	private SlidingExpandableMenuCallback mCallback;
	private boolean mDisplayArrows;
	/**
	 * Zero means no menu resource set yet; onCreateView inflates only when it is non-zero.
	 */
	private int mMenuRes;
	/**
	 * Id of the marked entry, compared with each item's id every time a row is bound.
	 */
	private int mCurrentItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mList = new ExpandableListView(inflater.getContext());
		mList.setBackgroundColor(getResources().getColor(R.color.ribbon_background));
		// Removes the default expand indicator; getGroupView writes its own arrow text instead
		// when mDisplayArrows is on.
		mList.setGroupIndicator(null);
		mList.setOnGroupClickListener(this);
		mList.setOnChildClickListener(this);
		mList.setAdapter(mAdapter);
		// Replays a setMenuItems call that returned early because the fragment had no activity
		// yet.
		if (mMenuRes != 0) {
			setMenuItems(mMenuRes);
		}
		return mList;
	}

	public void setDisplayArrows(boolean displayArrows) {
		mDisplayArrows = displayArrows;
		// Rebinds the rows so group arrows appear or disappear at once.
		mAdapter.notifyDataSetChanged();
	}

	public void setMenuClickCallback(SlidingExpandableMenuCallback callback) {
		mCallback = callback;
	}

	/**
	 * Reads the entries from the menu resource; before the view exists they are read in
	 * onCreateView.
	 */
	public void setMenuItems(int menuRes) {
		mMenuRes = menuRes;
		// Without an activity there is no menu inflater; the id stays in mMenuRes for
		// onCreateView.
		if (getActivity() == null) {
			return;
		}
		Menu menu = new MenuBuilder(getActivity());
		getActivity().getMenuInflater().inflate(menuRes, menu);
		mAdapter.setMenu(menu);
		// Re-applies the current item to the new entries so its group is expanded.
		setCurrentItem(mCurrentItem);
	}

	/**
	 * Marks the entry with this id; the group holding it is expanded.
	 */
	public void setCurrentItem(int itemId) {
		mCurrentItem = itemId;
		// Before the view exists only the id is kept; setMenuItems from onCreateView applies it
		// later.
		if (mList == null) {
			return;
		}
		// Only children are searched, so a top-level id is marked when bound but expands nothing;
		// every group holding a matching child is expanded, and open groups stay open.
		for (int group = 0; group < mAdapter.getGroupCount(); group++) {
			for (int child = 0; child < mAdapter.getChildrenCount(group); child++) {
				if (mAdapter.getChild(group, child).getItemId() == itemId) {
					mList.expandGroup(group);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// A group without children acts like a leaf entry and goes to the callback.
		if (mAdapter.getChildrenCount(groupPosition) > 0) {
			// false lets the list expand or collapse the group
			return false;
		}
		return onItemClick(mAdapter.getGroup(groupPosition));
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		return onItemClick(mAdapter.getChild(groupPosition, childPosition));
	}

	private boolean onItemClick(MenuItem item) {
		// False when no callback is set or it does not handle the id; true consumes the click.
		return mCallback != null && mCallback.SlidingMenuItemClick(item.getItemId());
	}

	private class MenuAdapter extends BaseExpandableListAdapter {

		private final List<MenuItem> mGroups = new ArrayList<MenuItem>();

		/**
		 * Only top-level items are filtered by visibility; sub-menu items are taken as the
		 * sub-menu holds them.
		 */
		void setMenu(Menu menu) {
			mGroups.clear();
			for (int i = 0; i < menu.size(); i++) {
				if (menu.getItem(i).isVisible()) {
					mGroups.add(menu.getItem(i));
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getGroupCount() {
			return mGroups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			MenuItem group = mGroups.get(groupPosition);
			return group.hasSubMenu() ? group.getSubMenu().size() : 0;
		}

		@Override
		public MenuItem getGroup(int groupPosition) {
			return mGroups.get(groupPosition);
		}

		@Override
		public MenuItem getChild(int groupPosition, int childPosition) {
			return mGroups.get(groupPosition).getSubMenu().getItem(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return getGroup(groupPosition).getItemId();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return getChild(groupPosition, childPosition).getItemId();
		}

		@Override
		public boolean hasStableIds() {
			// Ids are the menu item ids, which lets the list match groups by id when the data
			// changes.
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			String arrow = "";
			if (mDisplayArrows && getChildrenCount(groupPosition) > 0) {
				// One arrow for expanded, another for collapsed; the text stays empty when arrows
				// are off or the group has no children.
				arrow = isExpanded ? "\u25BE" : "\u25B8";
			}
			SlidingMenuItemView view = getItemView(getGroup(groupPosition), arrow, false, convertView, parent);
			view.setExpanded(isExpanded);
			// Parity counts groups by group position and children by position within their group,
			// so child 0 is always even whatever rows lie above it.
			view.setEven(groupPosition % 2 == 0);
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			SlidingMenuItemView view = getItemView(getChild(groupPosition, childPosition), "", true, convertView, parent);
			view.setExpanded(true);
			view.setEven(childPosition % 2 == 0);
			return view;
		}

		private SlidingMenuItemView getItemView(MenuItem item, String arrow, boolean isChild, View convertView, ViewGroup parent) {
			// Groups and children share one layout, so any recycled row can be rebound as either
			// kind.
			SlidingMenuItemView view = (SlidingMenuItemView)convertView;
			if (view == null) {
				view = (SlidingMenuItemView)LayoutInflater.from(parent.getContext()).inflate(R.layout.sliding_menu_item, parent, false);
			}
			// children are indented under their group
			int padding = getResources().getDimensionPixelSize(isChild ? R.dimen.ribbon_child_padding : R.dimen.ribbon_padding);
			// Set on every bind because a recycled row may switch between group and child
			// indentation; only the left padding changes.
			view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
			((TextView)view.findViewById(R.id.sliding_menu_item_title)).setText(item.getTitle());
			((TextView)view.findViewById(R.id.sliding_menu_item_arrow)).setText(arrow);
			// Recomputed on every bind so a recycled view does not keep another entry's mark.
			view.setChecked(item.getItemId() == mCurrentItem);
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children are enabled rows, so clicks on them reach onChildClick.
			return true;
		}
	}
}
