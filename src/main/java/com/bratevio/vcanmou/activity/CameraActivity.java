/*
 * On first creation, starts the system camera with request code 1. On an OK result it saves the
 * returned bitmap through FileUtil.saveBitmap and returns that path in extra url, and it finishes
 * in every case.
 */
package com.bratevio.vcanmou.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.bratevio.vcanmou.utils.FileUtil;

/**
 * 调用相机拍照，以extra "url"返回照片文件路径
 */
public class CameraActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped after recreation, so the camera is not launched a second time.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			Intent intent = new Intent();
			intent.putExtra("url", FileUtil.saveBitmap((Bitmap) data.getExtras().get("data")));
			setResult(RESULT_OK, intent);
		}
		// A cancel or missing data ends with the default result, RESULT_CANCELED.
		finish();
	}
}
