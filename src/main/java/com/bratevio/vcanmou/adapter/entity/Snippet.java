/*
 * Holds four order-related strings, all empty by default, with no accessors.
 */
package com.bratevio.vcanmou.adapter.entity;

public class Snippet {
	private String orderNum = "";
	private String tableNum = "";
	private String peopleNum = "";
	private String priceNum = "";
}
