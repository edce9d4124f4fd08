/*
 * Holds one material image's URLs, name, use count and a selection flag, with a getter and setter
 * for each field. Every field except the flag is a String.
 */
package com.bratevio.vcanmou.adapter.entity;

/** 素材图片网格的数据项 */
public class MaterialFileGridItem {
	/**
	 * One of several URL fields next to bendiImageUrl, imageUrl and thumbnailUrl; each is set on
	 * its own and none is derived from another.
	 */
	private String noDomainImageUrl;
	private String bendiImageUrl;
	/**
	 * Defaults to false and is read through getIsSleected.
	 */
	private boolean isSleected;
	private String imageUrl;
	private String materialName;
	/**
	 * A String, so it goes to a TextView as is but must be parsed before any arithmetic.
	 */
	private String beUseCount;
	private String thumbnailUrl;
	private String imageName;

	public String getNoDomainImageUrl() {
		return noDomainImageUrl;
	}

	public void setNoDomainImageUrl(String noDomainImageUrl) {
		this.noDomainImageUrl = noDomainImageUrl;
	}

	public String getBendiImageUrl() {
		return bendiImageUrl;
	}

	public void setBendiImageUrl(String bendiImageUrl) {
		this.bendiImageUrl = bendiImageUrl;
	}

	public boolean getIsSleected() {
		return isSleected;
	}

	public void setIsSleected(boolean isSleected) {
		this.isSleected = isSleected;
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

	public String getBeUseCount() {
		return beUseCount;
	}

	public void setBeUseCount(String beUseCount) {
		this.beUseCount = beUseCount;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
