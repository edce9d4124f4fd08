/*
 * Full-screen help overlay that pages through seven help images, showing each one as the
 * background of its root view. Each tap on the root moves on by one image, and a tap past the last
 * image or a tap on the close icon dismisses the window.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bratevio.vcanmou.R;

/**
 * 
 * 修改海报帮助说明
 * 
 */
public class EditPosterHelpPopupWindow extends PopupWindow implements OnClickListener {
	
	private View mRootView = null;
	
	private RelativeLayout mRoot;
	
	private ImageView close_iv;

	/**
	 * Drawable ids shown in this order; index points at the one currently displayed.
	 */
	private final int [] imageIdList = {R.drawable.edit_poster_help_1,R.drawable.edit_poster_help_2,
	R.drawable.edit_poster_help_3,R.drawable.edit_poster_help_4,R.drawable.edit_poster_help_5,R.drawable.edit_poster_help_6,R.drawable.edit_poster_help_7};
	private int index = 0;
	
	private Context context;
	
	public EditPosterHelpPopupWindow(Context context,View popupView) {
		super(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		this.context = context;
		mRootView = popupView;
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);

		initView();
	}

	private void initView() {
		mRoot = (RelativeLayout) mRootView.findViewById(R.id.root_view);
		
		mRoot.setOnClickListener(this);
		
		//动画
    	Animation backAnimation = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
    	mRoot.startAnimation(backAnimation);
    	
    	// The length check keeps an empty list from throwing, and the first image is shown as soon
    	// as the window is built.
    	if (imageIdList.length > 0){
    		mRoot.setBackgroundResource(imageIdList[0]);
    	}
		
		close_iv = (ImageView) mRootView.findViewById(R.id.close_iv);
		close_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root_view:
			// Example: with seven images, the sixth tap sets index to 6 and shows the last image.
			// The seventh tap makes index 7, which is not below 7, so index resets to 0 and the
			// window closes.
			index++;
			if (imageIdList.length > 0){
				if (index >= imageIdList.length){
					index = 0;
					dismiss();
				} else {
					mRoot.setBackgroundResource(imageIdList[index]);
				}
			}
			break;
		case R.id.close_iv://关闭
			dismiss();
			break;

		default:
			break;
		}
	}

}
