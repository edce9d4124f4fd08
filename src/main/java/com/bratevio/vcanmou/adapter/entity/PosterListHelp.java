/*
 * Declares an empty class with no fields or methods.
 */
package com.bratevio.vcanmou.adapter.entity;

public class PosterListHelp {

}
