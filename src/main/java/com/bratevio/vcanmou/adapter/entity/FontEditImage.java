/*
 * Holds a single int image id with a getter and setter.
 */
package com.bratevio.vcanmou.adapter.entity;

/** 文字/图片编辑弹窗中的图片选项 */
public class FontEditImage {
	private int imageId;

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
}
