/*
 * Serves a wheel's item count and labels directly from the given list, which it stores without
 * copying.
 */
package com.bratevio.vcanmou.wheelview;

import java.util.List;

/** The items of a WheelView. */
public class NumericWheelAdapter {
	private List<String> items;

	public NumericWheelAdapter(List<String> items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.size();
	}

	public String getItem(int index) {
		return items.get(index);
	}
}
