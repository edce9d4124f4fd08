package com.bratevio.vcanmou.view;

import android.content.Context;
import android.view.View;

import com.bratevio.vcanmou.activity.ShareAndSpreadPreviewActivity;
import com.bratevio.vcanmou.adapter.entity.PosterGridItem;

/** 分享海报：标题、描述和海报页面地址 */
public class SharePosterPopupWindow extends SharePopupWindow_moreMessage {

	public SharePosterPopupWindow(Context context, View popupView, PosterGridItem item, View parent) {
		super(context, popupView);
		title = item.getTitle();
		text = item.getDescription();
		url = ShareAndSpreadPreviewActivity.POSTER_URL + item.getGuid();
	}
}
