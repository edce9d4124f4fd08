/*
 * Restaurant details with getters only and no setters or constructor, so every field keeps its
 * default, null or false, unless something fills it by reflection.
 */
package com.bratevio.vcanmou.ydejson.entity;

/** 餐厅基础信息 */
public class YDERestaurant {

	private String logo;
	private String name;
	private String phone;
	private String address;
	private String[][] opening;
	private String summary;
	private Takeout takeout;

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String[][] getOpening() {
		return opening;
	}

	public String getSummary() {
		return summary;
	}

	public Takeout getTakeout() {
		return takeout;
	}

	/**
	 * Takeout options; it holds only the online-payment flag.
	 */
	public static class Takeout {

		private boolean payOnline;

		public boolean isPayOnline() {
			return payOnline;
		}
	}
}
