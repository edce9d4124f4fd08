/*
 * Holds one order row: an int type code plus strings for order number, table, number of people,
 * price and type name. All fields start as 0 or empty strings, so an unset field reads as blank
 * rather than null.
 */
package com.bratevio.vcanmou.adapter.entity;

public class DianCanBaoOrderListItem {
	/**
	 * The numeric type and orderTypeName are set separately, and nothing here keeps them in step.
	 */
	private int orderTypeMenu = 0;
	private String orderNum = "";
	private String tableNum = "";
	private String peopleNum = "";
	private String priceNum = "";
	private String orderTypeName = "";

	public int getOrderTypeMenu() {
		return orderTypeMenu;
	}

	public void setOrderTypeMenu(int orderTypeMenu) {
		this.orderTypeMenu = orderTypeMenu;
	}

	public String getOrderTypeName() {
		return orderTypeName;
	}

	public void setOrderTypeName(String orderTypeName) {
		this.orderTypeName = orderTypeName;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getTableNum() {
		return tableNum;
	}

	public void setTableNum(String tableNum) {
		this.tableNum = tableNum;
	}

	public String getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(String peopleNum) {
		this.peopleNum = peopleNum;
	}

	public String getPriceNum() {
		return priceNum;
	}

	public void setPriceNum(String priceNum) {
		this.priceNum = priceNum;
	}
}
