/*
 * Bottom sheet that lets the user pick a text animation for a poster from a grid of six labelled
 * options. initData fills the grid through FontEditTextAdapter and passes the current
 * FontAndImageParamesUtil.fontAnimationIndex so the adapter can mark the present choice. A tap on
 * a grid item writes its position back to that static field, updates the adapter and closes the
 * window. The result is therefore shared static state rather than a callback. A tap on the
 * backdrop closes the window without changing the choice.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.FontEditImageAdapter;
import com.bratevio.vcanmou.adapter.FontEditTextAdapter;
import com.bratevio.vcanmou.utils.FontAndImageParamesUtil;

/**
 * 
 * 修改海报字体动画
 * 
 */
public class FontAnimationPopupWindow extends PopupWindow implements OnClickListener,OnItemClickListener {
	
	private View mRootView = null;
    private LinearLayout backGroundLayout;//背景布局
    
    private LinearLayout windowLayout;//window弹出的布局
    
    private GridView mTextGridview;//文字列表

	private Context context;
	
	FontEditImageAdapter fontEditimageAdapter = null;
	FontEditTextAdapter fontEditTextAdapter = null;
	
	public FontAnimationPopupWindow(Context context,View popupView) {
		super(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		this.context = context;
		mRootView = popupView;
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);

		// findView must run before initData, because initData sets the adapter on the grid that
		// findView looks up.
		findView();
		initData();
		initAnim();
	}

	private void findView() {
		
		mTextGridview = (GridView) mRootView.findViewById(R.id.font_edit_bg_text_grid);
		mTextGridview.setOnItemClickListener(this);
		
		backGroundLayout = (LinearLayout) mRootView.findViewById(R.id.font_wondow_backgroud_layout);
		windowLayout = (LinearLayout)  mRootView.findViewById(R.id.font_wondow_layout);
		// Tapping outside the panel dismisses the window and leaves fontAnimationIndex unchanged.
		backGroundLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}

	private void initAnim() {
		//弹出布局和背景布局动画
    	Animation windowAnimation = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);
    	windowLayout.startAnimation(windowAnimation);
    	
    	Animation backAnimation = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
    	backGroundLayout.startAnimation(backAnimation);
	}

	private void initData() {
		// A label's array position is the index that gets stored: 0 is 无 (none), and tapping the
		// last label, 淡入, stores 5.
		String[] gridTextArray = { "无" ,"左飞入","右飞入","上飞入","下飞入","淡入"};
		fontEditTextAdapter = new FontEditTextAdapter(context, R.layout.font_edit_text_item,  gridTextArray,FontAndImageParamesUtil.fontAnimationIndex);
		mTextGridview.setAdapter(fontEditTextAdapter);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This switches on the clicked item view's id, so each item layout's root must carry
		// font_edit_item_text_layout. Otherwise the tap is ignored and the window stays open.
		switch (view.getId()) {
		case R.id.font_edit_item_text_layout:
			// Written before dismiss, so the new index is already in place by the time the window
			// closes.
			FontAndImageParamesUtil.fontAnimationIndex = position;
			fontEditTextAdapter.setItemClickPositon(position);
			dismiss();
			break;
		default:
			break;
		}
	}
	
}
