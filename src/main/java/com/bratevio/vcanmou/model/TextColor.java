/*
 * Pairs a private int code with a private string value, with no accessors.
 */
package com.bratevio.vcanmou.model;

public class TextColor {

    private int code;
    private String value;

}
