/*
 * Holds one menu category with its id, name and list of dishes, all settable. The nested Dishes
 * class carries each dish's id, name, image, price, spec, label, video, summary and a boolean
 * flag, with getters only.
 */
package com.bratevio.vcanmou.adapter.entity;

import java.util.List;

/** A display category of the menu with its dishes. */
public class DishesEntity {

	private int id;
	private String name;
	/**
	 * Stored and returned by reference, with no copy made, so edits through getDishes change this
	 * category.
	 */
	private List<Dishes> dishes;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Dishes> getDishes() {
		return dishes;
	}

	public void setDishes(List<Dishes> dishes) {
		this.dishes = dishes;
	}

	/** A dish of the menu. */
	public static class Dishes {

		private int id;
		private String name;
		private String image;
		/**
		 * A float, so totals summed from dish prices carry float rounding.
		 */
		private float price;
		private int dt_id;
		private String dt_name;
		private String spec;
		private String lable;
		private String video;
		private String summary;
		/**
		 * Read through isStockoun; no method here sets it.
		 */
		private boolean stockoun;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImage() {
			return image;
		}

		public float getPrice() {
			return price;
		}

		public int getDt_id() {
			return dt_id;
		}

		public String getDt_name() {
			return dt_name;
		}

		public String getSpec() {
			return spec;
		}

		public String getLable() {
			return lable;
		}

		public String getVideo() {
			return video;
		}

		public String getSummary() {
			return summary;
		}

		public boolean isStockoun() {
			return stockoun;
		}
	}
}
