/*
 * Holds one bar of a ColoredBarChart. The chart reads title, color and height and draws items in
 * list order.
 */
package com.bratevio.vcanmou.statisticalreport;

/** 柱状图的一项：第几个柱子、标题、颜色、数值 */
public class ColoredBarChartData {
	public int index;
	public String title;
	public int color;
	/**
	 * Raw value; the chart scales it against the largest value in the set.
	 */
	public float height;

	public ColoredBarChartData(int index, String title, int color, float height) {
		this.index = index;
		this.title = title;
		this.color = color;
		this.height = height;
	}
}
