/*
 * Holds one image URL string, read and written through a getter and setter.
 */
package com.bratevio.vcanmou.adapter.entity;

public class CoverFlowItem {
	String ImageUrl;

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	
}
