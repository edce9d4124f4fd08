/*
 * A data holder for one staff sub-account, filled through setters and read back through getters.
 * The id is a long and every other field is a string.
 */
package com.bratevio.vcanmou.statisticalreport;

/** 餐厅员工子账号（restaurant/account/search.json 的 accounts 项） */
public class SubAccount {

	private long id;
	private String code;
	private String name;
	private String avatar;
	private String role;
	private String state;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * code can be set, but this class offers no getter for it.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
