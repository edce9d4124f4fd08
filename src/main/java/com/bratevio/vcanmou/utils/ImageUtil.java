/*
 * Static helpers for Android images and views. They rotate a bitmap with a Matrix and convert
 * widths and heights between an Android container and a standard page size supplied by the server.
 * They also pick an integer shrink factor, re-encode a bitmap as JPEG at falling quality until it
 * fits a size limit, and recycle the bitmap behind an ImageView's drawable or a View's background.
 * The methods share no state and can be called in any order.
 */
package com.bratevio.vcanmou.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImageUtil {
	public static Bitmap getRotateBitmap(Bitmap b, float rotateDegree) {
		Matrix matrix = new Matrix();
		matrix.postRotate((float) rotateDegree);
		// The result is a new bitmap sized to the rotated bounds, so a 100x50 source turned 90
		// degrees gives 50x100; the method leaves the source b as it is.
		Bitmap rotaBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, false);
		return rotaBitmap;
	}

	/**
	 * 
	 * @param androidImageWidth 安卓中某一张图片的宽度
	 * @param androidParentWidth 安卓中androidScreenWidth所在容器的宽度
	 * @param serverWidth  网页中的标准宽度（由服务器传入）
	 * @return
	 */
	public static float androidToHtmlWidth(int androidImageWidth, int androidParentWidth, int serverWidth) {
		// Scales by the ratio serverWidth / androidParentWidth, e.g. image 360, parent 720, server
		// 640 gives 640*360/720 = 320.0. The product is taken in int before the float conversion,
		// and a parent width of 0 gives Infinity or NaN.
		float htmlWidth = (serverWidth * androidImageWidth + 0.0f) / (androidParentWidth + 0.0f);
		return htmlWidth;
	}
	
	/**
	 * 
	 * @param htmlImageWidth 网页中的某一张图片的宽度
	 * @param androidParentWidth 安卓中androidScreenWidth所在容器的宽度
	 * @param serverWidth  网页中的标准宽度
	 * @return
	 */
	public static int htmlToAndroidWidth(float htmlImageWidth, int androidParentWidth, int serverWidth) {
		// Inverse of androidToHtmlWidth: html 320, parent 720, server 640 gives 720*320/640 = 360,
		// and the cast drops any fraction.
		int androidWidth = (int)(androidParentWidth * htmlImageWidth / (serverWidth + 0.0f));
		return androidWidth;
	}
	
	
	public static float androidToHtmlHeight(int androidImageHeight, int androidParentHeight, int serverHeight) {
		float htmlWidth = (serverHeight * androidImageHeight + 0.0f) / (androidParentHeight + 0.0f);
		return htmlWidth;
	}
	
	
	public static int htmlToAndroidHeight(float htmlImageHeight, int androidParentHeight, int serverHeight) {
		int androidWidth = (int)(androidParentHeight * htmlImageHeight / (serverHeight + 0.0f));
		return androidWidth;
	}
	

	
	/**
	 * 根据初始图宽高与标准参数(标准宽度)，算出压缩得标准的倍数
	 * 
	 * @param width
	 * @param height
	 * @param standardWidth
	 * @return
	 */
	public static int getImageScale(int width, int height, int standardWidth) {
		int scale = 1;
		int relParams = 0;
		if (width > height) {
			relParams = width;
		} else {
			relParams = height;
		}
		// Integer division truncates, e.g. 1920x1080 with standard 800 gives 1920/800 = 2; a
		// standardWidth of 0 throws ArithmeticException.
		scale = relParams / standardWidth;

		// Images smaller than the standard give 0 here, clamped to 1 so the factor never enlarges.
		if (scale < 1) {
			scale = 1;
		}

		return scale;
	}

	/**
	 * 图片压缩到指定大小 ( 注意: 返回的图片,比如最后释放资源,否则会出现out of  menory 异常)
	 * 
	 * @param image
	 * @param maxkb
	 *            图片大小 单位KB
	 * @return
	 */
	public static Bitmap compressBitmap(Bitmap image, int maxkb) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		Log.i("test", "原始大小 =" + baos.toByteArray().length);
		// Size is compared in whole KB, so 1500 bytes counts as 1 KB; quality drops 100, 90, ... 0
		// and the loop stops at 0 even if the data is still too large.
		while (baos.toByteArray().length / 1024 > maxkb && options > 0) {
			// Without the reset each pass would append a new JPEG after the old bytes and the size
			// would only grow.
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}

		Log.i("test", "压缩后大小 =" + baos.toByteArray().length);
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// Decoding yields a new bitmap that the caller must release; JPEG keeps no alpha, so
		// transparent areas come back opaque.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}
	
	
	
	/**
	 * 清除该Imageview占用的内存
	 * @param mView
	 */
	public static void clearImgMemory(ImageView mView){
		if (mView != null && mView instanceof ImageView) {  
	        Drawable mDrawable = ((ImageView)mView).getDrawable();  
	          
	        if (mDrawable != null && mDrawable instanceof BitmapDrawable) {  
	              
	            Bitmap bmp = ((BitmapDrawable)mDrawable).getBitmap();  
	              
	            // Skips a bitmap already recycled, so calling this twice on the same view is
	            // harmless.
	            if (bmp != null && !bmp.isRecycled()) {  
	                bmp.recycle();  
	            }             
	        }   
	        ((ImageView)mView).setImageBitmap(null);  
	          
	        if (mDrawable != null) {  
	            // Clearing the callback stops the old drawable from holding a reference back to
	            // the view.
	            mDrawable.setCallback(null);  
	        }  
	    }  
	}
	
	
	
	/**
	 * 清除该View占用的内存
	 * @param mView
	 */
	public static void clearViewMemory(View mView){
		if (mView != null && mView instanceof View) {  
	        Drawable mDrawable = ((View)mView).getBackground();  
	          
	        if (mDrawable != null && mDrawable instanceof BitmapDrawable) {  
	              
	            Bitmap bmp = ((BitmapDrawable)mDrawable).getBitmap();  
	              
	            // Same guard as for ImageView, applied to the background bitmap.
	            if (bmp != null && !bmp.isRecycled()) {  
	                bmp.recycle();  
	            }             
	        }   
	        ((View)mView).setBackground(null);  
	          
	        if (mDrawable != null) {  
	            // Detaches the old background drawable from the view it was drawn in.
	            mDrawable.setCallback(null);  
	        }  
	    }  
	}
	

}
