/*
 * Wraps a list of EditUpLoadImageListItem so the whole list can be passed where a Serializable
 * object is required. Serializing succeeds at runtime only if the list and its elements are
 * serializable too.
 */
package com.bratevio.vcanmou.adapter.entity;

import java.io.Serializable;
import java.util.List;

public class EditUpLoadImageListItemList  implements Serializable {
	private List<EditUpLoadImageListItem> itemList;

	public List<EditUpLoadImageListItem> getItemList() {
		return itemList;
	}

	public void setItemList(List<EditUpLoadImageListItem> itemList) {
		this.itemList = itemList;
	}

}
