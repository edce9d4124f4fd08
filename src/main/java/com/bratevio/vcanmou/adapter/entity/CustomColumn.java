/*
 * Holds one column's id, name and on/off state; state is the only field this class lets callers
 * change.
 */
package com.bratevio.vcanmou.adapter.entity;

/** 自定义栏目（column/search.json 的 list 项） */
public class CustomColumn {

	private int id;
	private String name;
	private boolean state;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
