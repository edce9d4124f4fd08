/*
 * Reuses the takeaway refusal popup for reservation orders; JuJueCallBack is the same callback
 * type under another name, and setJuJueCallBack stores it through the parent setter.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.view.View;

/** 拒绝预订订单时选择拒绝理由的弹窗 */
public class ChooseOrderRefuseYuDingPopupWindow extends ChooseOrderRefuseWaiMaiPopupWindow {

	public ChooseOrderRefuseYuDingPopupWindow(Context context, View mView) {
		super(context, mView);
	}

	public interface JuJueCallBack extends WaiMaiJuJueCallBack {
	}

	public void setJuJueCallBack(JuJueCallBack callBack) {
		setWaiMaiJuJueCallBack(callBack);
	}
}
