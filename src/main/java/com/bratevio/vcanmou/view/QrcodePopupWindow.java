/*
 * Popup that fetches a QR code image over HTTP and lets the user save it to the phone's storage.
 * The constructor builds the image options and finds the views. initView then requests the image
 * by appending qrcodeImageUrl to a fixed host prefix. The save button stays invisible until the
 * loader finishes. At that point the bitmap is shown and kept in saveBitmap for onClick to write
 * out.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.Utils;

/**
 * 保存二维码到手机相册
 */
public class QrcodePopupWindow extends PopupWindow implements OnClickListener{
	private ImageView mQrcode;
	private Button save_phone,return_btn;
	private View mRootView = null;
	/**
	 * Set only in onLoadingComplete; the save button is hidden until then, so save can be tapped
	 * only once a bitmap is loaded.
	 */
	private Bitmap saveBitmap;
	private Context context;
	private String qrcodeImageUrl;
	/**
	 * Shared ImageLoader singleton, which must be configured before loadImage is called.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions = null;

	public QrcodePopupWindow(Context context, View mRootView,String qrcodeImageUrl) {
		super(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.context = context;
		this.mRootView = mRootView;
		this.qrcodeImageUrl = qrcodeImageUrl;
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		findView();
		initView();
	}

	private void findView(){
		// Images are cached on disk and in memory, so reopening the popup for the same URL can
		// skip the network.
		mOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.build();
		mQrcode = (ImageView) mRootView.findViewById(R.id.qrcode);
		save_phone = (Button) mRootView.findViewById(R.id.save_phone);
		return_btn = (Button) mRootView.findViewById(R.id.return_btn);

		save_phone.setOnClickListener(this);
		return_btn.setOnClickListener(this);
		// Hidden until the image arrives; onLoadingComplete makes it visible.
		save_phone.setVisibility(View.INVISIBLE);
	}

	private void initView(){
		StringBuilder sb = new StringBuilder();
		// qrcodeImageUrl is appended as-is, with no encoding, so it must already be a valid path
		// and query.
		sb.append("http://www.qrserver.example/")
		.append(qrcodeImageUrl);
		mImageLoader.loadImage(sb.toString(), mOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			}
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				Drawable drawable = ImageTools.bitmapToDrawable(arg2);
				mQrcode.setImageDrawable(drawable);
				saveBitmap = arg2;
				save_phone.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.save_phone:
			//保存到手机
			String path = FileUtil.saveBitmapToFolder(saveBitmap, "VCanmouQrcode");
			Utils.toast(context, "二维码图片已保存到"+path);
			dismiss();
			break;
		case R.id.return_btn:
			dismiss();
			break;

		default:
			break;
		}
		
	}
	
	
	
}
