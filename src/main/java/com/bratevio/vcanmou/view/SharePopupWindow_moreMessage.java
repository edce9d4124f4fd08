/*
 * Full-screen popup with two share targets that sends a title, text and link through Umeng's
 * ShareAction to WeChat friends or Moments, then shows a toast with the result. The public
 * constructor uses the app name, no description and the link from HomeStyleSettingActivity.h5Url.
 * Subclasses pass their own content through the protected constructor and may extend onClick.
 */
package com.bratevio.vcanmou.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.HomeStyleSettingActivity;
import com.bratevio.vcanmou.utils.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** 分享给好友（微信好友、朋友圈），默认分享餐厅的微主页 */
public class SharePopupWindow_moreMessage extends PopupWindow implements View.OnClickListener {
	/**
	 * Protected so subclasses can reuse the context and the share content, for example to send a
	 * request after a share.
	 */
	protected Context context;
	protected String title;
	protected String text;
	protected String url;

	public SharePopupWindow_moreMessage(Context context, View popupView) {
		this(context, popupView, context.getString(R.string.app_name), null,
				HomeStyleSettingActivity.h5Url(context));
	}

	/** 分享给定的标题、描述和地址 */
	protected SharePopupWindow_moreMessage(Context context, View popupView, String title, String text, String url) {
		super(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		this.context = context;
		this.title = title;
		this.text = text;
		this.url = url;
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		popupView.setOnClickListener(this);
		popupView.findViewById(R.id.share_weixin).setOnClickListener(this);
		popupView.findViewById(R.id.share_weixin_circle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_weixin:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.share_weixin_circle:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		}
		// Dismisses on every click, including the backdrop, after any share has been started.
		dismiss();
	}

	private void share(SHARE_MEDIA platform) {
		// context must be an Activity because ShareAction is built from one; the callback shows a
		// toast on success or on error and stays silent when the user cancels.
		new ShareAction((Activity) context).setPlatform(platform).withTitle(title).withText(text).withTargetUrl(url)
				.setCallback(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA platform) {
						Utils.toast(context, "分享成功");
					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						Utils.toast(context, "分享失败");
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
					}
				}).share();
	}
}
