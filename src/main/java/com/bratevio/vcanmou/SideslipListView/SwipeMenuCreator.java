/*
 * Callback interface that callers implement to fill a SwipeMenu with its menu items.
 */
package com.bratevio.vcanmou.SideslipListView;

public interface SwipeMenuCreator {

	/**
	 * 创建菜单项
	 * 
	 * @param menuBar
	 */
	public void create(SwipeMenu menuBar);
}
