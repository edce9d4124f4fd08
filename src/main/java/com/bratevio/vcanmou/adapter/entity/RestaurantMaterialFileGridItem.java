/*
 * Extends MaterialFileGridItem and overrides each accessor to read and write this class's own
 * private fields. Values set through an instance of this class are therefore kept here rather than
 * in whatever the superclass stores. Each field keeps a material image URL, name, use count as
 * text, a local image path, a URL without its domain, and a selection flag.
 */
package com.bratevio.vcanmou.adapter.entity;

public class RestaurantMaterialFileGridItem extends MaterialFileGridItem {

	private String imageUrl;

	private String materialName;

	private String beUseCount;

	private String bendiImageUrl;

	@Override
	public String getNoDomainImageUrl() {
		return noDomainImageUrl;
	}

	@Override
	public void setNoDomainImageUrl(String noDomainImageUrl) {
		this.noDomainImageUrl = noDomainImageUrl;
	}

	/**
	 * Although it is declared between methods, this is an ordinary instance field, null until
	 * setNoDomainImageUrl is called.
	 */
	private String noDomainImageUrl;

	@Override
	public String getBendiImageUrl() {
		return bendiImageUrl;
	}

	@Override
	public void setBendiImageUrl(String bendiImageUrl) {
		this.bendiImageUrl = bendiImageUrl;
	}

	/**
	 * Starts false, so a new item is unselected until setIsSleected(true) is called.
	 */
	private boolean isSleected = false;

	@Override
	public boolean getIsSleected() {
		return isSleected;
	}

	@Override
	public void setIsSleected(boolean isSleected) {
		this.isSleected = isSleected;
	}

	@Override
	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public String getMaterialName() {
		return materialName;
	}

	@Override
	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	@Override
	public String getBeUseCount() {
		return beUseCount;
	}

	@Override
	public void setBeUseCount(String beUseCount) {
		this.beUseCount = beUseCount;
	}
}
