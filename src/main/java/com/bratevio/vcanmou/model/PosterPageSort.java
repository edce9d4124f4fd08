/*
 * Adds nothing to Response and only gives it a distinct type.
 */
package com.bratevio.vcanmou.model;

public class PosterPageSort extends Response{
}
