/*
 * Holds a merchant's id, name and logo image string. With no initialisers, each field is null
 * until its setter runs.
 */
package com.bratevio.vcanmou.adapter.entity;

public class HotMerchantsListItem {

	private String mc_ID;

	private String mc_Name;

	private String mc_LogoImage;

	public String getMc_ID() {
		return mc_ID;
	}

	public void setMc_ID(String mc_ID) {
		this.mc_ID = mc_ID;
	}

	public String getMc_Name() {
		return mc_Name;
	}

	public void setMc_Name(String mc_Name) {
		this.mc_Name = mc_Name;
	}

	public String getMc_LogoImage() {
		return mc_LogoImage;
	}

	public void setMc_LogoImage(String mc_LogoImage) {
		this.mc_LogoImage = mc_LogoImage;
	}

}
