/*
 * Full-screen popup with two actions for a published poster: the cancel-publish item calls
 * quexiaofabuResult and the preview item calls seeResult, and then the window closes. A callback
 * must be set through setChooseFabuCallbackk before either item is tapped; the backdrop only
 * dismisses the popup.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.bratevio.vcanmou.R;

/** 已发布海报的操作：取消发布、预览 */
public class ChoosePosterFabuEditWindow extends PopupWindow implements View.OnClickListener {
	private ChooseFabuCallback mCallback;

	public ChoosePosterFabuEditWindow(Context context, View popupView) {
		super(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		popupView.setOnClickListener(this);
		popupView.findViewById(R.id.quxiao_fabu_text).setOnClickListener(this);
		popupView.findViewById(R.id.see_text).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quxiao_fabu_text:
			mCallback.quexiaofabuResult();
			break;
		case R.id.see_text:
			mCallback.seeResult();
			break;
		}
		// Every click, including a tap on the backdrop, ends here, so the window closes after the
		// callback returns.
		dismiss();
	}

	public interface ChooseFabuCallback {
		void quexiaofabuResult();
		void seeResult();
	}

	public void setChooseFabuCallbackk(ChooseFabuCallback callback) {
		this.mCallback = callback;
	}
}
