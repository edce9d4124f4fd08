/*
 * Subclasses Response with no members of its own.
 */
package com.bratevio.vcanmou.model;

public class UpdateTemplate extends Response{
	
}
