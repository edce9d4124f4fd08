package com.bratevio.vcanmou.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.MaterialsInfo;
import com.bratevio.vcanmou.session.info.MerchantsInfo;
import com.bratevio.vcanmou.session.info.WeiXinLoginInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 文件、图片资源与登录数据的处理 */
public class FileUtil {

	// 退出登录：清除"data"中保存的登录信息和内存中的缓存
	public static void logout(Context context) {
		// clear() empties every key in "data", not only the login ones. commit() writes
		// synchronously, so a launch right after sees nothing stored.
		context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().clear().commit();
		// Static fields are reset to "" rather than null, so readers can compare them without null
		// checks.
		LoginInfo.mc_id = "";
		LoginInfo.u_id = "";
		LoginInfo.u_account = "";
		LoginInfo.r_id = "";
		LoginInfo.u_email = "";
		LoginInfo.u_phone = "";
		LoginInfo.u_username = "";
		LoginInfo.ab_id = "";
		LoginInfo.ab_username = "";
		LoginInfo.token = "";
		LoginInfo.u_headImage = "";
		WeiXinLoginInfo.wxunionid = "";
		WeiXinLoginInfo.isWXLogin = false;
		WeiXinLoginInfo.wxHeadImageUrl = "";
		MerchantsInfo.mc_account = "";
		MaterialsInfo.materials_currentUrl = "";
	}

	/**
	 * This is the root of shared external storage; saveBitmapToFolder places its folders directly
	 * under it.
	 */
	public static String initPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static void deleteFile(File file) {
		// listFiles() returns null for a plain file or on an I/O error, so that case falls
		// straight through to delete().
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children go first because delete() fails on a non-empty directory. Results are
				// not checked, so a failed delete is silent.
				deleteFile(child);
			}
		}
		file.delete();
	}

	// 保存到临时目录VCanmou，返回文件路径
	public static String saveBitmap(Bitmap bitmap) {
		return saveBitmapToFolder(bitmap, "VCanmou");
	}

	public static String saveBitmapToFolder(Bitmap bitmap, String folder) {
		File dir = new File(initPath(), folder);
		// mkdirs() returns false when the folder already exists, so its result is not a failure
		// signal.
		dir.mkdirs();
		// The file name is the current time in milliseconds, as in "<millis>.jpg".
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG has no alpha, so transparent pixels do not survive the save.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// The partial file is removed, and callers get null instead of a path.
			file.delete();
			return null;
		}
		return file.getAbsolutePath();
	}

	// 以较省内存的方式解码资源图片
	public static Bitmap getBitmapleByResId(Resources res, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 1000x1000 image takes about
		// 2 MB instead of 4 MB. It also has no alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(res.openRawResource(resId), null, options);
	}

	public static Drawable bitmap2Drawable(Resources res, Bitmap bitmap) {
		return new BitmapDrawable(res, bitmap);
	}

	public static Drawable getDrawableByResId(Resources res, int resId) {
		return bitmap2Drawable(res, getBitmapleByResId(res, resId));
	}

	public static Drawable zoomDrawable(Drawable drawable, int width, int height) {
		return ImageTools.bitmapToDrawable(ImageTools.zoomBitmap(ImageTools.drawableToBitmap(drawable), width, height));
	}

	public static int getDrawableResIdByName(String name) {
		try {
			// Looks up a static field of R.drawable by its exact name. Any failure, including an
			// unknown name, returns 0, which is never a valid resource id.
			return R.drawable.class.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	// 供ImageLoader加载的资源图片地址
	public static String getAbsoluteImagePath(Context context, int resId) {
		return "drawable://" + resId;
	}

	// 缩小再放大得到模糊效果
	public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
		// Sizes shrink to a tenth, rounded down. Math.max(1, ...) stops a side under 10 px from
		// becoming 0, which createScaledBitmap rejects. For example, 95x8 becomes 9x1 and then
		// goes back to 95x8.
		Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 10),
				Math.max(1, bitmap.getHeight() / 10), true);
		return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
	}

	// 生成二维码图片
	public static Bitmap Create2DCode(String str, int width, int height) throws WriterException {
		BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, width, height);
		// Sizes are read back from the matrix, so the pixel array and the bitmap always match what
		// the encoder produced.
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Pixels are stored row by row at y*w+x. A set module is opaque black and every
				// other pixel is opaque white.
				pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
