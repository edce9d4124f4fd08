/*
 * Caches child views per list row. A SparseArray is stored as the row's tag, so each id is looked
 * up with findViewById only once per row.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.util.SparseArray;
import android.view.View;

/** 列表项控件缓存，存在 convertView 的 tag 中 */
public class ViewHolder {
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		// Throws ClassCastException if the row's tag already holds anything other than this
		// SparseArray.
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			// A missing id stores null, so it is looked up again on every call.
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		// An unchecked cast; a wrong T fails at the caller's assignment.
		return (T) childView;
	}
}
