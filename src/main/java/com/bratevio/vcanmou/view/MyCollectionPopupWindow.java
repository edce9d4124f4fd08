/*
 * Shows a full-screen popup with three poster action buttons and a return button. The chosen
 * action is reported through CollectionEditPosterCallBack as one of the codes EditAndCreate,
 * Cancel or Release. The constructor runs findView before initAnim, since the animations use the
 * layouts that findView looks up. Every button closes the popup, whether or not a callback is set.
 * The return button and a tap on the background close it without reporting anything.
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

public class MyCollectionPopupWindow extends PopupWindow implements View.OnClickListener {
	// 根View
	private View mRootView = null;

	private RelativeLayout backGroundLayout;
	private LinearLayout windowLayout;
	
	private Button mEditAndCreatePoster;
	private Button mCancelPoster;
	private Button mReleaseCollectionPoster;
	private Button mReturn;
	
	/**
	 * These codes, 1 to 3, are what result() receives, whatever its parameter name suggests.
	 */
	public static final int EditAndCreate = 1;
	public static final int Cancel = 2;
	public static final int Release = 3;

	private Context context;

	public MyCollectionPopupWindow(Context context, View view) {
		// Filling the screen means outside touches never occur, so the background layout is the
		// tap-to-close area.
		super(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		this.context = context;
		mRootView = view;
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		findView();
		initData();
		initAnim();
	}

	// 初始化控件
	private void findView() {
		backGroundLayout = (RelativeLayout) mRootView
				.findViewById(R.id.edit_poster_wondow_backgroud_layout);
		windowLayout = (LinearLayout) mRootView
				.findViewById(R.id.edit_poster_wondow_layout);
		// A background tap closes the popup without calling the callback.
		backGroundLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Each ID must exist in the inflated layout; if one is missing, findViewById returns null
		// and the setOnClickListener calls below throw.
		mEditAndCreatePoster = (Button)mRootView.findViewById(R.id.edit_and_create_poster);
		mCancelPoster = (Button)mRootView.findViewById(R.id.cancel_poster);
		mReleaseCollectionPoster = (Button)mRootView.findViewById(R.id.release_collection_poster);
		mReturn = (Button)mRootView.findViewById(R.id.edit_poster_return);
		
		mEditAndCreatePoster.setOnClickListener(this);
		mCancelPoster.setOnClickListener(this);
		mReleaseCollectionPoster.setOnClickListener(this);
		mReturn.setOnClickListener(this);
	}

	private void initAnim() {
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.out_downtoup);
		windowLayout.startAnimation(anim);
		Animation disAnim = AnimationUtils.loadAnimation(context,
				R.anim.in_disappear);
		backGroundLayout.startAnimation(disAnim);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {



	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Return only closes the popup and reports nothing.
		case R.id.edit_poster_return:
			dismiss();
			break;
		case R.id.edit_and_create_poster:
			// dismiss sits outside the null check, so the popup closes even when no callback is
			// set.
			if (mCallBack != null) {
				mCallBack.result(EditAndCreate);
			}
			dismiss();
			break;
		case R.id.cancel_poster:
			if (mCallBack != null) {
				mCallBack.result(Cancel);
			}
			dismiss();
			break;
		case R.id.release_collection_poster:
			if (mCallBack != null) {
				mCallBack.result(Release);
			}
			dismiss();
			break;
		default:
			break;
		}

	}
	
	public interface CollectionEditPosterCallBack
	{
		public void result(int position);
	} 
	
	private CollectionEditPosterCallBack mCallBack;

	/**
	 * Stores the callback that later clicks read. With null, the buttons still close the popup but
	 * report nothing.
	 */
	public void setCollectionEditPosterCallBaack(CollectionEditPosterCallBack callback) {
		mCallBack = callback;
	}
}
