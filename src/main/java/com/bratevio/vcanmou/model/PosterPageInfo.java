/*
 * Holds the state of one poster page: its ID, background image address, order and plate
 * bookkeeping. It does this with plain getters and setters that do no checks. Every string field
 * starts empty except the order, which starts as "0", so a fresh page returns no null from its
 * getters.
 */
package com.bratevio.vcanmou.model;

public class PosterPageInfo {
	// 页ID
	private String PP_ID = "";
	// 背景图片地址
	private String PP_BackImageUrl = "";
	// 页元素最大序号 即 序号+1
	private int maxPlateIndex = 0;
	// 是否已经成功初始化过部分板块 虚线背景(默认为false  代表未初始化) 
	private boolean isInitPlate = false;
	//页序号
	private String ppOrder = "0";
	
	public String getPpOrder() {
		return ppOrder;
	}
	public void setPpOrder(String ppOrder) {
		this.ppOrder = ppOrder;
	}
	public boolean getIsInitPlate(){
		return this.isInitPlate;
	}
	public void setIsInitPlate(boolean isInitPlate){
		this.isInitPlate = isInitPlate;
	}
	public int getMaxPlateIndex() {
		return maxPlateIndex;
	}
	public void setMaxPlateIndex(int maxPlateIndex) {
		this.maxPlateIndex = maxPlateIndex;
	}
	public String getPP_ID() {
		return PP_ID;
	}
	public void setPP_ID(String pP_ID) {
		PP_ID = pP_ID;
	}
	public String getPP_BackImageUrl() {
		return PP_BackImageUrl;
	}
	public void setPP_BackImageUrl(String pP_BackImageUrl) {
		PP_BackImageUrl = pP_BackImageUrl;
	}
}
