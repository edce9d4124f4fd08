/*
 * Activity screen that collects a dish's name, price, picture and classifications and submits them
 * to the server. Each row opens an edit dialog, a picture popup or ClassificationDisplayActivity.
 * Results come back through onActivityResult, which writes chosen names into text views and
 * comma-joined ids into those views' tags. A picked picture is decoded, compressed, saved to a
 * file and uploaded as Base64, and the returned url is kept in networkImageUrl. On save, entries
 * of the static paramsMap are copied into userInfoMap, overridden by the form values, and sent by
 * addDishes, which finishes the screen on success.
 */
package com.bratevio.vcanmou.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Base64;
import com.bratevio.vcanmou.utils.DialogUtil;
import com.bratevio.vcanmou.utils.DialogUtil.DialogCallBack;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.ImageUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.ChooseHeadPopupWindow;
import com.bratevio.vcanmou.view.ChooseHeadPopupWindow.ChooseImageTyprCallback;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuSettingSearch extends BaseActivity implements OnClickListener{
	private Context context;
	/**
	 * Written only by the price dialog, so it holds the price and is sent as "price" at save; it
	 * stays null if no price was ever confirmed.
	 */
	protected String tempEditTextValue;
	private LinearLayout root;
	/**
	 * Request body for addDishes; static, recreated in initView and cleared at the start of every
	 * save.
	 */
	public static HashMap<String, Object> userInfoMap;
	private ChooseHeadPopupWindow mChooseHeadPopupWindow;
	private TextView role_selected_tv;
	private EditText user_info_account_edit;
	private EditText user_info_phone_edit;
	private RelativeLayout more_info_birthday_lly;
	private ImageView more_info_birthday_tv;
	private LinearLayout more_info_emergency_contact_phone_lly;
	private String localHeadImageUrl;
	private TextView more_info_title_tv;
	private TextView save_tv;
	private LinearLayout return_lly;
	protected String networkImageUrl;
	/**
	 * Initialised with the same map object as AddDishesActivity.paramsMap, so clearing it here
	 * also clears that map.
	 */
	public static HashMap<String, Object> paramsMap = AddDishesActivity.paramsMap;
	private TextView user_info_name_tv;
	private LinearLayout menu_setting_dishes_name_lly;
	private TextView menu_setting_price_tv;
	private LinearLayout menu_setting_price_lly;
	private TextView menu_setting_statistics_classification_tv;
	private LinearLayout menu_setting_statistics_classification_lly;
	private TextView menu_setting_display_classification_tv;
	private LinearLayout menu_setting_display_classification_lly;
	private HashMap<Integer,String> statiticsClassificationMap;
	private HashMap<Integer,String> displayClassificationMap;
	private LinearLayout menu_setting_more_setting_lly;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_dishes);
		// Clearing on create means a new visit starts with no entries carried over in the shared
		// map.
		paramsMap.clear();
		
		// Used only as the anchor view when the picture popup is shown.
		root = (LinearLayout)findViewById(R.id.add_staff_lly);
		initView();
	}
	private void initView() {
		// Stored so the anonymous callbacks below can reach the activity as a Context.
		context = MenuSettingSearch.this;
		userInfoMap = new HashMap<String, Object>();
		
		return_lly = (LinearLayout)findViewById(R.id.return_lly);
		return_lly.setVisibility(View.VISIBLE);
		return_lly.setOnClickListener(this);
		more_info_title_tv = (TextView)findViewById(R.id.title_tv);
		more_info_title_tv.setText("添加菜品");
		save_tv = (TextView)findViewById(R.id.save_tv);
		save_tv.setVisibility(View.VISIBLE);
		save_tv.setOnClickListener(this);
		more_info_birthday_tv = (ImageView)findViewById(R.id.more_info_birthday_tv);
		more_info_birthday_lly = (RelativeLayout)findViewById(R.id.more_info_birthday_lly);
		more_info_birthday_lly.setOnClickListener(this);
		
		user_info_name_tv = (TextView)findViewById(R.id.user_info_name_tv);
		menu_setting_dishes_name_lly = (LinearLayout)findViewById(R.id.menu_setting_dishes_name_lly);
		menu_setting_dishes_name_lly.setOnClickListener(this);
		
		menu_setting_price_tv = (TextView)findViewById(R.id.menu_setting_price_tv);
		menu_setting_price_lly = (LinearLayout)findViewById(R.id.menu_setting_price_lly);
		menu_setting_price_lly.setOnClickListener(this);
		
		menu_setting_statistics_classification_tv = (TextView)findViewById(R.id.menu_setting_statistics_classification_tv);
		menu_setting_statistics_classification_lly = (LinearLayout)findViewById(R.id.menu_setting_statistics_classification_lly);
		menu_setting_statistics_classification_lly.setOnClickListener(this);
		
		menu_setting_display_classification_tv = (TextView)findViewById(R.id.menu_setting_display_classification_tv);
		menu_setting_display_classification_lly = (LinearLayout)findViewById(R.id.menu_setting_display_classification_lly);
		menu_setting_display_classification_lly.setOnClickListener(this);
		
		menu_setting_more_setting_lly = (LinearLayout) findViewById(R.id.menu_setting_more_setting_lly);
		menu_setting_more_setting_lly.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The row using the more_info_birthday ids is the dish picture picker here, not a birthday
		// field.
		case R.id.more_info_birthday_lly: //头像更换
			chooseHeadImage();
			break;
		case R.id.menu_setting_dishes_name_lly:
			DialogUtil.confirmDialog4EditText(context, "菜品名称", new DialogCallBack() {
				
				@Override
				public void ok(Dialog dialog, View view) {
					EditText et = (EditText) view;
					// This local shadows the field of the same name, so the dish name lives only
					// in user_info_name_tv, which save reads back.
					String tempEditTextValue = et.getEditableText().toString();
					
					// Empty input keeps the dialog open and shows a toast; only non-empty text is
					// accepted.
					if(TextUtils.isEmpty(et.getEditableText())){
						ToastUtil.showToast(context, "内容不能为空！");
					}else{
						user_info_name_tv.setText(tempEditTextValue);
						dialog.dismiss();
					}
				}
				
				@Override
				public void cancel(Dialog dialog, View view) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.menu_setting_price_lly:
			DialogUtil.confirmDialog4EditText(context, "菜品价格", new DialogCallBack() {
				
				@Override
				public void ok(Dialog dialog, View view) {
					EditText et = (EditText) view;
					// Assigns the field, not a local, before the emptiness check; save reads this
					// field, not menu_setting_price_tv.
					tempEditTextValue = et.getEditableText().toString();
					
					if(TextUtils.isEmpty(et.getEditableText())){
						ToastUtil.showToast(context, "内容不能为空！");
					}else{
						menu_setting_price_tv.setText(tempEditTextValue);
						dialog.dismiss();
					}
				}
				
				@Override
				public void cancel(Dialog dialog, View view) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.menu_setting_statistics_classification_lly:
			// Request code 6 marks the statistics picker; the same number is also sent as an
			// extra, and the picker is expected to reply with result code 6.
			Intent mIntent4 = new Intent(context,ClassificationDisplayActivity.class);
			mIntent4.putExtra("requestCode", 6);
			// The tag is a StringBuilder of ids set in onActivityResult, hence the CharSequence
			// cast; a null tag counts as empty, so no "dt_id" extra is added on first use.
			if (!TextUtils.isEmpty((CharSequence) menu_setting_statistics_classification_tv.getTag())) {
				mIntent4.putExtra("dt_id", menu_setting_statistics_classification_tv.getTag().toString());
			}
			MenuSettingSearch.this.startActivityForResult(mIntent4, 6);
			break;
		case R.id.menu_setting_display_classification_lly:
			// Request and expected result code 5 mark the display picker; its current ids travel
			// as "dst_id".
			Intent mIntent5 = new Intent(context,ClassificationDisplayActivity.class);
			mIntent5.putExtra("requestCode", 5);
			if (!TextUtils.isEmpty((CharSequence) menu_setting_display_classification_tv.getTag())) {
				mIntent5.putExtra("dst_id", menu_setting_display_classification_tv.getTag().toString());
			}
			MenuSettingSearch.this.startActivityForResult(mIntent5, 5);
			break;
		case R.id.menu_setting_more_setting_lly:
			Intent mIntent6 = new Intent(context,MoreDishesSetActivity.class);
			startActivity(mIntent6);
			break;
		case R.id.return_lly: //返回
			finish();
			break;
		case R.id.save_tv: //保存
			// Builds the body in two layers: shared paramsMap entries first, then this form's
			// values, which overwrite any keys already present.
			userInfoMap.clear();
			//自动再次填充已填数据
			for (Entry<String, Object> entry : paramsMap.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				
				userInfoMap.put(key, value);
			}
			
			//再次填充已输入数据，若某些数据有更改则覆盖
			if (!TextUtils.isEmpty(user_info_name_tv.getText())) {
				userInfoMap.put("name", user_info_name_tv.getText());
			}
			//r_id
			userInfoMap.put("r_id", LoginInfo.getMc_id(context));
			//price
			userInfoMap.put("price", tempEditTextValue);
			//dt_id
			if (menu_setting_statistics_classification_tv.getTag() == null
					|| TextUtils.isEmpty(menu_setting_statistics_classification_tv.getTag().toString())) {
				ToastUtil.showToast(context, "统计类别为空");
				break;
			}else{
				userInfoMap.put("dt_id", menu_setting_statistics_classification_tv.getTag().toString());
			}
			//summary
			userInfoMap.put("summary", "菜品");
			//a_id
			userInfoMap.put("a_id", LoginInfo.getU_id(context));
			// "image" is added only after an upload succeeded and returned a url.
			if (!TextUtils.isEmpty(networkImageUrl)) {
				userInfoMap.put("image", networkImageUrl);
			}
			// Cleared before the request is made, whatever its outcome.
			paramsMap.clear();
			
			addDishes(context, userInfoMap);
			break;
		}
	}
	//头像代码
	private void chooseHeadImage() {
		// Builds a fresh popup on every click; its callback reports 1 for camera and 2 for
		// gallery.
		View popupViewEditPageBg = LayoutInflater.from(context).inflate(R.layout.popupwindow_chooose_head, null);
		mChooseHeadPopupWindow = new ChooseHeadPopupWindow(context, popupViewEditPageBg);

		mChooseHeadPopupWindow.setChooseImageTyprCallback(new ChooseImageTyprCallback() {

			@Override
			public void result(int chooseImageType) {
				switch(chooseImageType){
				case 1 : //拍照
					Intent mIntent = new Intent(context, CameraActivity.class);
					// CameraActivity must return the saved file path in a "url" extra, which
					// request code 1 reads below.
					startActivityForResult(mIntent, 1);
					break;
				case 2: //相册选择
					Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
					openAlbumIntent.setType("image/*");
					// The system content picker returns a Uri, which request code 2 resolves to a
					// file path.
					startActivityForResult(openAlbumIntent, 2);
					break;
				}
			}
		});
		
		mChooseHeadPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without data neither the classification results nor the picture results are handled.
		if (data != null) {
			// Read for every result but dereferenced only for result codes 5 and 6, where
			// ClassificationDisplayActivity puts a HashMap<Integer,String> of id to name under
			// "classificationMap".
			Bundle bundle = data.getBundleExtra("classificationMap");
			// Switches on resultCode, not requestCode, because the classification picker signals
			// which list it edited through the result code.
			switch(resultCode){
			case 5:
				displayClassificationMap = (HashMap<Integer, String> ) bundle.getSerializable("classificationMap");
				// Example: {3:"Hot", 7:"Cold"} gives text "Hot,Cold" and tag "3,7", in HashMap
				// iteration order; the trailing comma is dropped.
				StringBuilder sb_display = new StringBuilder();
				StringBuilder sb_display_id = new StringBuilder();
				if (displayClassificationMap != null) {
					for (Entry<Integer, String> entry : displayClassificationMap.entrySet()) {
						sb_display.append(entry.getValue());
						sb_display.append(",");
						sb_display_id.append(entry.getKey());
						sb_display_id.append(",");
					}
				}
				// An empty or null map leaves the previous text and tag untouched.
				if (!TextUtils.isEmpty(sb_display)) {
					sb_display.deleteCharAt(sb_display.length()-1);
					menu_setting_display_classification_tv.setText(sb_display);
					sb_display_id.deleteCharAt(sb_display_id.length()-1);
					menu_setting_display_classification_tv.setTag(sb_display_id);
				}
				break;
			case 6:
				statiticsClassificationMap = (HashMap<Integer, String> ) bundle.getSerializable("classificationMap");
				StringBuilder sb_statitics = new StringBuilder();
				StringBuilder sb_statitics_id = new StringBuilder();
				if (statiticsClassificationMap != null) {
					for (Entry<Integer, String> entry : statiticsClassificationMap.entrySet()) {
						sb_statitics.append(entry.getValue());
						sb_statitics.append(",");
						sb_statitics_id.append(entry.getKey());
						sb_statitics_id.append(",");
					}
				}
				if (!TextUtils.isEmpty(sb_statitics)) {
					sb_statitics.deleteCharAt(sb_statitics.length()-1);
					menu_setting_statistics_classification_tv.setText(sb_statitics);
					sb_statitics_id.deleteCharAt(sb_statitics_id.length()-1);
					menu_setting_statistics_classification_tv.setTag(sb_statitics_id);
				}
				break;
			default:
				
				break;
			}
			
			// Picture results use RESULT_OK with request codes 1 and 2, kept separate from the 5
			// and 6 result codes above.
			if (resultCode == RESULT_OK) { 
				switch (requestCode) {
				case 1:
					String url = data.getStringExtra("url");
					if (!TextUtils.isEmpty(url)) {
						// Decode options are sized by ImageTools for a 640 by 1008 target to limit
						// memory before compressing with 100 as the argument.
						Options newOpts = ImageTools.setImageOptions(context, url, 640, 1008);

						Bitmap bitmap = BitmapFactory.decodeFile(url,newOpts);
						Bitmap compressBitmap = ImageUtil.compressBitmap(bitmap, 100);
						localHeadImageUrl = FileUtil.saveBitmap(compressBitmap);
						// Both bitmaps are recycled only after saveBitmap has written the file, so
						// the upload works from the saved copy.
						bitmap.recycle();
						compressBitmap.recycle();
						
						upLoadImage(localHeadImageUrl);
					}
					break;
				case 2: //图库选择
					Uri originalUri = data.getData();
					String filePath = ImageTools.getRealFilePath(context, originalUri);
					Options newOpts2 = ImageTools.setImageOptions(context, filePath, 640, 1008);
					Bitmap bitmap2 = BitmapFactory.decodeFile(filePath,newOpts2);
					// A file that cannot be decoded ends the gallery case without uploading or
					// changing localHeadImageUrl.
					if (bitmap2 == null) {
						break;
					}
					Bitmap compressBitmap2 = ImageUtil.compressBitmap(bitmap2, 100);
					localHeadImageUrl = FileUtil.saveBitmap(compressBitmap2);
					bitmap2.recycle();
					compressBitmap2.recycle();
					
					upLoadImage(localHeadImageUrl);
					break;
				}
			}
		}

	}
	//使用Base64上传头像
	private void upLoadImage(String localHeadImageUrl2) {
			// Re-reads the saved compressed file, turns it into bytes and sends it Base64-encoded
			// under the "base64" key.
			Bitmap bitmap = BitmapFactory.decodeFile(localHeadImageUrl2);
			byte[] imgByte = ImageTools.bitmapToBytes(bitmap);
			
			String imgBase64 = Base64.encode(imgByte);
			bitmap.recycle();
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("base64", imgBase64);
			upLoadImage(context, map);
	}
	//上传图片
	public void upLoadImage(Context context , Map<String , Object> mHashMap) {
		((BaseActivity)context).showCustomDialog(R.string.loading);
		// Shows the loading dialog before the request; the callback dismisses it on both success
		// and error paths.
		HttpController.upLoadImage(context, mHashMap , new ResponseListener<BaseResponse>() {
			
			@Override
			public void onResult(BaseResponse response) {
				// A retCode of 0 means success; the content is JSON whose "url" becomes
				// networkImageUrl, later sent as "image".
				if (response.getRetCode() == 0) {
					try {
						JSONObject json = new JSONObject(response.getContent());
						networkImageUrl = json.getString("url"); 
						// The preview is drawn from the local file rather than the returned url,
						// stretched with FIT_XY.
						Bitmap bitmap = BitmapFactory.decodeFile(localHeadImageUrl);
						more_info_birthday_tv.setScaleType(ScaleType.FIT_XY);
						more_info_birthday_tv.setImageBitmap(bitmap);
						
					} catch (JSONException e) {
						// A JSON error is caught here, so the dialog is still dismissed afterwards
						// and networkImageUrl keeps its previous value.
						e.printStackTrace();
					}
				}else {
					Utils.toast(context, ""+response.getRetInfo());
				}
				((BaseActivity)context).dismissCustomDialog();
			}
		});
	}
	
	
	/**
	 * Posts the dish body built by the save branch; the loading dialog is dismissed first,
	 * whatever the result.
	 */
	public void addDishes(Context context , Map<String , Object> mHashMap) {
		((BaseActivity)context).showCustomDialog(R.string.loading);
		HttpController.addDishes(context, mHashMap , new ResponseListener<BaseResponse>() {
			
			@Override
			public void onResult(BaseResponse response) {
				((BaseActivity)context).dismissCustomDialog();
				if (response.getRetCode() == 0) {
					Utils.toast(context, "添加成功");
					// On success this static flag is set before finishing, for MenuSettingActivity
					// to read; on failure the screen stays open with the server's message.
					MenuSettingActivity.isAddDishes = true;
					MenuSettingSearch.this.finish();
				}else {
					Utils.toast(context, ""+response.getRetInfo());
				}
			}
		});
	}
}
