/*
 * Shows a full-screen popup with two add buttons, dish_menu_add and saoma_dish_add, plus a return
 * button. The constructor finds the views and wires the clicks, then starts the slide-up animation
 * for the button group and the backdrop animation. A choice is reported as DISH_MENU or SAOMA_DISH
 * through the ChooseAddDishTypeCallback, if one is set, and the window then dismisses. The return
 * button or a tap on the backdrop dismisses the window with no result.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bratevio.vcanmou.R;

/**
 * 我的点餐中，添加菜式的弹窗
 * */
public class ChooseAddDishTypePopupWindow extends PopupWindow implements View.OnClickListener {
	private View mRootView = null;
	private RelativeLayout backGroundLayout;
	private LinearLayout windowLayout;
	private Context context;
	private Button dish_menu_add;
	private Button saoma_dish_add;
	private Button mReturn;
	
	public static final int DISH_MENU = 1;
	public static final int SAOMA_DISH = 2;
	
	public ChooseAddDishTypePopupWindow(Context text, View mView) {
		
		super(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		context = text;
		mRootView = mView;
		setOutsideTouchable(true);
		// A background drawable is set so that, together with setOutsideTouchable, touches outside
		// the content can dismiss the popup.
		this.setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		// 设置 view 监听
		findView();
		// 初始化数据
		initData();
		// 设置弹出动画
		initAnim();
	}

	/**
	 * The layout must contain all five ids. backGroundLayout and windowLayout are also used by
	 * initAnim, so this method has to run before it.
	 */
	private void findView() {
		backGroundLayout = (RelativeLayout) mRootView.findViewById(R.id.edit_poster_wondow_backgroud_layout);
		windowLayout = (LinearLayout) mRootView.findViewById(R.id.edit_poster_wondow_layout);	
		backGroundLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
		dish_menu_add = (Button) mRootView.findViewById(R.id.dish_menu_add);
		saoma_dish_add = (Button) mRootView.findViewById(R.id.saoma_dish_add);
		
		mReturn = (Button) mRootView.findViewById(R.id.choose_head_return);
		
		dish_menu_add.setOnClickListener(this);
		saoma_dish_add.setOnClickListener(this);
		mReturn.setOnClickListener(this);
		
		
	}

	/**
	 * May stay null; onClick checks it before reporting a choice.
	 */
	private ChooseAddDishTypeCallback mCitc;
	public void setChooseImageTyprCallback(ChooseAddDishTypeCallback citc) {
		this.mCitc = citc;
	}
	
	public interface ChooseAddDishTypeCallback {
		public void result(int result);
	}
	
	private void initAnim() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);  //底部往上移动效果
		windowLayout.startAnimation(animation); // 底下的按钮组
		animation = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
		backGroundLayout.startAnimation(animation);
	}

	private void initData() {

	}

	/**
	 * For the two add buttons the result is sent before dismiss, so the callback runs while the
	 * window is still open.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dish_menu_add:
			if (mCitc != null) {mCitc.result(DISH_MENU);}
			dismiss();
			break;
		case R.id.saoma_dish_add:
			if (mCitc != null) {mCitc.result(SAOMA_DISH);}
			dismiss();
			break;
		case R.id.choose_head_return:
			this.dismiss();
			break;
		default:
			break;
		}
	}
}
