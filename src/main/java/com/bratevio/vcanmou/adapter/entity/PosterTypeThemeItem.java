/*
 * Holds a poster theme's id, name and parent id as strings. All three start empty rather than
 * null, so reading them before any setter runs gives "".
 */
package com.bratevio.vcanmou.adapter.entity;

public class PosterTypeThemeItem {
	private String pt_id = "";
	private String themeName = "";
	private String pt_parentId = "";

	public String getPt_parentId() {
		return pt_parentId;
	}

	public void setPt_parentId(String pt_parentId) {
		this.pt_parentId = pt_parentId;
	}

	public String getPt_id() {
		return pt_id;
	}

	public void setPt_id(String pt_id) {
		this.pt_id = pt_id;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

}
