/*
 * Holds one approval-list row: an order id, title, order time and image URL, all as strings.
 */
package com.bratevio.vcanmou.adapter.entity;

public class DCBShenPiListItem {
	private String orderID = "";
	private String shenpiTitle = "";
	private String orderTime = "";
	private String imageurl = "";

	/**
	 * All four fields are overwritten here, so their empty-string defaults only matter if a
	 * subclass skips this constructor. Passing null for any argument stores null.
	 */
	public DCBShenPiListItem(String orderID, String shenpiTitle, String orderTime, String imageurl) {
		this.orderID = orderID;
		this.shenpiTitle = shenpiTitle;
		this.orderTime = orderTime;
		this.imageurl = imageurl;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getShenpiTitle() {
		return shenpiTitle;
	}

	public void setShenpiTitle(String shenpiTitle) {
		this.shenpiTitle = shenpiTitle;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
}
