/*
 * Action sheet for a featured poster, offering view, share and collect actions plus a return
 * button. findView looks up the buttons and the backdrop in the given layout, and initAnim slides
 * the panel up while the backdrop fades in. onClick maps each action button to a code for
 * EditFinePosterCallback and then closes the window. Return and backdrop taps close the window
 * without reporting anything.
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

/**
 * 
 * 类描述：精品海报操作
 * 
 */
public class FinePosterPopupWindow extends PopupWindow implements OnClickListener {
	
	private View mRootView = null;
	private EditFinePosterCallback mCallBack;
    private RelativeLayout backGroundLayout;//背景布局
    
    private LinearLayout windowLayout;//window弹出的布局
    
    /**
     * Codes sent to the callback: 1 view, 2 share, 3 collect. Share is 2 here but share_image is 1
     * in EditMyMaterialImagePopupWindow, so callers must compare against this class's constants.
     */
    public static final int SeePoster = 1;
    public static final int SharePoster = 2;
    public static final int CollectionPoster = 3;
    
    private Button mSeePoster;
    private Button mCollectionPoster;
    private Button mSharePoster;
    private Button mReturn;

	private Context context;
	
	public FinePosterPopupWindow(Context context,View popupView) {
		super(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		this.context = context;
		mRootView = popupView;
		this.setOutsideTouchable(true);
		// An empty background lets outside touches and the back key dismiss the window on older
		// platform releases.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);

		findView();
		initData();
		initAnim();
	}

	private void findView() {
		backGroundLayout = (RelativeLayout) mRootView.findViewById(R.id.edit_poster_wondow_backgroud_layout);
		windowLayout = (LinearLayout)  mRootView.findViewById(R.id.edit_poster_wondow_layout);
		
		// A backdrop tap closes the sheet and reports nothing to the callback.
		backGroundLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
		//弹出布局和背景布局动画
    	Animation windowAnimation = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);
    	windowLayout.startAnimation(windowAnimation);
    	
    	Animation backAnimation = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
    	backGroundLayout.startAnimation(backAnimation);
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		// In every reporting case the callback runs before dismiss. Ids not listed leave the
		// window open.
		switch (v.getId()) {
		case R.id.see_poster:
			// mCallBack is used without a null check, so setEditFinePosterCallback must run before
			// any action button is pressed.
			mCallBack.result(SeePoster);
			dismiss();
			break;
		case R.id.share_poster:
			mCallBack.result(SharePoster);
			dismiss();
			break;
		case R.id.collection_poster:
			mCallBack.result(CollectionPoster);
			dismiss();
			break;
		case R.id.edit_poster_return:
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface EditFinePosterCallback {
		public void result(int Type);
	}

	public void setEditFinePosterCallback(EditFinePosterCallback mCallBack) {
		this.mCallBack = mCallBack;
	}
	
	
}
