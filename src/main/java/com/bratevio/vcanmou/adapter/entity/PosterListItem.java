/*
 * Pairs a title date string with the list of PosterGridItem entries grouped under it. The setter
 * keeps the list reference it is given, so changes made to that list later are seen through the
 * getter.
 */
package com.bratevio.vcanmou.adapter.entity;

import java.util.List;

/**
 * listview 的 数据项
 * */
public class PosterListItem {
	
	private String titleDate;
	
	private List<PosterGridItem> posterGridItemList;

	public String getTitleDate() {
		return titleDate;
	}

	public void setTitleDate(String titleDate) {
		this.titleDate = titleDate;
	}

	public List<PosterGridItem> getPosterGridItemList() {
		return posterGridItemList;
	}

	public void setPosterGridItemList(List<PosterGridItem> posterGridItemList) {
		this.posterGridItemList = posterGridItemList;
	}
	
}
