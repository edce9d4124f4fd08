/*
 * Shows a bottom popup that lets the user take a photo with CameraActivity or pick an image
 * through the system content picker, then turns the chosen file into a compressed Bitmap. The
 * camera choice starts an activity with request code 1 and the album choice with code 2, and the
 * results return to the hosting activity under those codes. chooseCamera handles a file path and
 * choosePicture handles a content Uri. Both decode the file using options from ImageTools, pass
 * the result to ImageUtil.compressBitmap and recycle the decoded bitmap.
 */
package com.bratevio.vcanmou.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.CameraActivity;
import com.bratevio.vcanmou.view.ChooseHeadPopupWindow;

public class ChoosePhotoCollector {
	/**
	 * 选择图片(作为头像或其他照片)
	 */
	public static void chooseHeadImage(final Context context , final View root){
		
		View popupViewEditPageBg = LayoutInflater.from(context).inflate(R.layout.popupwindow_chooose_head, null);
		ChooseHeadPopupWindow mChooseHeadPopupWindow = new ChooseHeadPopupWindow(context , popupViewEditPageBg);
		mChooseHeadPopupWindow.setChooseImageTyprCallback(new ChooseHeadPopupWindow.ChooseImageTyprCallback() {
			@Override
			public void result(int mTypr) {
				// Any type other than 1 or 2 starts nothing, and the context must be a
				// BaseActivity or the casts throw ClassCastException.
				switch (mTypr) {
				case 1:{
					//照相
					Intent intent = new Intent(context, CameraActivity.class);
					((BaseActivity)context).startActivityForResult(intent, 1); 
					break;
				}
				case 2:{
					//在相册选取
					Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
					openAlbumIntent.setType("image/*");
					((BaseActivity)context).startActivityForResult(openAlbumIntent, 2);
					break;
				}
				}
			}
		});
		//在底部显示
		mChooseHeadPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 处理相机返回的文件
	 * @param path
	 * @return 转换后的bitmap
	 */
	public static Bitmap chooseCamera(Context context , String path){
		Bitmap newBitmap = null;
		// A null or empty path returns null before any decoding.
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		// 对从相机和本地选取的照片进行质量压缩
		BitmapFactory.Options options = null;
		options = ImageTools.setImageOptions(context, path, 640, 1008);
		Bitmap bitmap = null;
		bitmap = BitmapFactory.decodeFile(path, options);
		// decodeFile returns null for a missing or undecodable file, so null reaches the caller.
		if (bitmap == null) {
			return null;
		}
		// 对处理的bitmap进行质量压缩
		newBitmap = ImageUtil.compressBitmap(bitmap, 100);
		bitmap.recycle();
		return newBitmap;
	}
	
	/**
	 * 处理选择照片
	 * @param context
	 * @param originalUri
	 * @return 转换后的bitmap
	 */
	public static Bitmap choosePicture(Context context , Uri originalUri){
		Bitmap newBitmap = null;
		String path = null;
		// 将选取图片的URI转换为本地路径
		path = ImageTools.getRealFilePath(context, originalUri);
		// A Uri that ImageTools cannot map to a local path yields null.
		if (path == null) {
			return null;
		}
		// 对从相机和本地选取的照片进行质量压缩
		BitmapFactory.Options options = null;
		options = ImageTools.setImageOptions(context, path, 640, 1008);
		Bitmap bitmap = null;
		bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// 对处理的bitmap进行质量压缩
		newBitmap = ImageUtil.compressBitmap(bitmap, 100);
		bitmap.recycle();
		return newBitmap;
	}
}
