/*
 * Full-screen popup with view, share and collect buttons for a poster, plus a return button. A tap
 * on one of the three action buttons reports a fixed code through the callback, then closes the
 * popup. The return button or a tap on the background only closes it. The constructor finds the
 * views in the supplied root layout, then starts slide-up and fade animations. The callback must
 * be set with setEditiveUserActFinePosterCallback before any action button is tapped.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bratevio.vcanmou.R;

public class ActiveUserPosterPopupWindow extends PopupWindow implements OnClickListener {

	private View mRootView = null;
	private Context context;
	private RelativeLayout backGroundLayout;
	private LinearLayout windowLayout;
	private Button mSeePoster;
	private Button mSharePoster;
	private Button mCollectionPoster;
	private Button mReturn;
	private EditiveUserActFinePosterCallback mCallBack;
	/**
	 * Codes passed to result(): 1 view the original, 2 forward to a friend, 3 collect.
	 */
	public static final int SeePoster = 1;
	public static final int SharePoster = 2;
	public static final int CollectionPoster = 3;

	@SuppressWarnings("deprecation")
	public ActiveUserPosterPopupWindow(Context context, View rootView) {
		// FILL_PARENT in both directions covers the screen, and true makes the popup focusable.
		super(rootView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

		this.context = context;
		mRootView = rootView;

		this.setOutsideTouchable(true);
		// A non-null background lets outside touches and the back key dismiss the popup.
		this.setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);

		// findView must run before initAnim, which animates the layouts it finds.
		findView();
		initData();
		initAnim();
	}

	private void findView() {
		// The root view must contain these ids, otherwise the lookups return null and the listener
		// setup fails.
		backGroundLayout = (RelativeLayout) mRootView.findViewById(R.id.edit_poster_wondow_backgroud_layout);
		windowLayout = (LinearLayout) mRootView.findViewById(R.id.edit_poster_wondow_layout);
		backGroundLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 按下时销毁PopupWindow
				dismiss();
			}
		});

		mSeePoster = (Button) mRootView.findViewById(R.id.see_poster);
		mCollectionPoster = (Button) mRootView.findViewById(R.id.collection_poster);
		mSharePoster = (Button) mRootView.findViewById(R.id.share_poster);
		mReturn = (Button) mRootView.findViewById(R.id.edit_poster_return);
		mSeePoster.setOnClickListener(this);
		mSharePoster.setOnClickListener(this);
		mCollectionPoster.setOnClickListener(this);
		mReturn.setOnClickListener(this);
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
		// Each action button calls the callback before dismiss, so the receiver runs while the
		// popup is still showing.
		switch (v.getId()) {

		case R.id.see_poster:// 查看原图
			mCallBack.result(SeePoster);
			dismiss();
			break;

		case R.id.share_poster:// 转发给好友
			mCallBack.result(SharePoster);
			dismiss();
			break;

		case R.id.collection_poster:// 收藏
			mCallBack.result(CollectionPoster);
			dismiss();
			break;

		case R.id.edit_poster_return:
			dismiss();
			break;
		}
	}

	/**
	 * 设置回调
	 * 
	 * @param callback
	 */
	public void setEditiveUserActFinePosterCallback(EditiveUserActFinePosterCallback callback) {
		mCallBack = callback;
	}

	/**
	 * 精品海报 操作回调
	 * 
	 */
	public interface EditiveUserActFinePosterCallback {
		/**
		 * 传入结果
		 * 
		 * @param index
		 */
		void result(int index);
	}
}
