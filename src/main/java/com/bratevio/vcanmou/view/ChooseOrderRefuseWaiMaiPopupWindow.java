/*
 * Full-screen popup that lists three refusal reasons. Tapping one passes that button's label to
 * the callback, and any registered click, including the background and the return view, closes the
 * window. The panel starts its out_downtoup slide animation when the popup is built.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bratevio.vcanmou.R;

/** 拒绝外卖/打包订单时选择拒绝理由的弹窗 */
public class ChooseOrderRefuseWaiMaiPopupWindow extends PopupWindow implements View.OnClickListener {
	private WaiMaiJuJueCallBack mCallBack;

	public ChooseOrderRefuseWaiMaiPopupWindow(Context context, View mView) {
		// Focusable and full-screen, so the popup's own background view receives taps outside the
		// panel.
		super(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		mView.findViewById(R.id.edit_poster_wondow_backgroud_layout).setOnClickListener(this);
		mView.findViewById(R.id.choose_head_return).setOnClickListener(this);
		mView.findViewById(R.id.refuse_reason_1).setOnClickListener(this);
		mView.findViewById(R.id.refuse_reason_2).setOnClickListener(this);
		mView.findViewById(R.id.refuse_reason_3).setOnClickListener(this);
		mView.findViewById(R.id.edit_poster_wondow_layout)
				.startAnimation(AnimationUtils.loadAnimation(context, R.anim.out_downtoup));
	}

	public interface WaiMaiJuJueCallBack {
		public void result(String text);
	}

	public void setWaiMaiJuJueCallBack(WaiMaiJuJueCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refuse_reason_1:
		case R.id.refuse_reason_2:
		case R.id.refuse_reason_3:
			if (mCallBack != null) {
				// The reason sent is the button's own label, so editing the layout text changes
				// what is reported; these views must be Buttons for the cast.
				mCallBack.result(((Button) v).getText().toString());
			}
			break;
		}
		// Runs after the switch for every click, so tapping a reason both reports it and closes
		// the window.
		dismiss();
	}
}
