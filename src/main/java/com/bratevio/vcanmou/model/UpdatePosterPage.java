/*
 * Extends Response with one public page ID field.
 */
package com.bratevio.vcanmou.model;

public class UpdatePosterPage extends Response{

	public String PP_ID;
	
}
