/*
 * Holds a user's account contact fields and checks edited input against them. The four change
 * checks share one rule: null and the empty string count as the same value, so they report true
 * only when exactly one side is empty or when two non-empty strings differ. The three static
 * validators reject empty input first and then require the whole string to match a fixed pattern.
 * The five-argument constructor fills only id, qq, wechat, phone and address.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.text.TextUtils;

/**
 * 用户帐号信息
 */
public class Account {
	public int id;
	public String al_token;
	public String email;
	public String qq;
	public String wechat;
	public String phone;
	public String address;
	
	public Account() {
		super();
	}

	/**
	 * Leaves al_token and email null, so toString prints "null" for them until they are assigned.
	 */
	public Account(int id, String qq, String wechat, String phone,
			String address) {
		super();
		this.id = id;
		this.qq = qq;
		this.wechat = wechat;
		this.phone = phone;
		this.address = address;
	}

	@Override
	public String toString() {
		return "Account [id=" + id + ", al_token=" + al_token + ", email="
				+ email + ", qq=" + qq + ", wechat=" + wechat + ", phone="
				+ phone + ", address=" + address + "]";
	}

	// 内容是否发生变化
	public boolean isQQChanged(String qq) {
		// Example: stored qq null and argument "" gives false; stored "12345" and argument ""
		// gives true; "12345" against "54321" gives true.
		if (TextUtils.isEmpty(qq) && TextUtils.isEmpty(this.qq)) { // 都为空，没有发生变化
			return false;
		} else if (TextUtils.isEmpty(qq) || TextUtils.isEmpty(this.qq)) { // 其中一个为空，发生变化
			return true;
		} else {
			if (qq.equals(this.qq)) {
				return false;
			} else {
				return true;
			}
		}
	}

	public boolean isWeChatChanged(String wechat) {
		if (TextUtils.isEmpty(wechat) && TextUtils.isEmpty(this.wechat)) {
			return false;
		} else if (TextUtils.isEmpty(wechat) || TextUtils.isEmpty(this.wechat)) {
			return true;
		} else {
			if (wechat.equals(this.wechat)) {
				return false;
			} else {
				return true;
			}
		}
	}

	public boolean isPhoneChanged(String phone) {
		if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(this.phone)) {
			return false;
		} else if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(this.phone)) {
			return true;
		} else {
			if (phone.equals(this.phone)) {
				return false;
			} else {
				return true;
			}
		}
	}

	public boolean isAddressChanged(String address) {
		if (TextUtils.isEmpty(address) && TextUtils.isEmpty(this.address)) {
			return false;
		} else if (TextUtils.isEmpty(address) || TextUtils.isEmpty(this.address)) {
			return true;
		} else {
			if (address.equals(this.address)) {
				return false;
			} else {
				return true;
			}
		}
	}
	
	// 检验输入的QQ号码是否正确
	public static boolean isQQValid(String qq) {
		if (TextUtils.isEmpty(qq)) {
			return false;
		}
		// String.matches needs the whole input to fit, so "12345" passes while "1234",
		// "123456789012" and "12 345" all fail.
		return qq.matches("\\d{5,11}");
	}
	
	// 检验输入的微信号是否正确
	public static boolean isWeChatValid(String wechat) {
		if (TextUtils.isEmpty(wechat)) {
			return false;
		}
		// \w covers ASCII letters, digits and underscore, so "ab_1" passes while "a" and "a-b"
		// fail.
		return wechat.matches("\\w{2,16}");
	}
	
	// 检验输入的电话号码是否正确
	public static boolean isPhoneValid(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return false;
		}
		// Only 7 to 11 plain digits pass, so input with a leading "+", spaces or dashes is
		// rejected.
		return phone.matches("\\d{7,11}");
	}
	
}
