/*
 * Read-only tree node: children nests more nodes of this same type and stays null unless something
 * fills it.
 */
package com.bratevio.vcanmou.json.entity;

import java.util.List;

/** 餐厅权限节点（restaurant/power.json 的 powers 项） */
public class Power {

	private int id;
	private String name;
	private List<Power> children;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Power> getChildren() {
		return children;
	}
}
