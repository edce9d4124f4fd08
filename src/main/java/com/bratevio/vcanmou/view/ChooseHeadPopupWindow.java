/*
 * Full-screen, focusable popup over a supplied layout that reports the chosen image source through
 * the callback: 1 for the camera item and 2 for the album item. Tapping the backdrop or the cancel
 * item only dismisses the popup.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.bratevio.vcanmou.R;

/** 选择图片来源（1拍照 / 2相册） */
public class ChooseHeadPopupWindow extends PopupWindow implements View.OnClickListener {

	private ChooseImageTyprCallback mCitc;

	@SuppressWarnings("deprecation")
	public ChooseHeadPopupWindow(Context context, View popupView) {
		super(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		setOutsideTouchable(true);
		// A non-null background lets outside touches and the back key dismiss a PopupWindow on
		// older Android versions.
		setBackgroundDrawable(new BitmapDrawable());
		popupView.setOnClickListener(this);
		popupView.findViewById(R.id.choose_camera_tv).setOnClickListener(this);
		popupView.findViewById(R.id.choose_album_tv).setOnClickListener(this);
		popupView.findViewById(R.id.choose_cancel_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismisses first on every click, so the window is already closed when the callback runs;
		// the callback must be set before the camera or album item is tapped.
		dismiss();
		switch (v.getId()) {
		case R.id.choose_camera_tv:
			mCitc.result(1);
			break;
		case R.id.choose_album_tv:
			mCitc.result(2);
			break;
		}
	}

	public interface ChooseImageTyprCallback {
		void result(int type);
	}

	public void setChooseImageTyprCallback(ChooseImageTyprCallback citc) {
		this.mCitc = citc;
	}
}
