/*
 * Carries an uploaded image address in one public field.
 */
package com.bratevio.vcanmou.model;

public class UpLoadImage {

    public String imageUrl;
}
