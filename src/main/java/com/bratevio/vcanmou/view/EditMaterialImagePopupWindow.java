/*
 * Shows a full-screen menu for a thumbnail with share, delete, move and return buttons above a
 * tappable background. Share, delete and move report share_image, delete_image or move_image (1, 2
 * or 3) through EditMaterialImageCallback and then dismiss. Return and a tap on the background
 * only dismiss. The slide-up and fade animations start once, in the constructor. Because onClick
 * calls the callback directly, setEditMaterialImageCallback has to be called before the popup is
 * shown.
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

/**
 * 编辑缩略图界面popupwindow
 *
 */
public class EditMaterialImagePopupWindow extends PopupWindow implements View.OnClickListener {

	// 编辑图谱
	private View mRootView = null;
	private Context context;
	private RelativeLayout backGroundLayout;
	private LinearLayout windowLayout;
	//分享按钮
	private Button mShareBtn;
	//删除缩略图按钮
	private Button mDeleteBtn;
	//移动位置按钮
	private Button mMoveBtn;
	//返回按钮
    private Button mReturn;
    //分享
    public static final int share_image = 1;
    //删除
	public static final int delete_image = 2;
	//移动位置
	public static final int move_image = 3;
	
	@SuppressWarnings("deprecation")
	public EditMaterialImagePopupWindow(Context context, View rootView) {

		// The popup is full screen so that the background layout can catch taps anywhere outside
		// the buttons.
		super(rootView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		this.context = context;
		mRootView = rootView;
		this.setOutsideTouchable(true);
		// The background drawable lets outside touches dismiss the popup.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		findView();
		initData();
		// initAnim needs windowLayout and backGroundLayout, so it must run after findView.
		initAnim();
	}

	private void findView() {
		//背景布局
		backGroundLayout = (RelativeLayout) mRootView.findViewById(R.id.edit_poster_wondow_backgroud_layout);
		//按钮布局
		windowLayout = (LinearLayout) mRootView.findViewById(R.id.edit_poster_wondow_layout);
        //点击背景关闭
        backGroundLayout.setOnClickListener(new View.OnClickListener() {

			@Override
	    	public void onClick(View v) {
				EditMaterialImagePopupWindow.this.dismiss();
			}
        });
		//绑定分享按钮
		mShareBtn = (Button) mRootView.findViewById(R.id.share_image);
		//绑定删除按钮
		mDeleteBtn = (Button) mRootView.findViewById(R.id.delete_image);
		//绑定移动位置按钮
		mMoveBtn = (Button) mRootView.findViewById(R.id.move_image);
		//绑定返回按钮
		mReturn = (Button) mRootView.findViewById(R.id.edit_return);
		//绑定点击事件
		mShareBtn.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);
		mMoveBtn.setOnClickListener(this);
		mReturn.setOnClickListener(this);
	}

	private void initData() {

	}

	private void initAnim() {
		//底部布局动画
		Animation mAnimTop = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);
		// The button panel slides up from the bottom.
		windowLayout.startAnimation(mAnimTop);
		//背景的渐变动画
		mAnimTop = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
		// The same variable is reused to fade in the background behind the panel.
		backGroundLayout.startAnimation(mAnimTop);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Return closes the popup without telling the callback.
		case R.id.edit_return:
			EditMaterialImagePopupWindow.this.dismiss();
			break;
		case R.id.share_image:
			// The callback is told which action was chosen before the popup closes.
			mCallBack.result(share_image);
			EditMaterialImagePopupWindow.this.dismiss();
			break;
		case R.id.delete_image:
			mCallBack.result(delete_image);
			EditMaterialImagePopupWindow.this.dismiss();
			break;

		case R.id.move_image:
			mCallBack.result(move_image);
			EditMaterialImagePopupWindow.this.dismiss();
			break;
		}
	}

	/**
	 * There is no default value, so this must be assigned before an action button is tapped.
	 */
	private EditMaterialImageCallback mCallBack;

	public void setEditMaterialImageCallback(EditMaterialImageCallback mCallBack) {
		this.mCallBack = mCallBack;
	}

	/**
	 * The index received is 1, 2 or 3, matching the public constants.
	 */
	public interface EditMaterialImageCallback{
		void result(int index);
	}

}
