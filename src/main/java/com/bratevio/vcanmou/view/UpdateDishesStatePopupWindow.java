/*
 * A full-screen popup offers three dish-state buttons and a cancel button, and reports the tapped
 * state as a number through ChooseImageTyprCallback. The constructor uses the passed view as the
 * popup content, looks up its child views, and starts the entry animations. Tapping the backdrop
 * or cancel only dismisses the popup. The three state buttons call the callback first and then
 * dismiss.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bratevio.vcanmou.R;

// 更新菜单的菜品状态
public class UpdateDishesStatePopupWindow extends PopupWindow implements View.OnClickListener {
	
	/**
	 * The popup's own content view; all findViewById lookups are made inside it.
	 */
	private View mRootView = null;
	private Context context;
	private RelativeLayout backGroundLayout;
	private LinearLayout windowLayout;
	
	private Button dishes_state_stockout_btn, dishes_state_onsale_btn, dishes_state_to_btn, dishes_state_cancel_btn;
	
	public UpdateDishesStatePopupWindow(Context context, View parentView) {
		// parentView becomes the content, sized to fill the screen, and the final true makes the
		// popup focusable.
		super(parentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		this.context = context;
		this.mRootView = parentView;
		
		this.setOutsideTouchable(true);
		
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		this.setFocusable(true);

		// findView must run before initAnim, because the animations target the layouts it looks
		// up.
		this.findView();
		this.initData();
		this.initAnim();
	}
	
	private void findView() {
		backGroundLayout = (RelativeLayout) mRootView.findViewById(R.id.edit_poster_wondow_backgroud_layout);
		windowLayout = (LinearLayout) mRootView.findViewById(R.id.edit_poster_wondow_layout);
		// The backdrop fills the screen around the window, so tapping it closes the popup.
		backGroundLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UpdateDishesStatePopupWindow.this.dismiss();
			}
		});
		
		dishes_state_stockout_btn = (Button) mRootView.findViewById(R.id.dishes_state_stockout_btn);
		dishes_state_onsale_btn = (Button) mRootView.findViewById(R.id.dishes_state_onsale_btn);
		dishes_state_to_btn = (Button) mRootView.findViewById(R.id.dishes_state_to_btn);
		dishes_state_cancel_btn = (Button) mRootView.findViewById(R.id.dishes_state_cancel_btn);

		dishes_state_stockout_btn.setOnClickListener(this);
		dishes_state_onsale_btn.setOnClickListener(this);
		dishes_state_to_btn.setOnClickListener(this);
		dishes_state_cancel_btn.setOnClickListener(this);
	}
	
	/**
	 * Runs once from the constructor, so both animations are started before the popup is shown.
	 */
	private void initAnim() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);
		windowLayout.startAnimation(animation);
		animation = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
		backGroundLayout.startAnimation(animation);
	}
	
	private void initData() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		// mCitc must be set through setChooseImageTyprCallback before any state button is tapped;
		// otherwise these calls throw NullPointerException.
		case R.id.dishes_state_stockout_btn:
			mCitc.result(1);
			dismiss();
			break;
		case R.id.dishes_state_onsale_btn:
			mCitc.result(2);
			dismiss();
			break;
		case R.id.dishes_state_to_btn:
			mCitc.result(3);
			dismiss();
			break;
		case R.id.dishes_state_cancel_btn:
			dismiss();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Receives the chosen state code: 1, 2 or 3.
	 */
	private ChooseImageTyprCallback mCitc;
	

	public interface ChooseImageTyprCallback {
		/**
		 * value is 1 for stockout, 2 for on sale and 3 for the to button, as mapped in onClick.
		 */
		void result(int value);// 选择的菜品状态
	}
	
	/**
	 * @description 根据选择的菜品状态进行不同的操作
	 * @param citc
	 * @return void
	 */
	public void setChooseImageTyprCallback(ChooseImageTyprCallback citc) {
		this.mCitc = citc;
	}
}
