package com.bratevio.vcanmou.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

/** 图片的解码、缩放与转换 */
public class ImageTools {

	// 按目标宽高计算采样率，返回可直接用于解码的Options
	public static BitmapFactory.Options setImageOptions(Context context, String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// Reset so the caller's decodeFile with these options returns a bitmap; left true, it
		// would return null.
		options.inJustDecodeBounds = false;
		return options;
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// This gives the largest power of two that keeps both sides at or above the request. For
		// example, 4000x3000 with a request of 800x600 gives 4, which decodes at 1000x750. The
		// result is never below 1.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	// Uri转本地文件路径
	public static String getRealFilePath(Context context, Uri uri) {
		String scheme = uri.getScheme();
		// With no scheme or a file: scheme, the path is in the Uri itself and no query is needed.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String data = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		// Returns null when the provider gives no cursor or no row. The cursor is closed in both
		// cases.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
			}
			cursor.close();
		}
		return data;
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 JPEG. Alpha is lost, so transparent areas do not come back through
		// byteToBitmap.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	public static Bitmap byteToBitmap(byte[] bytes) {
		// Returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// The drawable needs a positive intrinsic size. A ColorDrawable reports -1, and
		// createBitmap throws on that.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static byte[] drawableToBytes(Drawable drawable) {
		return bitmapToBytes(drawableToBitmap(drawable));
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(null, bitmap);
	}

	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		// The image is stretched to exactly width x height with filtering, so its aspect ratio is
		// not kept.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
