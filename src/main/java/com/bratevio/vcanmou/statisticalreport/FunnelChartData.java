/*
 * Holds one funnel chart entry as three public, mutable fields that the constructor fills and
 * toString prints.
 */
package com.bratevio.vcanmou.statisticalreport;

public class FunnelChartData {
	/**
	 * index表示第几个漏斗地域
	 * title表示某个标识，如"Android"，"IOS"，“Other"
	 * height表示占比--数值(这里height参数实际代表了百分比，默认：height最大的即最大的就是100%)
	 * */
	public int index;
	public String title;
	public float height;

	/**
	 * Stores the arguments as given, with no checks on index range, null title or height bounds.
	 */
	public FunnelChartData(int index, String title, float height) {
		this.index = index;
		this.title = title;
		this.height = height;
	}

	@Override
	public String toString() {
		return "FunnelChartData [index=" + index + ", title=" + title
				+ ", height=" + height + "]";
	}

}
