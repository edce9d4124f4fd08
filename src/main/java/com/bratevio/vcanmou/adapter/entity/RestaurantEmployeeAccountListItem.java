/*
 * Holds one employee account row: ids, phone, name, position, account, email, head image and
 * another id/name pair. All fields start as empty strings. Being Serializable with only String
 * fields, it can be written out whole. Only the email and phone setters clean their input; every
 * other setter stores its argument unchanged.
 */
package com.bratevio.vcanmou.adapter.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class RestaurantEmployeeAccountListItem implements Serializable {
	private String u_id = "";
	private String employeePhone = "";
	private String employeeName = "";// 员工名字
	private String employeePosition = "";
	private String mc_id = "";
	private String u_Account = "";
	private String u_Email = "";
	private String u_HeardImage = "";
	private String ab_ID = "";
	private String ab_UserName = "";

	public String getAb_ID() {
		return ab_ID;
	}

	public void setAb_ID(String ab_ID) {
		this.ab_ID = ab_ID;
	}

	public String getAb_UserName() {
		return ab_UserName;
	}

	public void setAb_UserName(String ab_UserName) {
		this.ab_UserName = ab_UserName;
	}

	public String getU_HeardImage() {
		return u_HeardImage;
	}

	public void setU_HeardImage(String u_HeardImage) {
		this.u_HeardImage = u_HeardImage;
	}

	public String getU_Email() {
		return u_Email;
	}

	public void setU_Email(String u_Email) {

		this.u_Email = u_Email != null && !TextUtils.isEmpty(u_Email)&& u_Email.equals("null")? "" : u_Email;

	}

	public String getU_Account() {
		return u_Account;
	}

	public void setU_Account(String u_Account) {
		this.u_Account = u_Account;
	}

	public String getMc_id() {
		return mc_id;
	}

	public void setMc_id(String mc_id) {
		this.mc_id = mc_id;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getEmployeePhone() {
		return employeePhone;
	}

	public void setEmployeePhone(String employeePhone) {

		// Applies the same rule as the email setter: the text "null" becomes "", and other values,
		// including null itself, pass through.
		this.employeePhone = employeePhone != null && !TextUtils.isEmpty(employeePhone)&& employeePhone.equals("null")? "" : employeePhone;

	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	/**
	 * The getter and setter names use the spelling "Poition", but the field is employeePosition.
	 * Callers must use the accessor spelling.
	 */
	public String getEmployeePoition() {
		return employeePosition;
	}

	public void setEmployeePoition(String employeePoition) {
		this.employeePosition = employeePoition;
	}
}
