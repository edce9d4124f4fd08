/*
 * Holds the ordered items of one list row's swipe menu together with the view type it was built
 * for; items keep insertion order.
 */
package com.bratevio.vcanmou.SideslipListView;

import java.util.ArrayList;
import java.util.List;

/** 列表条目的侧滑菜单 */
public class SwipeMenu {

	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();
	private int mViewType;

	SwipeMenu(int viewType) {
		mViewType = viewType;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}

	public int getViewType() {
		return mViewType;
	}
}
