/*
 * Lets a merchant view and replace their restaurant's logo. On start it loads the logged-in
 * merchant's restaurant record from the local restaurant database and posts a message to the
 * handler, which picks the label text and shows the stored logo. Tapping the logo row opens a
 * popup offering the camera (request 1) or the gallery (request 2). onActivityResult decodes and
 * compresses the chosen image, previews it and passes it Base64 encoded to yDEUpLoadImage. On
 * success that call hands the returned URL to yDEUptRestaurant, which saves it to the server
 * record and then into rest and the local database.
 */
package com.bratevio.vcanmou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpRequestYDEController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCenterUptRestaurantLogo;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEUpLoadImage;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEUptRestaurant;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.utils.Base64;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.ImageUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.ChooseHeadPopupWindow;
import com.bratevio.vcanmou.view.CircleImageView;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新餐馆logo
 * 
 */
public class UpdateRestaurantLogoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this activity in initView; the handler, callbacks and dialogs use it, so initView
	 * must run before initData and before any message arrives.
	 */
	private Context context;
	private LinearLayout mRetuenIv;// 顶部导航返回按钮
	private TextView mTitleTv;// 顶部导航返回标题
	private ChooseHeadPopupWindow mChooseHeadPopupWindow;
	private LinearLayout root;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions = null;
	private CircleImageView mPhotoCircleView;// 点击更改头像
	private LinearLayout mUpdateLogoLly;
	private TextView make_logo_type;
	/**
	 * Values of Message.what that are sent to handler.
	 */
	private static final int UPDATE_MERCHANTS_LOGO_FINISH = 1;
	private static final int UP_LOAD_PHOTO_FINISH = 2;
	private static final int GET_MERCHANTS_FINISH = 3;
	String mc_LogoImage;
	/**
	 * Restaurant record for the logged-in merchant; upload callbacks write the new logo into it
	 * and persist it by rest.id.
	 */
	private Restaurant rest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_restarurant_logo);
		// initView comes first because initData sets the title view and uses context for toasts.
		initView();
		initData();

	}

	private void initView() {
		this.context = this;
		// Caching on disk and in memory lets a redisplayed logo come from the cache instead of the
		// network.
		mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).build();
		mTitleTv = (TextView) findViewById(R.id.title_name);
		mRetuenIv = (LinearLayout) findViewById(R.id.return_image);
		mPhotoCircleView = (CircleImageView) findViewById(R.id.photo_circle_view);
		mUpdateLogoLly = (LinearLayout) findViewById(R.id.update_logo_lly);
		make_logo_type = (TextView) findViewById(R.id.make_logo_type);
		root = (LinearLayout) findViewById(R.id.root);

		mRetuenIv.setOnClickListener(this);
		mUpdateLogoLly.setOnClickListener(this);

	}

	private void initData() {
		// The instance is not kept; getRestaurant is then called statically.
		new ApiRestaurantDb(this.context);
		// The merchant id is stored as a string in the login session and is parsed to the int key
		// that getRestaurant takes.
		rest = ApiRestaurantDb.getRestaurant(this.context, Integer.parseInt(LoginInfo.getMc_id(this.context)));
		if (rest == null) {
			Utils.toast(this.context, "数据异常");

		} else {
			// Sending from a background thread queues GET_MERCHANTS_FINISH, so the logo display
			// runs on the handler's thread after onCreate returns.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = GET_MERCHANTS_FINISH;
					handler.sendMessage(message);
				}
			}).start();
			mTitleTv.setText("餐厅logo");
		}

	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may update
	 * views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_MERCHANTS_LOGO_FINISH:
				Utils.toast(context, "设置成功");
				make_logo_type.setText("修改餐厅logo");
				break;
			case GET_MERCHANTS_FINISH:
				new ApiRestaurantDb(context);
				// Unlike initData, this path checks for an empty merchant id before parsing it,
				// then reloads the record instead of reusing rest.
				if (TextUtils.isEmpty(LoginInfo.getMc_id(context))) {
					Utils.toast(context, "数据异常");
					return;
				}
				rest = ApiRestaurantDb.getRestaurant(context, Integer.parseInt(LoginInfo.getMc_id(context)));
				if (rest == null) {
					Utils.toast(context, "数据异常");
					return;
				}
				// Treats the literal text null as no logo as well, so the label offers adding a
				// logo rather than changing one.
				if (!TextUtils.isEmpty(rest.logo) && !rest.logo.equals("null")) {
					make_logo_type.setText("修改餐厅logo");
				} else {
					make_logo_type.setText("添加餐厅logo");
				}
				// 相对路径的logo需拼上服务器地址
				if (rest.logo != null && rest.logo.indexOf("http") == -1) {
					// A null logo fails the null check and goes to the else branch unchanged. A
					// logo containing http anywhere in it is also used as is.
					mImageLoader.displayImage("http://www.menu-host.example/" + rest.logo, mPhotoCircleView, mOptions);
				} else {
					mImageLoader.displayImage(rest.logo, mPhotoCircleView, mOptions);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled pick leaves the preview and the server untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Request 1 comes from CameraActivity, which returns the captured file path in the
				// url extra.
				String url = data.getStringExtra("url");

				if (!TextUtils.isEmpty(url)) {

					// Decode options come from ImageTools for a 640 by 1008 target, then ImageUtil
					// compresses the bitmap with 100.
					BitmapFactory.Options options = ImageTools.setImageOptions(context, url, 640, 1008);
					Bitmap Opitionbitmap = BitmapFactory.decodeFile(url, options);
					Bitmap compressBitmap = ImageUtil.compressBitmap(Opitionbitmap, 100);
					mPhotoCircleView.setImageBitmap(compressBitmap);
					// The source bitmap is recycled once the compressed copy exists; the
					// compressed one stays in the preview.
					Opitionbitmap.recycle();
					byte[] imgByte = ImageTools.bitmapToBytes(compressBitmap);
					String imgBase64 = Base64.encode(imgByte);

					Hashtable<String, String> mTable = new Hashtable<String, String>();
					// The server reads the image from the base64 field.
					mTable.put("base64", imgBase64);
					yDEUpLoadImage(context, mTable);
				}

				break;
			case 2:

				// Request 2 is the gallery GET_CONTENT pick; its content Uri is turned into a file
				// path before decoding.
				Uri originalUri = data.getData();
				String imagePath = ImageTools.getRealFilePath(context, originalUri);
				BitmapFactory.Options opsPs = ImageTools.setImageOptions(context, imagePath, 640, 1008);
				Bitmap Photop = BitmapFactory.decodeFile(imagePath, opsPs);
				// If decoding fails, a toast is shown and no upload is made.
				if (Photop == null) {
					Utils.toast(context, "图片读取失败");
					break;
				}
				Bitmap compressPS = ImageUtil.compressBitmap(Photop, 100);
				Photop.recycle();

				mPhotoCircleView.setImageBitmap(compressPS);
				byte[] imgByteP = ImageTools.bitmapToBytes(compressPS);
				String imgBase64P = Base64.encode(imgByteP);
				Hashtable<String, String> mTable = new Hashtable<String, String>();
				mTable.put("base64", imgBase64P);

				yDEUpLoadImage(context, mTable);
				break;

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_logo_lly:
			chooseHeadImage();
			break;
		case R.id.return_image:
			finish();
			break;
		default:
			break;

		}

	}

	private void chooseHeadImage() {
		// Inflated with no parent; the popup window hosts the view.
		View popupViewEditPageBg = LayoutInflater.from(context).inflate(R.layout.popupwindow_chooose_head, null);
		mChooseHeadPopupWindow = new ChooseHeadPopupWindow(context, popupViewEditPageBg);
		mChooseHeadPopupWindow.setChooseImageTyprCallback(new ChooseHeadPopupWindow.ChooseImageTyprCallback() {

			@Override
			public void result(int type) {

				// Type 1 opens the camera and type 2 the gallery, using the same request codes
				// that onActivityResult switches on.
				switch (type) {
				case 1:
					Intent intent = new Intent(context, CameraActivity.class);
					startActivityForResult(intent, 1);
					break;
				case 2:
					Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
					openAlbumIntent.setType("image/*");
					startActivityForResult(openAlbumIntent, 2);
					break;
				default:
					break;
				}

			}
		});
		// Anchored to the root layout and shown at the bottom of the screen.
		mChooseHeadPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);

	}

	/* 总后台更新餐厅logo */
	public void centerUptRestaurantLogo(final Context context, Hashtable<String, String> mTable) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// On retCode 0 the Data field of the JSON content becomes the new logo in rest and the
		// local database. A JSON error is only logged, yet UPDATE_MERCHANTS_LOGO_FINISH is still
		// posted for the success toast and label. The dialog is dismissed in every case, and a
		// failure shows retInfo.
		HttpRequestController.centerUptRestaurantLogo(context, mTable,
				new HttpResponseListener<ApiCenterUptRestaurantLogo.ApiCenterUptRestaurantLogoResponse>() {

					@Override
					public void onResult(ApiCenterUptRestaurantLogo.ApiCenterUptRestaurantLogoResponse response) {
						if (response.getRetCode() == 0) {
							String jsonString = response.getContent();
							JSONObject json;
							try {
								json = new JSONObject(jsonString);
								rest.logo = json.getString("Data");
								ApiRestaurantDb restaurantDb=new ApiRestaurantDb(context);
								restaurantDb.updateLogo(rest.id, rest.logo);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							new Thread(new Runnable() {

								@Override
								public void run() {
									Message message = new Message();
									message.what = UPDATE_MERCHANTS_LOGO_FINISH;
									handler.sendMessage(message);
								}
							}).start();
						}
						((BaseActivity) context).dismissCustomDialog();
						if (response.getRetCode() != 0) {
							Utils.toast(context, response.getRetInfo() + "");
						}
					}
				});
	}

	/**
	 * 客户端上传头像
	 * @param context
	 * @param mTable
	 */
	public void yDEUpLoadImage(final Context context, Hashtable<String, String> mTable) {

		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestYDEController.yDEUpLoadImage(context, mTable,
				new HttpResponseListener<ApiYDEUpLoadImage.ApiYDEUpLoadImageResponse>() {

					@Override
					public void onResult(final ApiYDEUpLoadImage.ApiYDEUpLoadImageResponse response) {
						if (response.getRetCode() == 0) {
							try {
								// The uploaded image's address is the url field of the JSON
								// content; it is sent with the token and merchant id as r_id to
								// update the restaurant.
								final String logo=new JSONObject(response.getContent()).getString("url");
								Hashtable<String, String> mTable = new Hashtable<String, String>();
								mTable.put("al_token", LoginInfo.getToken(context));
								mTable.put("r_id", LoginInfo.getMc_id(context));
								mTable.put("logo",  logo);
								// The local record changes only after this second request
								// succeeds, so a failed update leaves the old logo stored although
								// the preview shows the new one.
								yDEUptRestaurant(context, mTable,logo);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
						((BaseActivity) context).dismissCustomDialog();
						// Only a nonzero retCode shows the server's message; a JSON error on
						// success shows nothing.
						if (response.getRetCode() != 0) {
							Utils.toast(context, response.getRetInfo() + "");
						}
					}
				});
	}

	/* 客户端修改餐厅 */
	public void yDEUptRestaurant(final Context context, Hashtable<String, String> mTable,final String logo) {
		
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// On retCode 0 the logo passed in is written to rest and to the local database before the
		// success toast; any other code shows retInfo.
		HttpRequestYDEController.yDEUptRestaurant(context, mTable, new HttpResponseListener<ApiYDEUptRestaurant.ApiYDEUptRestaurantResponse>() {

			@Override
			public void onResult(ApiYDEUptRestaurant.ApiYDEUptRestaurantResponse response) {
				if (response.getRetCode() == 0) {
					rest.logo=logo;
					ApiRestaurantDb restaurantDb=new ApiRestaurantDb(context);
					restaurantDb.updateLogo(rest.id, rest.logo);	
				}
				((BaseActivity) context).dismissCustomDialog();
				if (response.getRetCode() == 0) {
					Utils.toast(context, "修改成功");
				}else {
					Utils.toast(context, response.getRetInfo() + "");
				}
			}
		});
	}
}
