/*
 * Holds one point of a line chart as a Serializable object whose public, mutable fields are filled
 * by the constructor and printed together by toString.
 */
package com.bratevio.vcanmou.statisticalreport;

import java.io.Serializable;

/**
 * 单个条目的信息
 */
public class LineChartData implements Serializable {
	public int index;
	public String title; // 横坐标title
	public String subtitle; // 副title
	public float height; // 该点具体的值
	public String date; // 哪天的数据，如2015-12-30
	
	/**
	 * Stores each argument as given without checks, so null strings and any float value are kept.
	 */
	public LineChartData(int index,String title, String subtitle, float height, String date) {
		super();
		this.index=index;
		this.title = title;
		this.subtitle = subtitle;
		this.height = height;
		this.date = date;
	}
	@Override
	public String toString() {
		return "LineChartData [index=" + index + ", title=" + title
				+ ", subtitle=" + subtitle + ", height=" + height + ", date="
				+ date + "]";
	}
}
