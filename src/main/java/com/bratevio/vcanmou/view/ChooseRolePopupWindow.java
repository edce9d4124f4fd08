/*
 * Shows a full-screen popup for picking one of two user roles. Tapping role_dianzhang_tv reports
 * "1" and tapping role_dianyuan_tv reports "2" through ChooseRoleCallback, then the popup closes.
 * Tapping role_layout closes it without a result. The callback must be set with
 * setChooseRoleCallback before a role is tapped, because onClick calls it directly.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

/**
 * 选择用户角色类型
 */
public class ChooseRolePopupWindow extends PopupWindow implements View.OnClickListener{

	private View mRootView = null;
	private Context context;
	private LinearLayout role_layout;
	private LinearLayout windowLayout;
	private TextView  role_dianzhang_tv,role_dianyuan_tv;
	
	@SuppressWarnings("deprecation")
	public ChooseRolePopupWindow(final Context context, View popupView) {
        // The popup covers the screen and is focusable, and the empty background below allows
        // dismissal by outside touch and the back key.
        super(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
        this.context = context ;
        mRootView = popupView;
        setOutsideTouchable(true) ;
        setBackgroundDrawable(new BitmapDrawable()) ;
        this.setFocusable(true);
        findView();
		initData();
		// initAnim comes after findView because it animates the layouts that findView looks up.
		initAnim();
    }
	
	private void findView(){
		role_layout = (LinearLayout) mRootView.findViewById(R.id.role_layout);
		role_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		windowLayout = (LinearLayout) mRootView.findViewById(R.id.windowLayout);
		role_dianzhang_tv = (TextView) mRootView.findViewById(R.id.role_dianzhang_tv);
		role_dianyuan_tv = (TextView) mRootView.findViewById(R.id.role_dianyuan_tv);
		role_dianzhang_tv.setOnClickListener(this);
		role_dianyuan_tv.setOnClickListener(this);
	}
	
	/**
	 * Slides windowLayout with out_downtoup and runs in_disappear on the surrounding role_layout
	 * at the same time.
	 */
	private void initAnim() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);
		windowLayout.startAnimation(animation);
		
		animation = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
		role_layout.startAnimation(animation);
	}

	
	private void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// The role is passed as a string code, "1" or "2", rather than as a view or index.
		case R.id.role_dianzhang_tv:
			mCitc.result("1");
			dismiss();
			break;
			
		case R.id.role_dianyuan_tv:
			mCitc.result("2");
			dismiss();
			break;
		}
	}
	
	private ChooseRoleCallback mCitc;
	
	public interface ChooseRoleCallback{
		void result(String role_type);
	}
	
	public void setChooseRoleCallback(ChooseRoleCallback t)
	{
		this.mCitc = t;
	}
}
