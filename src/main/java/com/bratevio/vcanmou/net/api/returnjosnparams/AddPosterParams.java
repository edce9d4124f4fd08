/*
 * Holds one string key constant, P_ID, whose value matches its name.
 */
package com.bratevio.vcanmou.net.api.returnjosnparams;

public class AddPosterParams{
	public static final String P_ID = "P_ID";
}
