/*
 * Shows and edits a restaurant's basic settings screen. Each onResume sends the logged-in
 * restaurant id to HttpController.getRestaurantInfo, stores the returned "restaurant" JSON object,
 * and setData copies its fields into the rows. Tapping a row opens one of several things: a text
 * edit screen, the style or custom-column screen, a type dialog, a double time picker or a logo
 * chooser. Type and logo changes go back through updateRestaurantInfo, whose callback reads the
 * shared update_code field to decide which row to refresh. A new logo goes from camera or gallery
 * to a scaled local file, then a Base64 upload; the returned URL is sent as the restaurant's logo,
 * and the local file is shown on success.
 */
package com.bratevio.vcanmou.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Base64;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.ImageUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.ChooseDoubleTimePopupWindow;
import com.bratevio.vcanmou.view.ChooseHeadPopupWindow;
import com.bratevio.vcanmou.view.CircleImageView;
import com.bratevio.vcanmou.view.Switch;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础设置页面
 */
public class BaseSettingActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout return_lly;
	private TextView more_info_title_tv;
	private CircleImageView base_setting_res_logo_iv;
	private LinearLayout base_setting_res_logo_lly,base_setting_res_name_lly,
	base_setting_res_address_lly,base_setting_res_business_hours_lly,
	base_setting_res_style_setting_lly,base_setting_res_online_pay_lly,
	base_setting_res_custom_column_lly;
	private View base_setting_res_type_lly,base_setting_res_phone_lly,base_setting_res_introduction_lly;
	private TextView base_setting_res_name_tv, base_setting_res_type_tv, base_setting_res_phone_tv,
	base_setting_res_address_tv,base_setting_res_business_hours_tv,base_setting_res_style_setting_tv,
	base_setting_res_introduction_tv,base_setting_res_custom_column_tv;
	private Switch base_setting_res_online_pay_switch;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private ChooseHeadPopupWindow mChooseHeadPopupWindow;
	
	private String localHeadImageUrl;// 头像本地路径(拍摄 或者 从图库获取)
	protected String networkImageUrl;// 头像网络地址(服务器)
	private Context context;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * Last "restaurant" object received by getRestaurantInfo. It is null until the first
	 * successful response, and setData reads every row from it.
	 */
	private JSONObject restaurantInfoJsonObject;

	/**
	 * Parameter map for info fetches. It is reused between calls, and initData clears it so only
	 * r_id is sent.
	 */
	private HashMap<String, Object> paramsMap;
	/**
	 * Parameter map for type updates, kept apart from paramsMap so a fetch and a type update do
	 * not share entries.
	 */
	protected Map<String, Object> paramMap;
	/**
	 * Business hours as {{startHour, startMinute}, {endHour, endMinute}}. setData fills it from
	 * "opening" and the time picker replaces it; for example "09:30" becomes {9, 30}.
	 */
	protected int timeArray[][] = new int[2][2]; 
	/**
	 * Style values read from the "wap" object and passed on to HomeStyleSettingActivity.
	 */
	private String wap_color,wap_background;
	/**
	 * Type label picked in the dialog. It is shown only after the server accepts the type update.
	 */
	protected String restaurantType;
	/**
	 * Values for update_code: the updateRestaurantInfo callback refreshes the type text for 0 and
	 * the logo image for 1.
	 */
	public final int update_restaurant_type = 0;
	public final int update_restaurant_logo = 1;
	/**
	 * Set just before each updateRestaurantInfo call. Because it is a single field, it reflects
	 * only the most recently started update.
	 */
	public int update_code = 0;
	public static final String RESTAURANT_INFO= "restaurant_info";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_setting);
		// Kept so anonymous listeners and the request helpers can use this activity as their
		// Context.
		context = this;
		mImageLoader = ImageLoader.getInstance();
		// Lets ImageLoader cache loaded logos both in memory and on disk.
		mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).build();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate also reloads the values after returning from the
		// edit, style and custom-column screens started in onClick.
		initData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		return_lly = (LinearLayout) findViewById(R.id.return_lly);
		return_lly.setVisibility(View.VISIBLE);
		return_lly.setOnClickListener(this);
		more_info_title_tv = (TextView) findViewById(R.id.title_tv);
		more_info_title_tv.setText("基础设置");

		base_setting_res_logo_iv = (CircleImageView) findViewById(R.id.base_setting_res_logo_iv);

		base_setting_res_logo_lly = (LinearLayout) findViewById(R.id.base_setting_res_logo_lly);
		base_setting_res_logo_lly.setOnClickListener(this);
		
		base_setting_res_name_tv = (TextView) findViewById(R.id.base_setting_res_name_tv);
		base_setting_res_name_lly = (LinearLayout) findViewById(R.id.base_setting_res_name_lly);
		base_setting_res_name_lly.setOnClickListener(this);

		base_setting_res_type_tv = (TextView) findViewById(R.id.base_setting_res_type_tv);
		base_setting_res_type_lly = (LinearLayout) findViewById(R.id.base_setting_res_type_lly);
		base_setting_res_type_lly.setOnClickListener(this);
		
		base_setting_res_phone_tv = (TextView) findViewById(R.id.base_setting_res_phone_tv);
		base_setting_res_phone_lly = (LinearLayout) findViewById(R.id.base_setting_res_phone_lly);
		base_setting_res_phone_lly.setOnClickListener(this);
		
		base_setting_res_address_tv = (TextView) findViewById(R.id.base_setting_res_address_tv);
		base_setting_res_address_lly = (LinearLayout) findViewById(R.id.base_setting_res_address_lly);
		base_setting_res_address_lly.setOnClickListener(this);
		
		base_setting_res_business_hours_tv = (TextView) findViewById(R.id.base_setting_res_business_hours_tv);
		base_setting_res_business_hours_lly = (LinearLayout) findViewById(R.id.base_setting_res_business_hours_lly);
		base_setting_res_business_hours_lly.setOnClickListener(this);
		
		base_setting_res_style_setting_tv = (TextView) findViewById(R.id.base_setting_res_style_setting_tv);
		base_setting_res_style_setting_lly = (LinearLayout) findViewById(R.id.base_setting_res_style_setting_lly);
		base_setting_res_style_setting_lly.setOnClickListener(this);
		
		base_setting_res_introduction_tv = (TextView) findViewById(R.id.base_setting_res_introduction_tv);
		base_setting_res_introduction_lly = (LinearLayout) findViewById(R.id.base_setting_res_introduction_lly);
		base_setting_res_introduction_lly.setOnClickListener(this);
		
		base_setting_res_online_pay_switch = (Switch) findViewById(R.id.base_setting_res_online_pay_switch);
		base_setting_res_online_pay_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChoose) {
				
			}
		});
		base_setting_res_online_pay_lly = (LinearLayout) findViewById(R.id.base_setting_res_online_pay_lly);
		base_setting_res_online_pay_lly.setOnClickListener(this);

		base_setting_res_custom_column_tv = (TextView) findViewById(R.id.base_setting_res_custom_column_tv);
		base_setting_res_custom_column_lly = (LinearLayout) findViewById(R.id.base_setting_res_custom_column_lly);
		base_setting_res_custom_column_lly.setOnClickListener(this);
		
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onInitLastTime() {

			}

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull re-runs the same fetch. onRefreshComplete is called as soon as initData
				// returns, not from the response callback.
				initData();
				mPullRefreshScrollView.onRefreshComplete();
			}
		});

	}

	private void initData(){
		// One map is reused across resumes and pulls, and clearing it keeps earlier keys out of
		// the request.
		if(paramsMap == null){
			paramsMap = new HashMap<String, Object>();
		}else{
			paramsMap.clear();
		}
		// The same r_id value from LoginInfo.getMc_id identifies the restaurant in every update
		// map below.
		paramsMap.put("r_id", LoginInfo.getMc_id(context));
		getRestaurantInfo(context , paramsMap);
	}
	/**
	 * 设置数据
	 */
	private void setData(){
		// Each field is read in its own try block, so a missing or mistyped key skips only that
		// row. getString throws JSONException when the key is absent.
		try {
			// An empty logo falls back to the bundled can_ting_logo drawable, turned into a path
			// that ImageLoader can load.
			if(TextUtils.isEmpty(restaurantInfoJsonObject.getString("logo"))){
				String url = FileUtil.getAbsoluteImagePath(context, R.drawable.can_ting_logo);
				mImageLoader.displayImage(url, base_setting_res_logo_iv, mOptions);		
			}else{
				mImageLoader.displayImage(restaurantInfoJsonObject.getString("logo"), base_setting_res_logo_iv, mOptions);
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			if(!TextUtils.isEmpty(restaurantInfoJsonObject.getString("name"))){
				base_setting_res_name_tv.setText(restaurantInfoJsonObject.getString("name"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			// type is 1-based: a value of 3 shows typeArray[2]. chooseRestaurantType sends which +
			// 1, so reading and writing use the same order of the restaurant_type array.
			if(!TextUtils.isEmpty(restaurantInfoJsonObject.getString("type"))){
				int typeIndex = restaurantInfoJsonObject.getInt("type");
				String[] typeArray = context.getResources().getStringArray(R.array.restaurant_type);
				base_setting_res_type_tv.setText(typeArray[typeIndex-1]);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try {
			if(!TextUtils.isEmpty(restaurantInfoJsonObject.getString("phone"))){
				base_setting_res_phone_tv.setText(restaurantInfoJsonObject.getString("phone"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			if(!TextUtils.isEmpty(restaurantInfoJsonObject.getString("address"))){
				base_setting_res_address_tv.setText(restaurantInfoJsonObject.getString("address"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			// Only the first pair of "opening" is used. For example, [["09:30","22:00"]] shows
			// "09:30~22:00" and sets timeArray to {{9, 30}, {22, 0}}.
			JSONArray timeJsonArray = restaurantInfoJsonObject.getJSONArray("opening");
			String time_start = timeJsonArray.getJSONArray(0).getString(0);
			String time_end = timeJsonArray.getJSONArray(0).getString(1);
			timeArray[0] = StringToInt(time_start.split(":"));
			timeArray[1] = StringToInt(time_end.split(":"));
			base_setting_res_business_hours_tv.setText(time_start+"~"+time_end);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			// Both keys must be present in "wap"; if "color" is missing, background is not read
			// either.
			JSONObject jsonObject = restaurantInfoJsonObject.getJSONObject("wap");
			wap_color = jsonObject.getString("color");
			wap_background = jsonObject.getString("background");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The introduction row shows no text. The summary is kept only as the view's tag, which
		// onClick reads to prefill the editor.
		base_setting_res_introduction_tv.setText("");
		try {
			if(!TextUtils.isEmpty(restaurantInfoJsonObject.getString("summary"))){
				base_setting_res_introduction_tv.setTag(restaurantInfoJsonObject.getString("summary"));;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_setting_res_logo_lly:// 选择餐厅logo
			chooseHeadImage();
			break;
		case R.id.base_setting_res_name_lly:// 选择修改餐厅名称
			// The name, phone, address and introduction rows all open UpdateNameActivity with the
			// current value as "content" and an updateUserInfoType naming the field. No result is
			// read here; the new value appears when onResume fetches again.
			Intent mIntent = new Intent(context, UpdateNameActivity.class);
			mIntent.putExtra("content", base_setting_res_name_tv.getText().toString());
			mIntent.putExtra("updateUserInfoType", "updateRestaurantName");
			mIntent.putExtra("updateRestaurantInof", true);
			startActivity(mIntent);
			break;
		case R.id.base_setting_res_type_lly:// 选择餐厅类型
			chooseRestaurantType(context);
			break;
		case R.id.base_setting_res_phone_lly:// 选择修改餐厅电话
			mIntent = new Intent(context, UpdateNameActivity.class);
			mIntent.putExtra("content", base_setting_res_phone_tv.getText().toString());
			mIntent.putExtra("updateUserInfoType", "updateRestaurantPhone");
			mIntent.putExtra("updateRestaurantInof", true);
			startActivity(mIntent);
			break;
		case R.id.base_setting_res_address_lly:// 选择修改餐厅地址
			mIntent = new Intent(context, UpdateNameActivity.class);
			mIntent.putExtra("content", base_setting_res_address_tv.getText().toString());
			mIntent.putExtra("updateUserInfoType", "updateRestaurantAddress");
			mIntent.putExtra("updateRestaurantInof", true);
			startActivity(mIntent);
			break;
		case R.id.base_setting_res_business_hours_lly://选择营业时间
			chooseTime();
			break;
		case R.id.base_setting_res_style_setting_lly:// 风格设置-跳转到风格设置页面
			mIntent = new Intent(context, HomeStyleSettingActivity.class);
			// These values come from the last setData and are null if the "wap" object has not
			// been read yet.
			mIntent.putExtra("wap_background", wap_background);
			mIntent.putExtra("wap_color", wap_color);
			context.startActivity(mIntent);
			break;
		case R.id.base_setting_res_introduction_lly:// 选择修改餐厅概要
			// 概要为空时不会设置tag
			Object summaryTag = base_setting_res_introduction_tv.getTag();
			mIntent = new Intent(context, UpdateNameActivity.class);
			// A missing tag becomes an empty string, so the editor gets no "null" text.
			mIntent.putExtra("content", summaryTag == null ? "" : summaryTag.toString());
			mIntent.putExtra("updateUserInfoType", "updateRestaurantIntroduction");
			mIntent.putExtra("updateRestaurantInof", true);
			startActivity(mIntent);
			break;
		case R.id.base_setting_res_custom_column_lly:
			mIntent = new Intent(context, CustomColumnActivity.class);
			context.startActivity(mIntent);
			break;
		case R.id.return_lly:
			finish();
			break;
		default:
			break;
		}
	}

	
	/**
	 * 选择餐厅类型
	 * @param context
	 */
	public void chooseRestaurantType(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("餐厅类型");
		final String[] typeArray = context.getResources().getStringArray(R.array.restaurant_type);
		builder.setItems(typeArray,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Picking item which stores its label for the update callback and sends
						// type which + 1; for example, the first entry sends 1.
						restaurantType = typeArray[which];
						if (paramMap == null) {
							paramMap = new HashMap<String, Object>();
						} else {
							paramMap.clear();
						}
						paramMap.put("r_id", LoginInfo.getMc_id(context));
						paramMap.put("type", which + 1);
						// Set before the request so the update callback refreshes the type label
						// rather than the logo.
						update_code = update_restaurant_type;
						updateRestaurantInfo(context, paramMap);
					}
				});

		builder.show();
	}


	/**
	 * 选择营业时间
	 */
	public void chooseTime() {
		// When no hours are shown yet, both start and end default to the current time. For
		// example, at 14:05 the picker opens with {{14, 5}, {14, 5}}.
		int[][] times = new int[2][2]; 
		if(TextUtils.isEmpty(base_setting_res_business_hours_tv.getText())){
			Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			for(int i=0;i<times.length;i++){
				times[i][0] = hour;
				times[i][1] = minute;
			}
		}else{
			// Passes timeArray itself, not a copy, so the picker receives the array that setData
			// or the last pick filled.
			times = timeArray;
		}
		View popupViewEditPageBg = LayoutInflater.from(context).inflate(R.layout.popupwindow_chooose_double_time, null);
		new ChooseDoubleTimePopupWindow(context, times, popupViewEditPageBg, new ChooseDoubleTimePopupWindow.SaveCallback() {
			@Override
			public void result(int[][] arrays) {
				timeArray = arrays;
				StringBuilder stringBuilder = new StringBuilder();
				String time = ChooseDoubleTimePopupWindow.getTimeText(stringBuilder,timeArray);
				base_setting_res_business_hours_tv.setText(time);
			}
		}).showAtLocation(popupViewEditPageBg, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Parses each piece with Integer.parseInt, so "09" becomes 9. A non-numeric piece throws
	 * NumberFormatException, and the result has one entry per piece.
	 */
	public int[] StringToInt(String[] arrs){
		int result[] = new int[arrs.length];
		for(int i=0;i<arrs.length;i++){
			result[i] = Integer.parseInt(arrs[i]);
		}
		return result;
	}
	
	/**
	 * 从相册 或者 拍照  选择头像
	 */
	private void chooseHeadImage() {
		View popupViewEditPageBg = LayoutInflater.from(context).inflate(R.layout.popupwindow_chooose_head, null);
		mChooseHeadPopupWindow = new ChooseHeadPopupWindow(context, popupViewEditPageBg);
		mChooseHeadPopupWindow.setChooseImageTyprCallback(new ChooseHeadPopupWindow.ChooseImageTyprCallback() {

			@Override
			public void result(int chooseImageType) {
				// The chooser's type values match the request codes used here: 1 for the camera
				// and 2 for the gallery. onActivityResult switches on the same numbers.
				switch (chooseImageType) {
				case 2:
					// 选择图库图片
					Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
					openAlbumIntent.setType("image/*");
					startActivityForResult(openAlbumIntent, 2);
					break;
				case 1:
					// 拍照取图
					Intent intent = new Intent(context, CameraActivity.class);
					startActivityForResult(intent, 1);
					break;
				default:
					break;
				}

			}

		});
		mChooseHeadPopupWindow.showAtLocation(popupViewEditPageBg, Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled pick, is ignored.
		if (resultCode == BaseActivity.RESULT_OK) {
			switch (requestCode) {
			case 1:// 拍照
				// The camera screen's result is read from the "url" extra, and an empty path skips
				// the upload.
				String url = data.getStringExtra("url");
				if (!TextUtils.isEmpty(url)) {
					// The image is decoded with options that setImageOptions builds for bounds 640
					// and 1008, then compressed and written to a new local file. Both bitmaps are
					// recycled once saved, and the upload re-reads that file.
					BitmapFactory.Options options = ImageTools.setImageOptions(context, url, 640, 1008);
					Bitmap bitmap = BitmapFactory.decodeFile(url, options);
					Bitmap resultsImg = ImageUtil.compressBitmap(bitmap,100);
					localHeadImageUrl = FileUtil.saveBitmap(resultsImg);// 保存图片到本地(具体路径)
					bitmap.recycle();
					resultsImg.recycle();
					upLoadImage(localHeadImageUrl);
				}

				break;
			case 2:// 选择图库
				// The gallery URI is resolved to a file path. If the path is empty or the file
				// cannot be decoded, the case ends without uploading.
				Uri originalUri = data.getData(); // 获得图片的uri
				String imagePath = ImageTools.getRealFilePath(context, originalUri);
				if (TextUtils.isEmpty(imagePath)) {
					break;
				}
				BitmapFactory.Options options = ImageTools.setImageOptions(context, imagePath, 640, 1008);
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
				if (bitmap == null) {
					break;
				}
				Bitmap resultsImg = ImageUtil.compressBitmap(bitmap,100);
				localHeadImageUrl = FileUtil.saveBitmap(resultsImg);// 保存图片到本地(具体路径)
				bitmap.recycle();
				resultsImg.recycle();
				upLoadImage(localHeadImageUrl);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 上传图片
	 * @param url --->本地图片路径
	 */
	private void upLoadImage(String url){
		// Decodes the saved file again at full size and Base64-encodes its bytes. The request body
		// carries only the "base64" key.
		Bitmap bitmap = BitmapFactory.decodeFile(url);
		byte[] imgByte = ImageTools.bitmapToBytes(bitmap);
		String imgBase64 = Base64.encode(imgByte);
		bitmap.recycle();
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("base64", imgBase64);
		upLoadImage(context, map);
	}
	

	/**
	 * 上传图片url
	 * @param context上下文对象
	 * @param mHashMap 请求参数的map
	 */
	public void upLoadImage(final Context context, Map<String, Object> mHashMap) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// On success, the "url" in the server's JSON content is sent right away as the
		// restaurant's logo, with update_code set to the logo value. A JSONException stops before
		// the update, and a non-zero code shows the server's message. The cast needs context to be
		// a BaseActivity.
		HttpController.upLoadImage(context, mHashMap, new ResponseListener<BaseResponse>() {
			
			@Override
			public void onResult(BaseResponse response) {
				if (response.getRetCode() == 0) {
					// 接口请求成功 
					try {
						JSONObject json = new JSONObject(response.getContent());
						networkImageUrl = json.getString("url"); // 服务端返回数据
						update_code = update_restaurant_logo;
						Map<String,Object> map = new HashMap<String,Object>();
						map.put("logo", networkImageUrl);
						map.put("r_id", LoginInfo.getMc_id(context));
						updateRestaurantInfo(context,map);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Utils.toast(context, "" + response.getRetInfo());
				}
				((BaseActivity) context).dismissCustomDialog();
			}
		});
	}	
	
	/**
	 * 获取餐厅信息
	 * @param context 上下文对象
	 * @param map 传入参数
	 */
	public void getRestaurantInfo(final Context context, Map<String, Object> map) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// A zero retCode means success. If the content has no "restaurant" object, the old object
		// stays and setData is not called.
		HttpController.getRestaurantInfo(context,map, new ResponseListener<BaseResponse>() {

			@Override
			public void onResult(BaseResponse response) {
				if (response.getRetCode() == 0) {
					String responseString = response.getContent();
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						restaurantInfoJsonObject = jsonObject.getJSONObject("restaurant");
						setData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Utils.toast(context, "" + response.getRetInfo());
				}
				((BaseActivity) context).dismissCustomDialog();
			}
		});
	}
	
	/**
	 * 更新餐厅信息
	 * @param context 上下文对象
	 * @param map 传入参数
	 */
	public void updateRestaurantInfo(final Context context, Map<String, Object> map) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// On success the screen is refreshed locally instead of fetching again: the logo row shows
		// the local file saved in onActivityResult, and the type row shows restaurantType. The
		// loading dialog is dismissed on both branches.
		HttpController.updateRestaurantInfo(context, map, new ResponseListener<BaseResponse>() {
			
			@Override
			public void onResult(BaseResponse response) {
				if (response.getRetCode() == 0) {
					if(update_code == update_restaurant_logo){
						Bitmap bitmap = BitmapFactory.decodeFile(localHeadImageUrl);
						base_setting_res_logo_iv.setImageBitmap(bitmap);
					}else if(update_code == update_restaurant_type){
						base_setting_res_type_tv.setText(restaurantType);
					}
				} else {
					Utils.toast(context, "" + response.getRetInfo());
				}
				((BaseActivity) context).dismissCustomDialog();
			}
		});
	}

}
