/*
 * Holds a material folder's image count, cover URL and name, all as strings, which lets
 * VcmMaterialFolderGridAdapter pass the count straight to setText.
 */
package com.bratevio.vcanmou.adapter.entity;

/** 微餐谋素材库目录的数据项 */
public class VcmMaterialFoldeGridItem {
	private String imageCount;
	private String imageUrl;
	private String materialName;

	public String getImageCount() {
		return imageCount;
	}

	public void setImageCount(String imageCount) {
		this.imageCount = imageCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}
}
