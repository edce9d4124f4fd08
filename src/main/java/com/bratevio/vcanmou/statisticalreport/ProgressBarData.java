package com.bratevio.vcanmou.statisticalreport;

/**
 * Value holder for one progress-bar row: an index, a display name, a count shown against a total,
 * and a drawable resource id.
 */
public class ProgressBarData {
	public int index;
	public String name;
	public int sum;
	public int color;
	
	public ProgressBarData(int index, String name, int sum, int color) {
		this.index = index;
		this.name = name;
		this.sum = sum;
		this.color = color;
	}

	@Override
	public String toString() {
		return "ProgressBarData [index=" + index + ", name=" + name + ", sum="
				+ sum + ", color=" + color + "]";
	}
	
}
