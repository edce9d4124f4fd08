/*
 * Lets the user restyle the restaurant's mobile home page while watching a live preview of it in a
 * WebView. A horizontal list offers either color swatches or background images, and each tap sends
 * the chosen value to the server at once, then reloads the preview. Cancel sends back the values
 * the activity was started with. OK only copies the last previewed value into the activity's own
 * fields and shows a toast. The first background item instead opens a camera or gallery picker.
 * The picked image is compressed, saved, uploaded as Base64, and the returned url becomes the new
 * background.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.HorizontalListViewAdapter;
import com.bratevio.vcanmou.net.HttpRequestYDEController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.ydeapi.ApiTool;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEUpLoadImage;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Base64;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.ImageUtil;
import com.bratevio.vcanmou.utils.LogUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.ChooseHeadPopupWindow;
import com.bratevio.vcanmou.view.HorizontalListView;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeStyleSettingActivity extends BaseActivity implements View.OnClickListener {
	private Context context;

	private TextView title_tv;
	private LinearLayout return_lly;

	/**
	 * Overlay above the WebView whose touches go to mGestureDetector rather than straight to the
	 * page.
	 */
	private LinearLayout webview_obscure_lly;
	private WebView home_style_setting_webview;

	private HorizontalListViewAdapter home_style_setting_horizontal_adapter;
	private HorizontalListView home_style_setting_horizontal_listview;
	private LinearLayout home_style_setting_horizontal_lly;
	private ImageView home_style_setting_cancel_iv;
	private TextView home_style_setting_change_color_tv;
	private TextView home_style_setting_change_style_tv;
	private ImageView home_style_setting_ok_iv;
	private DefaultGestureListener defaultGestureListener;
	private GestureDetectorCompat mGestureDetector;
	/**
	 * Local path of the compressed image saved from the camera or gallery, which is then uploaded.
	 */
	private String headImageUrl;
	/**
	 * Committed values: they start from the launching intent's extras and are what cancel sends
	 * back to the server.
	 */
	private String wap_color;
	/**
	 * Last color or background previewed from the list, copied into the committed field only when
	 * OK is pressed.
	 */
	private String wap_color_tmp;

	private String wap_background;
	private String wap_background_tmp;
	
	/**
	 * Preview address built once in initData and reloaded after every successful update.
	 */
	private String webUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_style_setting);
		// Kept so the callbacks below can pass it where a Context or BaseActivity is needed.
		context = HomeStyleSettingActivity.this; // activity上下文
		
		wap_color = getIntent().getStringExtra("wap_color");
		wap_background = getIntent().getStringExtra("wap_background");
		
		
		// The detector must exist before initView, because the overlay's touch listener calls it.
		defaultGestureListener = new DefaultGestureListener(context);
		mGestureDetector = new GestureDetectorCompat(context, defaultGestureListener);
		initView();
		// initData reads the WebView that initView has just found, so the two must run in this
		// order.
		initData();
	}
	

	private void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("首页样式设置");

		return_lly = (LinearLayout) findViewById(R.id.return_lly);
		return_lly.setVisibility(View.VISIBLE);
		return_lly.setOnClickListener(this);
		
		webview_obscure_lly = (LinearLayout) findViewById(R.id.webview_obscure_lly);
		webview_obscure_lly.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Whether the overlay consumes the event depends on the detector's return value,
				// which the listener's callbacks below control; onSingleTapUp, for example,
				// returns true.
				return mGestureDetector.onTouchEvent(event);
			}
		});
		
		home_style_setting_webview = (WebView) findViewById(R.id.home_style_setting_webview);
		HomeStyleSettingActivity.setWebSetting(home_style_setting_webview);
		
		

		home_style_setting_horizontal_adapter = new HorizontalListViewAdapter(context);
		home_style_setting_horizontal_listview = (HorizontalListView) findViewById(R.id.home_style_setting_horizontal_listview);
		// Starts in the mode the style tab selects, which matches the tab colors set at the end of
		// initView.
		home_style_setting_horizontal_adapter.setList(true);
		home_style_setting_horizontal_listview.setAdapter(home_style_setting_horizontal_adapter);
		home_style_setting_horizontal_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Highlights the tapped item before the request, so the selection shows even if
				// the update fails.
				home_style_setting_horizontal_adapter.setHaveStroke(position);
				HorizontalListViewAdapter.ViewHolder holder = (HorizontalListViewAdapter.ViewHolder) view.getTag();

				Map<String, Object> map = new HashMap<>();
				map.put("r_id", LoginInfo.getMc_id(context));
				// While getIsStyleChange() is true (the mode set by setList(true)), an item's url
				// is sent as wap_color; otherwise it is sent as wap_background.
				if (home_style_setting_horizontal_adapter.getIsStyleChange()) {
					map.put("wap_color", holder.url);
					wap_color_tmp = holder.url;
				} else {
					// In background mode, item 0 opens the image picker instead of sending a
					// request. The upload callback sends the update later.
					if (position == 0) {
						chooseHeadImage();
						return;
					}
					map.put("wap_background", holder.url.toString());
					wap_background_tmp = holder.url;
				}
				updateRestaurantInfo(context, map);
			}
		});

		home_style_setting_horizontal_lly = (LinearLayout) findViewById(R.id.home_style_setting_horizontal_lly);
		home_style_setting_cancel_iv = (ImageView) findViewById(R.id.home_style_setting_cancel_iv);
		home_style_setting_change_color_tv = (TextView) findViewById(R.id.home_style_setting_change_color_tv);
		home_style_setting_change_style_tv = (TextView) findViewById(R.id.home_style_setting_change_style_tv);
		home_style_setting_ok_iv = (ImageView) findViewById(R.id.home_style_setting_ok_iv);

		home_style_setting_horizontal_lly.setOnClickListener(this);
		home_style_setting_cancel_iv.setOnClickListener(this);
		home_style_setting_change_color_tv.setOnClickListener(this);
		home_style_setting_change_style_tv.setOnClickListener(this);
		home_style_setting_ok_iv.setOnClickListener(this);

		// Marks the active tab with #eb3b3b and the other with white, the same pairing onClick
		// uses when tabs switch.
		home_style_setting_change_style_tv.setTextColor(Color.parseColor("#eb3b3b"));
		home_style_setting_change_color_tv.setTextColor(Color.WHITE);

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Path segment joined between the server node and the restaurant id in h5Url.
	 */
	private static final String urlFixed = "/h5/";

	private void initData() {
		setWebClient(home_style_setting_webview);
		// The value is a percentage, so the page starts at 39% scale and the wide page fits the
		// preview area.
		home_style_setting_webview.setInitialScale(39);
		webUrl = h5Url(context);
		home_style_setting_webview.loadUrl(webUrl);
		
	}

	/** 餐厅的 h5 主页 */
	public static String h5Url(Context context) {
		// For example, if the current node is N and the restaurant id is 12, the result is N +
		// "/h5/?r=12".
		return ApiTool.getCurrentNode(context)+urlFixed+"?r="+LoginInfo.getMc_id(context);
	}

	/**
	 * Turns on JavaScript, DOM storage, database and app cache, file access, a wide viewport and
	 * zoom controls for the given WebView.
	 */
	public static void setWebSetting(WebView mWebView) {
		WebSettings webSettings = mWebView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);// * 这个属性设置是否使用画面宽度
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSavePassword(true);
		webSettings.setSupportZoom(true);// * 这个属性设置是否支持缩放
		webSettings.setBuiltInZoomControls(true);
	}

	public static void setWebClient(WebView mWebView) {
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				WebSettings webSettings = view.getSettings();
				webSettings.setJavaScriptEnabled(true);
				view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				webSettings.setDomStorageEnabled(true);// * 开启DOM
				webSettings.setDatabaseEnabled(true);// * 设置数据库
				webSettings.setUseWideViewPort(true);// * 这个属性设置是否使用画面宽度
				webSettings.setAppCacheEnabled(true);
				webSettings.setAllowFileAccess(true);// * 设置可以访问文件
				webSettings.setSavePassword(true);
				webSettings.setSupportZoom(true);// * 这个属性设置是否支持缩放
				webSettings.setBuiltInZoomControls(true);
				view.loadUrl(url);// * 设置点击网页里面的链接还是在当前的webview里跳转
				return true;
			}
		});
	}



	// =========================================================
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_style_setting_cancel_iv:
			// Cancel undoes the preview by sending the value the activity started with, for the
			// current mode only.
			Map<String, Object> map = new HashMap<>();
			map.put("r_id", LoginInfo.getMc_id(context));
			if (home_style_setting_horizontal_adapter.getIsStyleChange()) {
				map.put("wap_color", wap_color);
			} else {
				map.put("wap_background", wap_background);
			}
			updateRestaurantInfo(context, map);
			break;
		case R.id.home_style_setting_change_color_tv:
			home_style_setting_change_color_tv.setTextColor(Color.parseColor("#eb3b3b"));
			home_style_setting_change_style_tv.setTextColor(Color.WHITE);
			// Switches the list to the other item set; setList(false) makes later taps write
			// wap_background.
			home_style_setting_horizontal_adapter.setList(false);
			break;
		case R.id.home_style_setting_change_style_tv:
			home_style_setting_change_style_tv.setTextColor(Color.parseColor("#eb3b3b"));
			home_style_setting_change_color_tv.setTextColor(Color.WHITE);
			home_style_setting_horizontal_adapter.setList(true);
			break;
		case R.id.home_style_setting_ok_iv:
			// Commits locally only; the server already holds the value from the item tap.
			if (home_style_setting_horizontal_adapter.getIsStyleChange()) {
				wap_color = wap_color_tmp;
			} else {
				wap_background = wap_background_tmp;
			}

			ToastUtil.showToast(context, "操作成功");
			break;
		case R.id.return_lly:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	

	private void chooseHeadImage() {
		View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_chooose_head, null);
		ChooseHeadPopupWindow mChooseHeadPopupWindow = new ChooseHeadPopupWindow(context, contentView);

		mChooseHeadPopupWindow.setChooseImageTyprCallback(new ChooseHeadPopupWindow.ChooseImageTyprCallback() {
			@Override
			public void result(int which) {
				// which is 1 for the camera screen and 2 for the system content picker; each uses
				// its own request code so onActivityResult can tell them apart.
				Intent intent = null;
				switch (which) {
				case 1:
					intent = new Intent(context, CameraActivity.class);
					startActivityForResult(intent, 1);
					break;
				case 2:
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(intent, 2);
					break;
				default:
					break;
				}
			}
		});
		mChooseHeadPopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks do nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The camera screen returns a local file path in the "url" extra; an empty path
				// skips the upload.
				String picUrl = data.getStringExtra("url");
				if (!TextUtils.isEmpty(picUrl)) {
					int width = 640;
					int height = 1008;
					// Both branches decode with options sized for a 640 by 1008 target, so a large
					// photo is loaded smaller than full size.
					BitmapFactory.Options options = ImageTools.setImageOptions(context, picUrl, width, height);
					Bitmap bitmap = BitmapFactory.decodeFile(picUrl, options);
					Bitmap compressBitmap = ImageUtil.compressBitmap(bitmap, 100);
					headImageUrl = FileUtil.saveBitmap(compressBitmap);
					// The source bitmap is freed only after the compressed copy has been saved.
					bitmap.recycle();
					upLoadImage(headImageUrl);
				}
				break;
			case 2:
				Uri uri = data.getData();
				// Maps the gallery content Uri to a file path before decoding. If decoding gives
				// null, nothing is uploaded.
				String filePath = ImageTools.getRealFilePath(context, uri);
				BitmapFactory.Options options = ImageTools.setImageOptions(context, filePath, 640, 1008);
				Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
				if (bitmap == null) {
					break;
				}
				Bitmap compressBitmap = ImageUtil.compressBitmap(bitmap, 100);
				bitmap.recycle();
				headImageUrl = FileUtil.saveBitmap(compressBitmap);
				upLoadImage(headImageUrl);
				break;
			}
		}
	}

	private void upLoadImage(String filePath) {
		// Decodes the saved file again and sends its bytes as Base64 under the key "base64".
		Bitmap bmp = BitmapFactory.decodeFile(filePath);
		byte[] imgByte = ImageTools.bitmapToBytes(bmp);
		String imgBase64 = Base64.encode(imgByte);
		bmp.recycle();
		Hashtable<String, String> mTable = new Hashtable<String, String>();
		mTable.put("base64", imgBase64);
		yDEUpLoadImage(context, mTable);
	}

	// =========================================================
	/**
	 * 又点儿上传图片
	 * 
	 * @param context
	 * @param mTable
	 */
	public void yDEUpLoadImage(Context context, Hashtable<String, String> mTable) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// Precondition: context must be a BaseActivity, because the loading dialog is shown and
		// dismissed through it.
		HttpRequestYDEController.yDEUpLoadImage(context, mTable, new HttpResponseListener<ApiYDEUpLoadImage.ApiYDEUpLoadImageResponse>() {

			@Override
			public void onResult(ApiYDEUpLoadImage.ApiYDEUpLoadImageResponse response) {
				// A retCode of 0 means success. Content is then a JSON object whose "url" field
				// becomes the new wap_background on the server.
				if (response.getRetCode() == 0) {
					String strContent = response.getContent();
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(strContent);
						String url = jsonObject.getString("url");
						Map<String, Object> map = new HashMap<>();
						map.put("r_id", LoginInfo.getMc_id(context));
						map.put("wap_background", url);
						updateRestaurantInfo(context, map);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					// Concatenating with "" turns a null message into the text "null" rather than
					// throwing.
					Utils.toast(context, "" + response.getRetInfo());
				}
				((BaseActivity) context).dismissCustomDialog();
			}
		});
	}

	// =========================================================
	/**
	 * 此接口用户修改商户配置信息
	 * 
	 * @param context
	 */
	public void updateRestaurantInfo(Context context, Map<String, Object> map) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// Sends only the keys in map: r_id plus either wap_color or wap_background.
		HttpController.updateRestaurantInfo(context, map, new ResponseListener<BaseResponse>() {

			@Override
			public void onResult(BaseResponse response) {
				if (response.getRetCode() == 0) {
					// Reloading the same address makes the preview show the style the server now
					// holds.
					home_style_setting_webview.loadUrl(webUrl);
				} else {
					Utils.toast(context, "" + response.getRetInfo());
				}
				((BaseActivity) context).dismissCustomDialog();
			}
		});
	}
	
	

	/**
	 * Logs each gesture callback. Its return values decide what the detector reports back to the
	 * overlay's touch listener.
	 */
	private class DefaultGestureListener extends GestureDetector.SimpleOnGestureListener {
		private Context mContext;

		public DefaultGestureListener(Context context) {
			this.mContext = context;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			LogUtil.e("tag","onDown");
			return super.onDown(e);
		}

		@Override
		public void onShowPress(MotionEvent e) {
			LogUtil.e("tag","onShowPress");
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			LogUtil.e("tag","onSingleTapUp");
			// Returning true reports a single tap as handled.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			LogUtil.e("tag","onScroll");
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			LogUtil.d("tag","onFling");
			// A fling is never reported as handled.
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			LogUtil.d("tag","onLongPress");
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			LogUtil.d("tag","onDoubleTap");
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			LogUtil.d("tag","onDoubleTapEvent");
			return super.onDoubleTapEvent(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		
		
	}
	
	

}
