/*
 * Holds one line of a dine-in order: dish name, unit price, quantity, subtotal and remarks, with
 * the numbers kept as ints.
 */
package com.bratevio.vcanmou.adapter.entity;

public class DCBTangShiOrderListItem {
	private String dishName = "";
	private int singlePrice = 0;
	private int dishNum = 0;
	/**
	 * The subtotal is stored on its own and never derived from price and quantity here. Code that
	 * changes dishNum or singlePrice must also set subtotal if the values are to agree. For
	 * example, price 12 with 3 dishes needs subtotal 36.
	 */
	private int subtotal = 0;
	private String remarks = "";


	public DCBTangShiOrderListItem(String dishName, int singlePrice, int dishNum,int subtotal, String remarks) {
		this.dishName = dishName;
		this.singlePrice = singlePrice;
		this.dishNum = dishNum;
		this.subtotal = subtotal;
		this.remarks = remarks;
	}

	public String getDishName() {
		return dishName;
	}


	public void setDishName(String dishName) {
		this.dishName = dishName;
	}


	public int getSinglePrice() {
		return singlePrice;
	}


	public void setSinglePrice(int singlePrice) {
		this.singlePrice = singlePrice;
	}


	public int getDishNum() {
		return dishNum;
	}


	public void setDishNum(int dishNum) {
		this.dishNum = dishNum;
	}


	public int getSubtotal() {
		return subtotal;
	}


	public void setSubtotal(int subtotal) {
		this.subtotal = subtotal;
	}


	public String getRemarks() {
		return remarks;
	}


	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
