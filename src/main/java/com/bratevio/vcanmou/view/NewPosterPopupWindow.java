/*
 * Full-screen popup for starting a poster: each option row sends its click to onClick, which then
 * launches a picture source for the hosting activity, opens the material picker, or reports a
 * theme number to the registered callback, and closes the popup. The constructor finds the views
 * in the supplied root view and starts the entry animation, so the root must already contain every
 * id looked up in findView. Camera and album results return to the hosting BaseActivity under
 * request codes TAKE_PICTURE and CHOOSE_PICTURE. isEditPosterBg must be set before the camera row
 * is tapped for CameraActivity to receive it.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.CameraActivity;
import com.bratevio.vcanmou.activity.ChooseMaterialImageActivity;

/**
 * 海报中心【制作】
 */
public class NewPosterPopupWindow extends PopupWindow implements OnClickListener {
	/**
	 * Each row is looked up once in findView and handled in onClick; if the root layout lacks one
	 * of these ids, findViewById returns null and the following setOnClickListener call throws.
	 */
	private LinearLayout mPopupwindow, mCameraLly, mImageAlbumLly,mVcmMateriallly,
			mRestaurantMaterialLly, mMyMeterialLly, mDishesThemeLly, mIngredientsThemeLly, mCrowdThemeLly, mRestaurantThemeLly;
	private ImageView mClose;
	private View mRootView = null;
	private Context context;
	//是否编辑海报背景图
	private boolean isEditPosterBg = false;
	/**
	 * Request codes the hosting activity sees in its result callback: the camera path uses 0 and
	 * the album path uses 1.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;

	public boolean getIsEditPosterBg() {
		return isEditPosterBg;
	}

	public void setIsEditPosterBg(boolean isEditPosterBg) {
		this.isEditPosterBg = isEditPosterBg;
	}

	public NewPosterPopupWindow(Context context, View mRootView) {
		super(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.context = context;
		this.mRootView = mRootView;
		this.setOutsideTouchable(true);
		// Giving the popup a background lets outside touches and the Back key dismiss it on
		// platform versions that need one for that.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		findView();
		initView();
	}

	private void findView() {
		mPopupwindow = (LinearLayout) mRootView.findViewById(R.id.root);
		mCameraLly = (LinearLayout) mRootView.findViewById(R.id.image_camera_lly);
		mImageAlbumLly = (LinearLayout) mRootView.findViewById(R.id.image_album_lly);
		mVcmMateriallly = (LinearLayout) mRootView.findViewById(R.id.vcm_material_lly);
		mRestaurantMaterialLly = (LinearLayout) mRootView.findViewById(R.id.restaurant_material_lly);
		mMyMeterialLly = (LinearLayout) mRootView.findViewById(R.id.my_meterial_lly);
		mDishesThemeLly = (LinearLayout) mRootView.findViewById(R.id.dishes_theme_lly);
		mIngredientsThemeLly = (LinearLayout) mRootView.findViewById(R.id.ingredients_theme_lly);
		mCrowdThemeLly = (LinearLayout) mRootView.findViewById(R.id.crowd_theme_lly);
		mRestaurantThemeLly = (LinearLayout) mRootView.findViewById(R.id.restaurant_theme_lly);
		mClose = (ImageView) mRootView.findViewById(R.id.close);
		mCameraLly.setOnClickListener(this);
		mImageAlbumLly.setOnClickListener(this);
		mVcmMateriallly.setOnClickListener(this);
		mRestaurantMaterialLly.setOnClickListener(this);
		mMyMeterialLly.setOnClickListener(this);
		mDishesThemeLly.setOnClickListener(this);
		mIngredientsThemeLly.setOnClickListener(this);
		mCrowdThemeLly.setOnClickListener(this);
		mRestaurantThemeLly.setOnClickListener(this);
		mClose.setOnClickListener(this);
	}

	private void initView() {
		// The animation starts in the constructor, before the popup is shown, and applies only to
		// the root layout.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
		mPopupwindow.startAnimation(animation);
	}

	//回调
	public interface PosterLibMakeCallBack {
		public void result(int typePoster);
	}

	private PosterLibMakeCallBack mCallBack;

	public void setPosterLibMakeCallBack(PosterLibMakeCallBack posterLibMakeCallBack) {
		this.mCallBack = posterLibMakeCallBack;
	}

	@Override
	public void onClick(View v) {
		// Every handled row closes the popup afterwards, except a theme row with no registered
		// callback, which does nothing.
		switch (v.getId()) {
			case R.id.close:
				dismiss();
				break;
			case R.id.image_camera_lly:
				Intent intent = new Intent(context, CameraActivity.class);
				// Only the camera path passes isEditPosterBg; the album intent carries no such
				// extra.
				intent.putExtra("isEditPosterBg",isEditPosterBg);
				((BaseActivity)context).startActivityForResult(intent, TAKE_PICTURE);
				dismiss();
				break;
			case R.id.image_album_lly:
				Intent openAlbumIntent = new Intent(
						Intent.ACTION_GET_CONTENT);
				openAlbumIntent.setType("image/*");
				((BaseActivity)context).startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
				dismiss();
				break;
			case R.id.vcm_material_lly:
				// The three material rows differ only in the number passed to actionStart: 13, 12
				// or 11.
				ChooseMaterialImageActivity.actionStart(context,13);
				dismiss();
				break;
			case R.id.restaurant_material_lly:
				ChooseMaterialImageActivity.actionStart(context,12);
				dismiss();
				break;
			case R.id.my_meterial_lly:
				ChooseMaterialImageActivity.actionStart(context,11);
				dismiss();
				break;
			case R.id.dishes_theme_lly:
				// The dismiss call sits inside the null check, so without a callback the popup
				// stays open.
				if (mCallBack != null) {
					mCallBack.result(1);
					dismiss();
				}
				break;
			case R.id.ingredients_theme_lly:
				if (mCallBack != null) {
					mCallBack.result(2);
					dismiss();
				}
				break;
			case R.id.crowd_theme_lly:
				if (mCallBack != null) {
					mCallBack.result(3);
					dismiss();
				}
				break;
			case R.id.restaurant_theme_lly:
				if (mCallBack != null) {
					mCallBack.result(4);
					dismiss();
				}
				break;
		}
	}
}
