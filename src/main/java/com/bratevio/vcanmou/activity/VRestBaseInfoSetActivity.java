/*
 * Shows and edits a restaurant's basic profile: logo, name, phone, address, opening time,
 * online-pay switch and summary text. onCreate first calls yDEGetRestaurant, which stores the
 * reply in restJson and has the handler copy it into the views. The save button, the summary
 * screen's result and a logo upload each end in yDEUptRestaurant. A new logo is sent as base64 to
 * yDEUpLoadImage, and the URL it returns is then saved as the restaurant's logo field. A
 * successful update that carries a non-empty name also writes the name to the local restaurant
 * table and to preferences.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.net.HttpRequestYDEController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEGetRestaurant;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEUpLoadImage;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEUptRestaurant;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.utils.Base64;
import com.bratevio.vcanmou.utils.ChoosePhotoCollector;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.ChooseHeadPopupWindow;
import com.bratevio.vcanmou.view.ChooseTimePopupWindow;
import com.bratevio.vcanmou.view.Switch;
import com.bratevio.vcanmou.ydejson.entity.YDERestaurant;
import com.bratevio.vcanmou.ydejson.entity.YDERestaurantJson;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅基础信息设置页面
 *
 */
public class VRestBaseInfoSetActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Set to this activity in initView and used as the Context for every request, dialog and
	 * toast, so nothing that reads it may run before initView.
	 */
	private Context context;
	private TextView title_name;
	private TextView edit_text;
	private ImageView return_image;
	private LinearLayout root;
	
	private RelativeLayout v_rest_address_rlly;//餐厅位置
	private RelativeLayout r_business_time_rly;//营业时间
	private RelativeLayout v_restaurant_logo_rlly;//logo
	private RelativeLayout v_restaurant_style_set_rlly;//商家风格设置
	private RelativeLayout v_restaurant_jianjie_rlly;//餐厅简介
	private RelativeLayout v_restaurant_custom_column_rlly;//自定义菜单
	
	private TextView v_r_address_text;//餐厅位置
	private TextView r_business_time_text;//营业时间
	private ImageView r_head_image;
	
	private EditText r_name_edt;
	private EditText r_type_edt;
	private EditText r_phone_edt;
	private Switch online_pay_set;
	
	/**
	 * Value sent as takeout_payOnline on save; both the switch listener and the loaded restaurant
	 * data update it.
	 */
	private boolean online_pay_flag = false;
	
	private ChooseHeadPopupWindow mChooseHeadPopupWindow;//选择头像dialog
	
	/**
	 * Message code that tells the handler restJson now holds a fresh server reply.
	 */
	private final int GET_REST_FINISH = 1;
	
	/**
	 * Starts as an empty object and is replaced only when a get request returns code 0.
	 */
	private YDERestaurantJson restJson = new YDERestaurantJson();
	
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions = null;
    
    /**
     * Passed as the request code when opening the summary editor, so onActivityResult matches its
     * result on the same value.
     */
    private final int JIANJIE_RESULT_CODE = 7;
    
    /**
     * Latest summary text, handed to the summary editor as its starting text; it is set from the
     * loaded data and from each editor result.
     */
    private String restJianjie = "";
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_v_restaurant_base_set);
		// Loaded logos are cached both on disc and in memory.
		mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).build();
		setTheme(android.R.style.Theme_DeviceDefault_NoActionBar);
        initTitle();
		// initView must run before initData, because initData and the requests it starts read the
		// context field that initView sets.
		initView();
		initData();
	}
	
	
	private void initView(){
		context = this;
		root = (LinearLayout)findViewById(R.id.root);
		v_rest_address_rlly = (RelativeLayout) findViewById(R.id.v_rest_address_rlly);
		v_rest_address_rlly.setOnClickListener(this);
		
		r_business_time_rly = (RelativeLayout)findViewById(R.id.r_business_time_rly);
		r_business_time_rly.setOnClickListener(this);
		r_head_image = (ImageView) findViewById(R.id.r_head_image);
		
		v_restaurant_logo_rlly = (RelativeLayout) findViewById(R.id.v_restaurant_logo_rlly);
		v_restaurant_logo_rlly.setOnClickListener(this);
		
		r_name_edt = (EditText)findViewById(R.id.r_name_edt);
		r_name_edt.setOnClickListener(this);
		r_type_edt = (EditText)findViewById(R.id.r_type_edt);
		r_phone_edt = (EditText)findViewById(R.id.r_phone_edt);
		
		v_r_address_text = (TextView)findViewById(R.id.v_r_address_text);
		
		r_business_time_text = (TextView)findViewById(R.id.r_business_time_text);
		v_restaurant_style_set_rlly = (RelativeLayout)findViewById(R.id.v_restaurant_style_set_rlly);
		v_restaurant_style_set_rlly.setOnClickListener(this);
		
		v_restaurant_jianjie_rlly = (RelativeLayout)findViewById(R.id.v_restaurant_jianjie_rlly);
		v_restaurant_jianjie_rlly.setOnClickListener(this);
		
		online_pay_set = (Switch)findViewById(R.id.online_pay_set);
		online_pay_set.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	online_pay_flag = isChecked;
            }
        });
		
		v_restaurant_custom_column_rlly = (RelativeLayout)findViewById(R.id.v_restaurant_custom_column_rlly);
		v_restaurant_custom_column_rlly.setOnClickListener(this);
	}
	
	private void initTitle(){
		return_image = (ImageView) findViewById(R.id.return_image);
		return_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((BaseActivity) context).finish();
			}
		});

		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("基础设置");

		edit_text = (TextView) findViewById(R.id.edit_text);
		edit_text.setText("保存");
		edit_text.setTextColor(getResources().getColor(R.color.red));
		edit_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Empty name or phone fields are left out of the request instead of being sent as
				// blanks, while takeout_payOnline is always sent as "true" or "false".
				String restName = r_name_edt.getText().toString();
				String restPhone = r_phone_edt.getText().toString();
				Hashtable<String,String> mTable = new Hashtable<String,String>();
				mTable.put("al_token", LoginInfo.getToken(context));
				mTable.put("r_id", LoginInfo.getMc_id(context));
				if (!TextUtils.isEmpty(restName)) {
					mTable.put("name", restName);
				}
				if (!TextUtils.isEmpty(restPhone)) {
					mTable.put("phone", restPhone);
				}
				if (online_pay_flag) {
					mTable.put("takeout_payOnline", "true");
				} else {
					mTable.put("takeout_payOnline", "false");
				}
				// Passing restName makes a successful save also update the locally stored name,
				// but only when it is non-empty.
				yDEUptRestaurant(context, mTable, restName);
				
			}
		});
	}
	
	
	private void initData(){
		Hashtable<String,String> mTable = new Hashtable<String,String>();
		mTable.put("r_id", LoginInfo.getMc_id(context));
		mTable.put("al_token", LoginInfo.getToken(context));
		yDEGetRestaurant(context, mTable);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with RESULT_OK are handled; a cancelled picker or editor changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 1 brings a file path in the "url" extra, which chooseCamera turns into
			// a bitmap; the image is shown at once, then base64-encoded and uploaded.
			case 1:
				String url = data.getStringExtra("url");
				if(!TextUtils.isEmpty(url)){
					Bitmap bitmapC=ChoosePhotoCollector.chooseCamera(context,
							url);
					r_head_image.setImageBitmap(bitmapC);
					byte[] imgByte = ImageTools.bitmapToBytes(bitmapC);
					String imgBase64 = Base64.encode(imgByte);
					Hashtable<String,String> mTable = new Hashtable<String,String>();
					mTable.put("base64", imgBase64);
					yDEUpLoadImage(context, mTable);
				}
				break;

			// Request code 2 brings a content Uri; if choosePicture cannot decode a bitmap, the
			// case stops before anything is shown or uploaded.
			case 2:
				Uri originalUri = data.getData();
				Bitmap bitmapP=ChoosePhotoCollector.choosePicture(context,
						originalUri);
				if (bitmapP == null) {
					break;
				}
				r_head_image.setImageBitmap(bitmapP);
				byte[] imgByte = ImageTools.bitmapToBytes(bitmapP);
				String imgBase64 = Base64.encode(imgByte);
				Hashtable<String,String> mTable = new Hashtable<String,String>();
				mTable.put("base64", imgBase64);
				yDEUpLoadImage(context, mTable);
				break;
				
			case JIANJIE_RESULT_CODE:
				String jianjie = data.getStringExtra("jianjie");
				// The summary is kept locally and sent on its own; the empty restName means no
				// local database or preference update.
				restJianjie = jianjie;
				Hashtable<String,String> table = new Hashtable<String,String>();
				table.put("al_token", LoginInfo.getToken(context));
				table.put("r_id", LoginInfo.getMc_id(context));
				table.put("summary", jianjie);
				yDEUptRestaurant(context, table, "");
				break;

			default:
				break;
			}

		}

	}

	/**
	 * Despite its name, this shows the time-choosing popup anchored to the bottom of root; the
	 * business-time row opens it.
	 */
	private void chooseHeadImage() {
		View popupViewEditPageBg = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_chooose_time, null);
		ChooseTimePopupWindow mChooseTimePopupWindow= new ChooseTimePopupWindow(context,
				popupViewEditPageBg);
		
		mChooseTimePopupWindow.showAtLocation(root,
				Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// ChoosePhotoCollector shows the logo source chooser over root; its result comes back
		// through onActivityResult with request code 1 or 2.
		case R.id.v_restaurant_logo_rlly:
			ChoosePhotoCollector.chooseHeadImage(context, root);
			break;
		case R.id.v_rest_address_rlly:
			Intent intent = new Intent(context, ChooseBaiduMapActivity.class);
			startActivity(intent);
			break;
			
		case R.id.r_business_time_rly:
			chooseHeadImage();
			break;
		case R.id.v_restaurant_jianjie_rlly:
		    VRestJianjieSetActivity.actionStart(context, restJianjie, JIANJIE_RESULT_CODE);
			break;

		default:
			break;
		}
	}

	/**
	 * 获得餐厅api
	 * @param context
	 * @param mTable
	 */
	public void yDEGetRestaurant(final Context context, Hashtable<String, String> mTable) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestYDEController.yDEGetRestaurant(context, mTable, new HttpResponseListener<ApiYDEGetRestaurant.ApiYDEGetRestaurantResponse>() {

			@Override
			public void onResult(ApiYDEGetRestaurant.ApiYDEGetRestaurantResponse response) {
				// On success the reply is stored first; a background thread then posts
				// GET_REST_FINISH, so the views are filled on the handler's thread, not in this
				// callback.
				if (response.getRetCode() == 0) {
					restJson = response.ydeRestaurantJson;
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = GET_REST_FINISH;
							handler.sendMessage(msg);							
						}
					}).start();
				}
				((BaseActivity) context).dismissCustomDialog();
				// Any non-zero code shows the server's message, and restJson keeps its earlier
				// value.
				if (response.getRetCode() != 0) {
					Utils.toast(context, "" + response.getRetInfo());
				}
			}
		});
	}
	
	
	/**
	 * Created with the activity, so it runs handleMessage on the main thread where the views may
	 * be changed.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_REST_FINISH:
				YDERestaurant rest = restJson.getRestaurant();
				String logo = rest.getLogo();
				// A null logo is treated as empty, so it takes the relative-path branch below.
				if (logo == null) {
					logo = "";
				}
				// A logo with no "http" in it is treated as a path on the fixed image host and
				// prefixed with that host; a full URL is loaded as given.
				if (logo.indexOf("http") == -1) {
					mImageLoader.displayImage("http://www.image-host.example/"+logo, r_head_image, mOptions);
				} else {
					mImageLoader.displayImage(logo, r_head_image,mOptions);
				}
				r_name_edt.setText(rest.getName());
				r_phone_edt.setText(rest.getPhone());
				v_r_address_text.setText(rest.getAddress());
				String[][] opening = rest.getOpening();
				// Only the first opening range is shown, for example {{"09:00","21:00"}} shows as
				// "09:00~21:00"; an empty array leaves the default text.
				if (opening.length != 0) {
					r_business_time_text.setText(opening[0][0]+"~"+opening[0][1]);
				}
				online_pay_set.setChecked(rest.getTakeout().isPayOnline());
				// The flag is set directly as well, so a later save sends the loaded value even if
				// the switch is never touched.
				online_pay_flag = rest.getTakeout().isPayOnline();
				restJianjie = rest.getSummary();
				break;

			default:
				break;
			}
			
		}
	};
	
	/**
	 * 修改餐厅信息
	 * @param context
	 * @param mTable
	 */
	public void yDEUptRestaurant(final Context context, Hashtable<String, String> mTable, final String restName) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestYDEController.yDEUptRestaurant(context, mTable, new HttpResponseListener<ApiYDEUptRestaurant.ApiYDEUptRestaurantResponse>() {

			@Override
			public void onResult(ApiYDEUptRestaurant.ApiYDEUptRestaurantResponse response) {
				// 修改数据库中的餐厅信息
					if (response.getRetCode() == 0
							&& !TextUtils.isEmpty(restName)) {
						ApiRestaurantDb apiRestaurantDb = new ApiRestaurantDb(
								context);
						// The stored restaurant is looked up by mc_id, so that value must parse as
						// an int.
						Restaurant rest = ApiRestaurantDb.getRestaurant(
								context,
								Integer.parseInt(LoginInfo
										.getMc_id(context)));
						// With no local row, the dialog is closed and the method returns, so no
						// success toast appears even though the server reported success.
						if (rest == null) {
							((BaseActivity) context).dismissCustomDialog();
							Utils.toast(context, "数据异常");
							return;
						}
						rest.name = restName;
						apiRestaurantDb.update(rest);
						// 并把相关信息写入到sharepreference
						PreferenceUtils.putString(
								context,
								"restaurant_name",
								restName);
					
				}
				((BaseActivity) context).dismissCustomDialog();
				if (response.getRetCode() == 0) {
					Utils.toast(context, "修改餐厅信息成功");
				} else {
					Utils.toast(context, "" + response.getRetInfo());
				}
			}
		});
	}
	
	/**
	 * 上传图片, 返回图片地址
	 * @param context
	 * @param mTable
	 */
	public void yDEUpLoadImage(final Context context, Hashtable<String, String> mTable) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestYDEController.yDEUpLoadImage(context, mTable, new HttpResponseListener<ApiYDEUpLoadImage.ApiYDEUpLoadImageResponse>() {

			@Override
			public void onResult(ApiYDEUpLoadImage.ApiYDEUpLoadImageResponse response) {
				// The reply content is JSON whose "url" field becomes the new logo value. The
				// follow-up update is started before this callback closes its own dialog.
				if (response.getRetCode() == 0) {
					try {
						JSONObject json = new JSONObject(response.getContent());
						String imageUrl = json.getString("url");
						Hashtable<String,String> mTable = new Hashtable<String,String>();
				        mTable.put("al_token", LoginInfo.getToken(context));
				        mTable.put("r_id", LoginInfo.getMc_id(context));
				        mTable.put("logo", imageUrl);
				        yDEUptRestaurant(context, mTable, "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				((BaseActivity) context).dismissCustomDialog();
				// Upload failure shows the server's message, but the picked image stays displayed.
				if (response.getRetCode() != 0) {
					Utils.toast(context, "" + response.getRetInfo());
				}
			}
		});
	}
}
