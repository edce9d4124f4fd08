/*
 * Reuses the font colour popup for the background colour: it highlights the stored
 * fontBgColorIndex when built, and a tap saves the tapped position there and closes the popup.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.bratevio.vcanmou.utils.FontAndImageParamesUtil;

/** 文字背景颜色弹窗：与文字颜色弹窗同样的颜色，选中值存入 fontBgColorIndex */
public class FontBgColorPopupWindow extends FontColorPopupWindow {

	public FontBgColorPopupWindow(Context context, View parent) {
		super(context, parent);
		fontEditimageAdapter.setItemClickPositon(FontAndImageParamesUtil.fontBgColorIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FontAndImageParamesUtil.fontBgColorIndex = position;
		dismiss();
	}
}
