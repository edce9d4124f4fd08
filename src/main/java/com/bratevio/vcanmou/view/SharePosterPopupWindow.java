/*
 * Shares a poster's title and description with a link made from POSTER_URL and the poster's guid.
 * When a share button is tapped, it also reports the share to the server through getSharesDo,
 * using the mc_id and u_id stored in LoginInfo.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.view.View;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.ShareAndSpreadPreviewActivity;
import com.bratevio.vcanmou.adapter.entity.PosterGridItem;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiGetSharesDo;
import com.bratevio.vcanmou.session.info.LoginInfo;

/** 分享海报：标题、描述和海报页面地址；分享后计入海报的转发数 */
public class SharePosterPopupWindow extends SharePopupWindow_moreMessage {
	private PosterGridItem item;

	public SharePosterPopupWindow(Context context, View popupView, PosterGridItem item, View parent) {
		// The link is POSTER_URL followed directly by the guid, with no separator added.
		super(context, popupView, item.getTitle(), item.getDescription(), ShareAndSpreadPreviewActivity.POSTER_URL + item.getGuid());
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Runs right after the share has been started, not when it succeeds, and the empty
		// listener discards the response.
		if (v.getId() == R.id.share_weixin || v.getId() == R.id.share_weixin_circle) {
			HttpRequestController.getSharesDo(context, LoginInfo.getMc_id(context), LoginInfo.getU_id(context), "1", item.getP_id(),
					item.getGuid(), new HttpResponseListener<ApiGetSharesDo.ApiGetSharesDoResponse>() {
						@Override
						public void onResult(ApiGetSharesDo.ApiGetSharesDoResponse response) {
						}
					});
		}
	}
}
