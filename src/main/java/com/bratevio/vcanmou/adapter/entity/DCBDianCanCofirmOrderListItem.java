/*
 * Holds one dish line of an order. Quantity, remark and line total can change after construction,
 * while id, name, unit price and spec are fixed by the constructor.
 */
package com.bratevio.vcanmou.adapter.entity;

/** A dish line of the order being confirmed: price is the line total, singlePrice the unit price. */
public class DCBDianCanCofirmOrderListItem {
	private int dishId;
	private String dishName;
	private float dishPrice;
	private float singlePrice;
	private int dishNum;
	private String remarks;
	private String spec;

	public DCBDianCanCofirmOrderListItem(int dishId, String dishName, float dishPrice, float singlePrice, int dishNum, String remarks, String spec) {
		this.dishId = dishId;
		this.dishName = dishName;
		this.dishPrice = dishPrice;
		this.singlePrice = singlePrice;
		this.dishNum = dishNum;
		this.remarks = remarks;
		this.spec = spec;
	}

	public int getDishId() {
		return dishId;
	}

	public String getDishName() {
		return dishName;
	}

	public float getDishPrice() {
		return dishPrice;
	}

	public void setDishPrice(float dishPrice) {
		this.dishPrice = dishPrice;
	}

	/**
	 * The getter name differs from the field: it returns singlePrice.
	 */
	public float getDishSinglePrice() {
		return singlePrice;
	}

	public int getDishNum() {
		return dishNum;
	}

	/**
	 * Changes only the count; dishPrice is not recomputed, so going from 2 to 3 at a unit price of
	 * 12.5 also needs setDishPrice(37.5).
	 */
	public void setDishNum(int dishNum) {
		this.dishNum = dishNum;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getSpec() {
		return spec;
	}
}
