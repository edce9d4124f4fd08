/*
 * Builds a full-screen popup in which the user picks one of seven font sizes from a grid,
 * recording the choice in the static FontAndImageParamesUtil.fontSizeIndex. The constructor looks
 * up the grid and both layouts inside the supplied view, fills the grid from FONT_SIZES and starts
 * the entry animations. A tap on a size item or on the backdrop dismisses the window.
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

public class FontSizePopupWindow extends PopupWindow implements
		OnClickListener, OnItemClickListener {
	private Context context;
	private View mRootView = null;
	private GridView mTextGridview;
	FontEditImageAdapter fontEditimageAdapter = null;
	FontEditTextAdapter fontEditTextAdapter = null;
	private LinearLayout backGroundLayout;  //背景布局
	private LinearLayout windowLayout;      //窗口布局

	public FontSizePopupWindow(Context context, View parent) {
		// The passed view becomes the popup's content, filling the screen in both directions; the
		// true flag makes the window focusable from the start.
		super(parent, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		this.context = context;
		this.mRootView = parent;

		// 设置点击窗口外边窗口消失
		this.setOutsideTouchable(true);
		// PopupWindow relies on a non-null background to react to outside touches and the back key
		// on older platform releases, so an empty drawable is supplied.
		this.setBackgroundDrawable(new BitmapDrawable());
		// 设置此参数获得焦点，否则无法点击
		this.setFocusable(true);

		// findView must run first, because initData and initAnim use the grid and layouts it looks
		// up; reversing the order would throw a NullPointerException.
		findView();
		initData();
		initAnim();
	}

	private void findView() {
		mTextGridview = (GridView) mRootView
				.findViewById(R.id.font_edit_bg_text_grid);
		mTextGridview.setOnItemClickListener(this);
		backGroundLayout = (LinearLayout) mRootView.findViewById(R.id.font_wondow_backgroud_layout); // 背景布局
		windowLayout = (LinearLayout) mRootView.findViewById(R.id.font_wondow_layout);  //窗口布局
		
		backGroundLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FontSizePopupWindow.this.dismiss();
			}
		});
		
	}

	private void initAnim() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);
		windowLayout.startAnimation(animation);
		animation = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
		backGroundLayout.startAnimation(animation);
	}

	/** 可选字号，按 FontAndImageParamesUtil.fontSizeIndex 取 */
	public static final String[] FONT_SIZES = { "16", "22", "24", "28", "38", "42", "56" };

	private void initData() {

		// The adapter is handed the current fontSizeIndex as its starting selection, so the
		// previously chosen size is passed in when the popup opens.
		fontEditTextAdapter = new FontEditTextAdapter(context,R.layout.font_edit_text_item, FONT_SIZES,FontAndImageParamesUtil.fontSizeIndex);
		mTextGridview.setAdapter(fontEditTextAdapter);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (view.getId()) {
		// Grid positions map straight onto FONT_SIZES, so tapping position 4 stores 4, meaning
		// "38".
		case R.id.font_edit_item_text_layout:
			// The static index outlives this popup and is read again by the next one's initData.
			FontAndImageParamesUtil.fontSizeIndex = position;
			fontEditTextAdapter.setItemClickPositon(position);
			dismiss();
			break;

		default:
			break;
		}

	}



}
