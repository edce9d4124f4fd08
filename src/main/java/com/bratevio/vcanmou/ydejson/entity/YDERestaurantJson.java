/*
 * Top-level response holding a single YDERestaurant under the field restaurant.
 */
package com.bratevio.vcanmou.ydejson.entity;

/** restaurant/get.json 的返回 */
public class YDERestaurantJson {

	private YDERestaurant restaurant;

	public YDERestaurant getRestaurant() {
		return restaurant;
	}
}
