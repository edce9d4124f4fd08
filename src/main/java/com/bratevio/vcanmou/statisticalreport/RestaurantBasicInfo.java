/*
 * Groups a restaurant summary text with four feature switches, each a static nested class holding
 * a single Enabled flag.
 */
package com.bratevio.vcanmou.statisticalreport;

public class RestaurantBasicInfo {
	public String Summary;
	public Dine Dine;
	public Comment Comment;
	public Report Report;
	public Coupon Coupon;
	
	
	/**
	 * Static nested, so each switch can be created on its own without a RestaurantBasicInfo
	 * instance.
	 */
	public static class Dine{
		public boolean Enabled;

		@Override
		public String toString() {
			return "Dine [Enabled=" + Enabled + "]";
		} 
	}
	
	public static class Comment{
		public boolean Enabled;

		@Override
		public String toString() {
			return "Comment [Enabled=" + Enabled + "]";
		} 
		
	}
	
	public static class Report{
		public boolean Enabled;

		@Override
		public String toString() {
			return "Report [Enabled=" + Enabled + "]";
		} 
	}
	
	public static class Coupon{
		public boolean Enabled;

		@Override
		public String toString() {
			return "Coupon [Enabled=" + Enabled + "]";
		} 

	}

	/**
	 * Delegates to each nested toString, so a null switch prints as "null".
	 */
	@Override
	public String toString() {
		return "RestaurantBasicInfo [Summary=" + Summary + ", Dine=" + Dine
				+ ", Comment=" + Comment + ", Report=" + Report + ", Coupon="
				+ Coupon + "]";
	}
}
