/*
 * Holds an image's path, name and edit time as plain strings. It is Serializable, so items can be
 * put in an Intent or Bundle; that works because every field is a String.
 */
package com.bratevio.vcanmou.adapter.entity;

import java.io.Serializable;

/** 待上传图片的数据项：本地路径、名字、时间 */
public class EditUpLoadImageListItem implements Serializable {
	private String imageUrl;
	private String imageName;
	private String editTime;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getEditTime() {
		return editTime;
	}

	public void setEditTime(String editTime) {
		this.editTime = editTime;
	}
}
