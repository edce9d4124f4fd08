/*
 * Extends Response with one public poster ID field.
 */
package com.bratevio.vcanmou.model;

public class UpdatePoster extends Response{

	public String P_ID;
	
}
