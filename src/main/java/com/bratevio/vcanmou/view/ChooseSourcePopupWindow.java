/*
 * Full-screen popup that opens the chosen image source. The camera and the system picker are
 * started for a result with request codes 1 and 2, and the three material libraries open
 * ChooseMaterialImageActivity with 13, 12 or 11. The window closes after any click.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.CameraActivity;
import com.bratevio.vcanmou.activity.ChooseMaterialImageActivity;

/** 选择图片来源：拍照(1)、相册(2)、素材库(11/12/13)，结果回到当前Activity */
public class ChooseSourcePopupWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * Must be a BaseActivity, since the camera and album cases cast it to start activities for a
	 * result.
	 */
	private Context context;

	public ChooseSourcePopupWindow(Context context, View popupView) {
		super(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		this.context = context;
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		popupView.setOnClickListener(this);
		int[] ids = {R.id.image_camera_lly, R.id.image_album_lly, R.id.vcm_material_lly, R.id.restaurant_material_lly, R.id.my_meterial_lly};
		for (int id : ids) {
			popupView.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_camera_lly:
			((BaseActivity) context).startActivityForResult(new Intent(context, CameraActivity.class), 1);
			break;
		case R.id.image_album_lly:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			((BaseActivity) context).startActivityForResult(intent, 2);
			break;
		case R.id.vcm_material_lly:
			// Passes 13 here, 12 for the restaurant library and 11 for the user's own library;
			// ChooseMaterialImageActivity decides what each code selects.
			ChooseMaterialImageActivity.actionStart(context, 13);
			break;
		case R.id.restaurant_material_lly:
			ChooseMaterialImageActivity.actionStart(context, 12);
			break;
		case R.id.my_meterial_lly:
			ChooseMaterialImageActivity.actionStart(context, 11);
			break;
		}
		dismiss();
	}
}
