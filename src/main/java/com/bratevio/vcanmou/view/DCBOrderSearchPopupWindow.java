/*
 * Shows a small pop-up list of five date ranges: all, today, yesterday, this week and this month.
 * A tap on one reports index 0 to 4 through OrderSearchCallBack and then dismisses the popup. The
 * callback has to be set with setOrderSearchCallBack before the popup is used; with no callback, a
 * tap does nothing and the popup stays open.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

public class DCBOrderSearchPopupWindow extends PopupWindow implements View.OnClickListener {
	// 点餐宝弹出选择
	private View mRootView = null;
	private Context context;
	private TextView all_tv;
	private TextView today_tv;
	private TextView yesterday_tv;
	private TextView this_week_tv;
	private TextView this_month;
	private LinearLayout windowLayout;
	private RelativeLayout backGroundLayout;

	@SuppressWarnings("deprecation")
	public DCBOrderSearchPopupWindow(Context context, View rootView) {

		// The popup wraps its content instead of covering the screen, and it is focusable.
		super(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		mRootView = rootView;
		this.setOutsideTouchable(true);
		// Without a background drawable, outside touches would not dismiss the popup.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		findView();
		initData();
		initAnim();
	}

	private void findView() {
		// 全部
		all_tv = (TextView) mRootView.findViewById(R.id.all_tv);
		all_tv.setOnClickListener(this);
		// 今天
		today_tv = (TextView) mRootView.findViewById(R.id.today_tv);
		today_tv.setOnClickListener(this);
		// 昨天
		yesterday_tv = (TextView) mRootView.findViewById(R.id.yesterday_tv);
		yesterday_tv.setOnClickListener(this);
		// 这周
		this_week_tv = (TextView) mRootView.findViewById(R.id.this_week_tv);
		this_week_tv.setOnClickListener(this);
		// 这月
		this_month = (TextView) mRootView.findViewById(R.id.this_month);
		this_month.setOnClickListener(this);
	}

	private void initData() {

	}

	private void initAnim() {

	}

	@Override
	public void onClick(View v) {
		// Each label maps to a fixed index: 0 all, 1 today, 2 yesterday, 3 this week, 4 this
		// month.
		switch (v.getId()) {
		// 全部
		case R.id.all_tv:
			// dismiss sits inside the null check, so the popup closes only after a callback has
			// received the index.
			if (callback != null) {
				callback.result(0);
				DCBOrderSearchPopupWindow.this.dismiss();
			}
			break;
		//今天
		case R.id.today_tv:
			if (callback != null) {
				callback.result(1);
				DCBOrderSearchPopupWindow.this.dismiss();
			}
			break;
		// 昨天
		case R.id.yesterday_tv:
			if (callback != null) {
				callback.result(2);
				DCBOrderSearchPopupWindow.this.dismiss();
			}
			break;
		// 这周
		case R.id.this_week_tv:
			if (callback != null) {
				callback.result(3);
				DCBOrderSearchPopupWindow.this.dismiss();
			}
			break;
		// 本月
		case R.id.this_month:
			if (callback != null) {
				callback.result(4);
				DCBOrderSearchPopupWindow.this.dismiss();
			}
			break;
		}
	}

	/**
	 * Set by the owner; it stays null until setOrderSearchCallBack is called.
	 */
	private OrderSearchCallBack callback;

	public void setOrderSearchCallBack(OrderSearchCallBack callback) {
		this.callback = callback;
	}

	/**
	 * The index the owner receives is 0 to 4, as mapped in onClick.
	 */
	public interface OrderSearchCallBack {
		void result(int index);
	}
}
