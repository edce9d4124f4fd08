/*
 * Holds one restaurant's profile as public fields, most of them strings that start empty, with
 * getters and setters, and sorts restaurants so that owned ones come first. Two change checks
 * compare a proposed name or summary against the stored one and treat null and empty text as the
 * same value.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.text.TextUtils;

public class Restaurant implements Comparable<Restaurant>{
	public int id; 
	public String key = "";
	public String name = "";
	public String logo = "";
	public String host = "";
	public boolean owner;
	public String summary = "";
	public String role = "";
	public String a_id = "";
	public String a_code = "";
	public String sa_name = "";
	public String node = "";
	/**
	 * Unlike the string fields this array has no default, so it stays null until setPower is
	 * called.
	 */
	public String[] power;

	
	public String[] getPower() {
		return power;
	}
	public void setPower(String[] power) {
		this.power = power;
	}
	public Restaurant(){}
	/**
	 * Fields not passed here keep their defaults: empty strings, owner false and a null power
	 * array.
	 */
	public Restaurant(int mId , String mName , String mSummary){
		this.id = mId;
		this.name = mName;
		this.summary = mSummary;
	}
	
	public Restaurant(int id, String key, String name, String host, String role, String a_id) {
		this.id = id;
		this.key = key;
		this.name = name;
		this.host = host;
		this.role = role;
		this.a_id = a_id;
	}
	
	public String getNode() {
		return node;
	}
	public void setNode(String node) {
		this.node = node;
	}
	public String getA_code() {
		return a_code;
	}
	public void setA_code(String a_code) {
		this.a_code = a_code;
	}
	public String getSa_name() {
		return sa_name;
	}
	public void setSa_name(String sa_name) {
		this.sa_name = sa_name;
	}
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public String getA_id() {
		return a_id;
	}
	public void set_Aid(String a_id) {
		this.a_id = a_id;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	// 餐厅域名Host
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	// 是否是餐厅的Owner
	public boolean isOwner() {
		return owner;
	}
	public void setOwner(boolean owner) {
		this.owner = owner;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	/**
	 * Orders owners before non-owners, then by ascending id within each group; it never returns 0,
	 * so equal ids give 1. Example: owner id 7 against non-owner id 2 gives -1, so id 7 sorts
	 * first.
	 */
	@Override
	public int compareTo(Restaurant another) {
		if(this.owner && another.owner){
			return this.id >= another.id ? 1 : -1 ;
		}else if(this.owner && !another.owner){
			return -1; 
		}else if(!this.owner &&  another.owner){
			return 1;
		}
		return this.id >= another.id ? 1 : -1 ;
	}

	@Override
	public String toString() {
		return "Restaurant [id=" + id + ", key=" + key + ", name=" + name
				+ ", logo=" + logo + ", host=" + host + ", owner=" + owner
				+ ", summary=" + summary + "]";
	}
	
	/**
	 * 判断餐厅名称是否有修改
	 * @param newName
	 * @return true 餐厅名称有修改
	 */
	public boolean isNameChanged(String newName){
		// Null and empty count as equal here through TextUtils.isEmpty. Examples: stored "" with
		// null gives false; stored "A" with "A" gives false; stored "A" with "" or "B" gives true,
		// and so does stored "" with "B".
		boolean isChanged = false;
		if(TextUtils.isEmpty(newName) && TextUtils.isEmpty(this.name)){
			//两者都为空,表示没有修改餐厅名称
			return false;
		}else if(!TextUtils.isEmpty(newName) && !TextUtils.isEmpty(this.name)){
			//餐厅之前的名称和修改后的名称都不为空
			if(newName.equals(this.name)){
				//餐厅的名称没有修改
				return false;
			}
		}
		isChanged = true;
		return isChanged;
	}
	
	/**
	 * 判断餐厅简介是否有修改
	 * @param newSummary
	 * @return true 餐厅简介有修改
	 */
	public boolean isSummaryChanged(String newSummary){
		// Same rule as isNameChanged, applied to summary: only two empty texts or two equal
		// non-empty texts count as unchanged.
		boolean isChanged = false;
		if(TextUtils.isEmpty(newSummary) && TextUtils.isEmpty(this.summary)){
			//两者都为空,表示没有修改餐厅简介
			return false;
		}else if(!TextUtils.isEmpty(newSummary) && !TextUtils.isEmpty(this.summary)){
			//餐厅之前的简介和修改后的简介都不为空
			if(newSummary.equals(this.summary)){
				//餐厅的简介没有修改
				return false;
			}
		}
		isChanged = true;
		return isChanged;
	}
}
