/*
 * Gathers eight registration values as strings, each starting empty, with a getter and setter
 * apiece and no validation. It implements Serializable so an instance can be written to and read
 * back from a Java object stream.
 */
package com.bratevio.vcanmou.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * fields changes that value, and copies serialized before the change then fail to read back.
 */
public class YDERegRestInfo implements Serializable{

	private String phone = "";
	private String code = "";
	private String restName = "";
	private String restAccount = "";
	private String pwd = "";
	private String restAddress = "";
	private String restContactPerson = "";
	private String wxUnionID = "";
	
	public String getWxUnionID() {
		return wxUnionID;
	}

	public void setWxUnionID(String wxUnionID) {
		this.wxUnionID = wxUnionID;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getRestName() {
		return restName;
	}

	public void setRestName(String restName) {
		this.restName = restName;
	}

	public String getRestAccount() {
		return restAccount;
	}

	public void setRestAccount(String restAccount) {
		this.restAccount = restAccount;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getRestAddress() {
		return restAddress;
	}

	public void setRestAddress(String restAddress) {
		this.restAddress = restAddress;
	}

	public String getRestContactPerson() {
		return restContactPerson;
	}

	public void setRestContactPerson(String restContactPerson) {
		this.restContactPerson = restContactPerson;
	}

}
