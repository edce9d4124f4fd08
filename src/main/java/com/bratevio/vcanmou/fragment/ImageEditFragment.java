/*
 * Hosts an image-editing screen: it inflates the layout, hooks its clickable views to one onClick
 * dispatcher, and can ask the server for a text image to preview. onCreateView builds the image
 * display options, then looks up the views, so both are ready before any click or server reply
 * arrives. onClick routes by view id: it goes back, opens the camera for a result, or shows the
 * background-colour popup. createTextImg shows a loading dialog and sends the request. Its
 * callback loads the returned image on success, then toasts the server message and closes the
 * dialog.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.CameraActivity;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCreateTextImg;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.FontAnimationPopupWindow;
import com.bratevio.vcanmou.view.FontBgColorPopupWindow;
import com.bratevio.vcanmou.view.FontColorPopupWindow;
import com.bratevio.vcanmou.view.FontSizePopupWindow;
import com.bratevio.vcanmou.view.FontStylePopupWindow;

public class ImageEditFragment extends Fragment implements View.OnClickListener{
	private View root;
	private Context context;
	private final String TAG = "TextImageActivity";
	private TextView mFinish;
	private Button mPreviewBtn;
	private Button mBeleteBtn;
	private String mText;
	private String mFont;
	private String mFontSize;
	private String mBg;
	/**
	 * Request code sent with the camera intent; the result arrives in the host activity's
	 * onActivityResult under this value.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private ImageView mPreviewIv;
	private TextView mFrameTv;
	private TextView mAnimationTv;
	private TextView mShapeTv;
	private FontStylePopupWindow mFontStylePopupWindow;
	private FontSizePopupWindow mFontSizePopupWindow;
	private FontAnimationPopupWindow mFontAnimatoinPopupWindow;
	private LinearLayout mCamerLayout;
	private LinearLayout mMaterialLayout;
	private LinearLayout mAlbumLayout;
	private String mAnimatoin;
	private int mColor;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Stays null until onCreateView builds it, and the createTextImg callback passes it to the
	 * image loader.
	 */
	private DisplayImageOptions mOptions = null;
	/** 字体背景颜色 */
	private FontBgColorPopupWindow mFontBgColorPopupWindow;
	private FontColorPopupWindow mFontColorPopupWindow;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.popupwindow_image_edit, container, false);
		context = getActivity();
		// One drawable serves as the loading, empty-URI and failure placeholder, and loaded images
		// are cached both in memory and on disc.
		mOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.sophie)
		.showImageForEmptyUri(R.drawable.sophie)
		.cacheOnDisc(true)
		.showImageOnFail(R.drawable.sophie)
		.cacheInMemory(true)
		.build();
		// Must follow the inflate above, because initView finds every child view through root.
		initView();
		initData();
		return root;
	}

	private void initView() {
		mFinish = (TextView) root.findViewById(R.id.finish);
		mFinish.setOnClickListener(this);
		
		mCamerLayout = (LinearLayout) root.findViewById(R.id.edit_image_camera_lly);
		mCamerLayout.setOnClickListener(this);
		mMaterialLayout = (LinearLayout) root.findViewById(R.id.edit_image_material_lly);
		mMaterialLayout.setOnClickListener(this);
		mAlbumLayout = (LinearLayout) root.findViewById(R.id.edit_image_album_lly);
		mAlbumLayout.setOnClickListener(this);
		
		mFrameTv = (TextView) root.findViewById(R.id.edit_image_frame_text);
		mFrameTv.setOnClickListener(this);
		mAnimationTv = (TextView) root.findViewById(R.id.edit_image_frame_animation);
		mAnimationTv.setOnClickListener(this);
		mShapeTv = (TextView) root.findViewById(R.id.edit_image_frame_shape);
		mShapeTv.setOnClickListener(this);
		mBeleteBtn = (Button) root.findViewById(R.id.delete_borad);
		mBeleteBtn.setOnClickListener(this);
		mPreviewBtn = (Button) root.findViewById(R.id.preview);
		mPreviewBtn.setOnClickListener(this);
		
		mPreviewIv = (ImageView) root.findViewById(R.id.preview_iv);
	}

	private void initData() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.finish:
				getActivity().onBackPressed();
				break;
			case R.id.edit_image_camera_lly:
				Intent intent = new Intent(context, CameraActivity.class);
				((BaseActivity)context).startActivityForResult(intent, TAKE_PICTURE);
				break;
			case R.id.edit_image_frame_text:
				// A fresh popup is built on every click and replaces the previous field reference.
				View viewBg = LayoutInflater.from(context).inflate(R.layout.popupwindow_font_bg, null);
				mFontBgColorPopupWindow = new FontBgColorPopupWindow(context, viewBg);
				// A measure spec of 0 means UNSPECIFIED with size 0, so the popup content is
				// measured at its natural size before it is shown.
				viewBg.measure(0, 0);
				// Placed at the bottom centre of the window that holds the clicked view, with no
				// offset.
				mFontBgColorPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.bg_color:
				View bgColorView = LayoutInflater.from(context).inflate(R.layout.popupwindow_font_bg, null);
				mFontBgColorPopupWindow = new FontBgColorPopupWindow(context, bgColorView);
				bgColorView.measure(0, 0);
				mFontBgColorPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
		}
	}
	
	public interface EditTextCallback{
		void result();
	}

	/**
	 * The background colour travels as three separate red, green and blue component strings.
	 */
	public void createTextImg(String text,String font,String fontSize,String mBackgroundR,String mBackgroundG,String mBackgroundB){
		((BaseActivity) getActivity()).showCustomDialog(R.string.loading);
		
		HttpRequestController.createTextImg(context, "1", "zl", text, font, fontSize, mBackgroundR, mBackgroundG, mBackgroundB, new HttpResponseListener<ApiCreateTextImg.ApiCreateTextImgResponse>() {

			@Override
			public void onResult(ApiCreateTextImg.ApiCreateTextImgResponse response) {
				// A return code of 0 is the only case that loads a preview. The toast and the
				// dialog dismissal below run whatever the code is.
				if (response.getRetCode() == 0) {
					Log.i(TAG, "response.createTextImg = " + response.createTextImg);
					
					// Data holds a path relative to the service's base address, so the two are
					// joined to form the full image URL.
					mImageLoader.displayImage("http://www.poster-service.example/" + response.createTextImg.Data, mPreviewIv, mOptions);
				}
				// Prefixing with an empty string makes a null message show as the text "null"
				// instead of failing.
				Utils.toast(context, "" + response.getRetInfo());
				((BaseActivity) context).dismissCustomDialog();
			}
		});
	}
}
