/*
 * Declares an empty class with no fields or methods.
 */
package com.bratevio.vcanmou.model;

public class PosterPageNum {
}
