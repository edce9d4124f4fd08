/*
 * Full-screen popup offering to take a photo with the camera or to pick photos from a multi-select
 * gallery. Each choice starts the matching activity for a result and closes the popup, while the
 * return button or a tap on the background only closes it. The context must be a BaseActivity,
 * since results come back to it with request code 1 for the camera and 3 for the gallery.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.content.Intent;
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
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.CameraActivity;
import com.bratevio.vcanmou.multiselect.photo.MultiselectPhotoActivity;

public class AddMaterialImageChoosePopupWindow extends PopupWindow implements OnClickListener {

	private View mRootView = null;
	private Context context;
	private RelativeLayout backGroundLayout;
	private LinearLayout windowLayout;
	private Button mOpenCameraBtn;
	private Button mChoosePhotoBtn;
	private Button mReturn;

	@SuppressWarnings("deprecation")
	public AddMaterialImageChoosePopupWindow(Context context, View rootView) {
		super(rootView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

		this.context = context;
		mRootView = rootView;

		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);

		findView();
		initData();
		initAnim();
	}

	private void findView() {
		// Uses the same layout ids as the poster popup, so the root view must contain them.
		backGroundLayout = (RelativeLayout) mRootView.findViewById(R.id.edit_poster_wondow_backgroud_layout);
		windowLayout = (LinearLayout) mRootView.findViewById(R.id.edit_poster_wondow_layout);
		backGroundLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 按下时销毁PopupWindow
				dismiss();
			}
		});

		mOpenCameraBtn = (Button) mRootView.findViewById(R.id.open_camera);
		mChoosePhotoBtn = (Button) mRootView.findViewById(R.id.choose_photo);
		mReturn = (Button) mRootView.findViewById(R.id.edit_return);
		mOpenCameraBtn.setOnClickListener(this);
		mChoosePhotoBtn.setOnClickListener(this);
		mReturn.setOnClickListener(this);
	}

	/**
	 * Slides the button panel up and fades the background; the layouts must already be found by
	 * findView.
	 */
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
		switch (v.getId()) {
		case R.id.edit_return:
			dismiss();
			break;

		case R.id.open_camera:
			// The activity that receives the result must tell code 1 from code 3.
			Intent intent = new Intent(context, CameraActivity.class);
			((BaseActivity) context).startActivityForResult(intent, 1);
			// Dismissed after starting the activity, so the popup is gone when the user returns.
			dismiss();
			break;

		case R.id.choose_photo:
			Intent intent2 = new Intent(context, MultiselectPhotoActivity.class);
			((BaseActivity) context).startActivityForResult(intent2, 3);
			dismiss();
			break;
		}
	}
}
