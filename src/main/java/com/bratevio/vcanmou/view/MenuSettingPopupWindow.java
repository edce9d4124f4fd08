/*
 * Shows a small wrap-content popup menu with two text options and reports the tapped one through
 * OrderSearchCallBack as 0 or 1. The popup only closes after reporting. It has no background
 * layout of its own, so it relies on outside touches to close.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

public class MenuSettingPopupWindow extends PopupWindow implements View.OnClickListener {
	// 根View
	private View mRootView = null;
	private TextView add_dishes_tv;
	private TextView batch_dishes_tv;
	private TextView this_month;
	private TextView this_week_tv;
	private TextView yesterday_tv;

	private RelativeLayout backGroundLayout;
	private LinearLayout windowLayout;

	private Context context;

	public MenuSettingPopupWindow(Context context, View view) {
		// Wrap-content sizing leaves the rest of the screen outside the popup, where a touch
		// closes it.
		super(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		mRootView = view;
		setOutsideTouchable(true);
		// The background drawable makes the outside-touch setting take effect on older Android
		// versions.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		findView();
		initData();
		initAnim();
	}

	// 初始化控件
	private void findView() {

		add_dishes_tv = (TextView) mRootView
				.findViewById(R.id.add_dishes_tv);
		add_dishes_tv.setOnClickListener(this);

		batch_dishes_tv = (TextView) mRootView
				.findViewById(R.id.batch_dishes_tv);
		batch_dishes_tv.setOnClickListener(this);

	}

	private void initAnim() {

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_dishes_tv:
			// Without a callback set, a tap does nothing: dismiss is inside the null check, so the
			// menu stays open.
			if(callback != null){
				callback.result(0);
				dismiss();
			}
			break;
			
		case R.id.batch_dishes_tv:
			if(callback != null){
				callback.result(1);
				dismiss();
			}
			break;	
		default:
			break;
		}
	}
	
	
	/**
	 * 菜单选项点击回调：0 添加菜品，1 批量菜品
	 */
	public interface OrderSearchCallBack {
		/**
		 * Receives 0 for add_dishes_tv and 1 for batch_dishes_tv.
		 */
		public void result(int type);
	}

	private OrderSearchCallBack callback;

	/**
	 * The field is read on each click, so the callback can be set or replaced at any time after
	 * construction.
	 */
	public void setOrderSearchCallBack(OrderSearchCallBack callback) {
		this.callback = callback;
	}

}
