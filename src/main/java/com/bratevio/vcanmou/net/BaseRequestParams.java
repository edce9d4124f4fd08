/*
 * Each request's parameter class subclasses this and renders its values as one string.
 */
package com.bratevio.vcanmou.net;

public abstract class BaseRequestParams {

	public abstract String generateRequestParams();

}
