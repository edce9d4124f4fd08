/*
 * Shows a full-screen popup that offers two preview styles for a poster plus a close option.
 * henxiang_text calls hengxiangResult and zongxiang_text calls zongxiangResult on
 * ChooseSeeTypeCallback, then the popup closes. close_text and a tap on the background layout only
 * close it. Construction binds the views, then starts out_downtoup on the window panel and
 * in_disappear on the background.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

/**
 * 选择海报的预览效果
 */
public class ChooseSeeTypePopupWindow extends PopupWindow implements View.OnClickListener{

	private View mRootView = null;
	private Context context;
	private RelativeLayout backGroundLayout;
	private LinearLayout windowLayout;
	private TextView henxiang_text,zongxiang_text,close_text;
	
	@SuppressWarnings("deprecation")
	public ChooseSeeTypePopupWindow(final Context context, View popupView) {
        // The popup fills the parent and is focusable, and the empty BitmapDrawable lets outside
        // touches and the back key dismiss it.
        super(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
        this.context = context ;
        mRootView = popupView;
        setOutsideTouchable(true) ;
        setBackgroundDrawable(new BitmapDrawable()) ;
        this.setFocusable(true);
        findView();
		initData();
		// initAnim needs the layouts from findView, so it must run after findView.
		initAnim();
    }
	
	private void findView(){
		backGroundLayout = (RelativeLayout) mRootView.findViewById(R.id.edit_poster_wondow_backgroud_layout);
		windowLayout = (LinearLayout) mRootView.findViewById(R.id.edit_poster_wondow_layout);
		// Tapping the background closes the popup without calling the callback.
		backGroundLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		henxiang_text = (TextView) mRootView.findViewById(R.id.henxiang_text);
		henxiang_text.setOnClickListener(this);
		zongxiang_text = (TextView) mRootView.findViewById(R.id.zongxiang_text);
		zongxiang_text.setOnClickListener(this);
		close_text = (TextView) mRootView.findViewById(R.id.close_text);
		close_text.setOnClickListener(this);
	}
	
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
		// The two preview choices need a callback set with setChooseSeeTypeCallback first, because
		// they call it directly. close_text works without one.
		switch (v.getId()) {
		case R.id.henxiang_text:
			mCitc.hengxiangResult();
			dismiss();
			break;
			
		case R.id.zongxiang_text:
			mCitc.zongxiangResult();
			dismiss();
			break;
			
		case R.id.close_text:
			dismiss();
			break;
		}
	}
	
	private ChooseSeeTypeCallback mCitc;
	
	/**
	 * The interface has one method per preview choice, and neither takes an argument, so the
	 * caller learns the choice only from which method runs.
	 */
	public interface ChooseSeeTypeCallback{
		void hengxiangResult();
		void zongxiangResult();
	}
	
	public void setChooseSeeTypeCallback(ChooseSeeTypeCallback t)
	{
		this.mCitc = t;
	}
	
}
