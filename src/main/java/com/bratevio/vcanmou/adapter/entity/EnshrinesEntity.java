/*
 * Holds a single string identifier with a getter and setter.
 */
package com.bratevio.vcanmou.adapter.entity;

public class EnshrinesEntity {
	private String E_ID;

	public String getE_ID() {
		return E_ID;
	}

	public void setE_ID(String e_ID) {
		E_ID = e_ID;
	}


}
