/*
 * Opens a poster preview in the parent web screen. The URL is POSTER_URL plus the item's guid, and
 * the item's title is the screen title.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;

import com.bratevio.vcanmou.adapter.entity.PosterGridItem;

/** 海报预览：在网页中显示服务器上的海报页面 */
public class ShareAndSpreadPreviewActivity extends MyInfoWebViewActivity {
	public static final String POSTER_URL = "http://wap.poster-app.example/poster.html?guid=";

	public static void actionStart(Context context, PosterGridItem item, int type) {
		Intent intent = new Intent(context, ShareAndSpreadPreviewActivity.class);
		intent.putExtra("url", POSTER_URL + item.getGuid());
		intent.putExtra("titleName", item.getTitle());
		context.startActivity(intent);
	}
}
