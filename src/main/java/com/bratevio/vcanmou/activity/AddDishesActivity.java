/*
 * Screen for adding a dish: it collects a name, a validated price, a required statistics category,
 * an optional display category and an optional image, then posts them to the server. Name and
 * price come from edit dialogs; the two categories come back from ClassificationDisplayActivity
 * through onActivityResult and are kept as comma-joined ids in each TextView's tag. A camera or
 * album image is resized, saved to a file, base64-encoded and uploaded, and the URL the server
 * returns is kept for the save request. On save, the static paramsMap entries are copied into
 * userInfoMap first, the form fields are added on top, and addDishes sends the result.
 */
package com.bratevio.vcanmou.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.ImageUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.ChooseHeadPopupWindow;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加菜品
 */
public class AddDishesActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private LinearLayout return_lly;
	private LinearLayout menu_setting_dishes_name_lly;//菜品名称
	private TextView menu_setting_statistics_classification_tv;//统计分类

	private TextView menu_setting_price_tv;//价格
	
	private TextView menu_setting_display_classification_tv;//显示分类
	private TextView more_info_title_tv;
	private TextView save_tv;
	private TextView role_selected_tv;
	private EditText user_info_account_edit;//登录账号
	private EditText user_info_phone_edit;//手机号码
	/**
	 * Request body for addDishes; recreated in initView and cleared at each save, so keys from an
	 * earlier failed attempt are not resent.
	 */
	public static HashMap<String, Object> userInfoMap;
	/**
	 * Public and static, so its entries outlive this screen; it is cleared in onCreate and after a
	 * successful add, and copied into userInfoMap before the form fields, so a form key with the
	 * same name overrides it.
	 */
	public static HashMap<String, Object> paramsMap = new HashMap<String, Object>();;//附加要添加用户的信息
	/**
	 * Holds the price only after it passes Utils.isPrice; while null or empty, save stops with a
	 * toast.
	 */
	protected String tempEditTextValue;//临时EditText的值
	/**
	 * Set only when an upload returns code 0 with a "url" field; sent as "image" only if
	 * non-empty, so the image is optional.
	 */
	protected String networkImageUrl;//返回的网络图片地址，更改信息提交时要用到
	
	private RelativeLayout more_info_birthday_lly;
	private ImageView more_info_birthday_tv;
	private ChooseHeadPopupWindow mChooseHeadPopupWindow;//选择头像的弹出框
	
	private LinearLayout menu_setting_price_lly;//价格
	private LinearLayout menu_setting_more_setting_lly;//更多设置
	private LinearLayout menu_setting_display_classification_lly;//显示分类
	private LinearLayout menu_setting_statistics_classification_lly;//统计分类
	
	private TextView user_info_name_tv;//菜品名称
	private LinearLayout more_info_emergency_contact_phone_lly;
	
	private LinearLayout root;
	/**
	 * Path of the resized file written by FileUtil.saveBitmap; the upload callback reads it again
	 * to show the preview, so it must still point at the uploaded file when the response arrives.
	 */
	private String localHeadImageUrl;//头图地址
	/**
	 * Selected display categories keyed by id, as returned by ClassificationDisplayActivity.
	 */
	private HashMap<Integer,String> displayClassificationMap;//显示分类(retrun)
	private HashMap<Integer, String> statiticsClassificationMap;//统计分类(retrun)

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_dishes);
		// Empties the static extra-field map so entries left over from an earlier visit are not
		// sent with this dish.
		paramsMap.clear();

		root = (LinearLayout) findViewById(R.id.add_staff_lly);

		initView();
	}

	private void initView() {

		context = AddDishesActivity.this;
		userInfoMap = new HashMap<String, Object>();

		return_lly = (LinearLayout) findViewById(R.id.return_lly);
		return_lly.setVisibility(View.VISIBLE);
		return_lly.setOnClickListener(this);

		// 标题
		more_info_title_tv = (TextView) findViewById(R.id.title_tv);
		more_info_title_tv.setText("添加菜品");
		save_tv = (TextView) findViewById(R.id.save_tv);
		save_tv.setVisibility(View.VISIBLE);
		save_tv.setOnClickListener(this);

		more_info_birthday_tv = (ImageView) findViewById(R.id.more_info_birthday_tv);//菜品图片
		more_info_birthday_lly = (RelativeLayout) findViewById(R.id.more_info_birthday_lly);
		more_info_birthday_lly.setOnClickListener(this);

		user_info_name_tv = (TextView) findViewById(R.id.user_info_name_tv);//菜品名称
		
		menu_setting_dishes_name_lly = (LinearLayout) findViewById(R.id.menu_setting_dishes_name_lly);//菜品名称
		menu_setting_dishes_name_lly.setOnClickListener(this);
		
		menu_setting_price_tv = (TextView) findViewById(R.id.menu_setting_price_tv);//价格
		menu_setting_price_lly = (LinearLayout) findViewById(R.id.menu_setting_price_lly);//价格
		menu_setting_price_lly.setOnClickListener(this);

		menu_setting_statistics_classification_tv = (TextView) findViewById(R.id.menu_setting_statistics_classification_tv);//统计分类
		menu_setting_statistics_classification_lly = (LinearLayout) findViewById(R.id.menu_setting_statistics_classification_lly);//统计分类
		menu_setting_statistics_classification_lly.setOnClickListener(this);

		menu_setting_display_classification_tv = (TextView) findViewById(R.id.menu_setting_display_classification_tv);//显示分类
		menu_setting_display_classification_lly = (LinearLayout) findViewById(R.id.menu_setting_display_classification_lly);//显示分类
		menu_setting_display_classification_lly.setOnClickListener(this);
		
		menu_setting_more_setting_lly = (LinearLayout) findViewById(R.id.menu_setting_more_setting_lly);//更多设置
		menu_setting_more_setting_lly.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_lly:
			finish();
			break;


		case R.id.save_tv:
			// Rebuilds the request from scratch on every save; a validation failure below leaves
			// partial entries, but they are dropped here next time.
			userInfoMap.clear();
			Set<Entry<String, Object>> entrySet = paramsMap.entrySet();
			for (Iterator<Entry<String, Object>> it = entrySet.iterator(); it.hasNext();) {
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
				userInfoMap.put(entry.getKey(), entry.getValue());
			}

			// Each required field that is empty shows a toast and breaks out of the switch, so
			// addDishes is never reached.
			if (TextUtils.isEmpty(user_info_name_tv.getText())) {
				ToastUtil.showToast(context,"菜品名称为空" );//菜品名称
				break;
			}else {
				userInfoMap.put("name", user_info_name_tv.getText());//菜品名称
			}
			
			// Required fields are checked in order: name, then price, then statistics category;
			// only the first missing one is reported.
			userInfoMap.put("r_id", LoginInfo.getMc_id(context));//当前登录ID
			
			if (TextUtils.isEmpty(tempEditTextValue)) {
				ToastUtil.showToast(context,"价格为空" );
				break;
			}else {
				userInfoMap.put("price", tempEditTextValue);
			}
			// The tag is the StringBuilder set in onActivityResult, which is why the CharSequence
			// cast works; it stays null until a category is chosen.
			if (TextUtils.isEmpty((CharSequence) menu_setting_statistics_classification_tv.getTag())) {
				ToastUtil.showToast(context,"统计类别为空" );//统计分类
				break;
			}else {
				// The tag holds comma-joined category ids, for example "3,7".
				userInfoMap.put("dt_id", menu_setting_statistics_classification_tv.getTag().toString());
			}
			
			userInfoMap.put("a_id", LoginInfo.getU_id(context));
			
			// The display category is optional; the key is left out when nothing was picked.
			if (!TextUtils.isEmpty((CharSequence) menu_setting_display_classification_tv.getTag())) {//如果不为空的话则添加
				userInfoMap.put("dst_id", menu_setting_display_classification_tv.getTag().toString());	//显示分类
			}
			if (!TextUtils.isEmpty(networkImageUrl)) {//如果图片不为空则添加
				userInfoMap.put("image", networkImageUrl);			
			}
			addDishes(context, userInfoMap);
			break;

		case R.id.more_info_birthday_lly://头像
			chooseHeadImage();
			
			break;
			
		case R.id.menu_setting_statistics_classification_lly://统计分类
			Intent mIntent = new Intent(context, ClassificationDisplayActivity.class);
			// onActivityResult branches on the result code, not the request code, so this flow
			// relies on the picker answering with result code 6.
			mIntent.putExtra("requestCode", 6);//从添加菜品过来
			// Passes the current selection so the picker can open with it preselected.
			if (!TextUtils.isEmpty((CharSequence) menu_setting_statistics_classification_tv.getTag())) {//判断是否有初始值
					mIntent.putExtra("dt_id",menu_setting_statistics_classification_tv.getTag().toString());
				}
			startActivityForResult(mIntent, 6);
			break;
			
		case R.id.menu_setting_dishes_name_lly://菜品名称点击事件
			// The dialog stays open when OK is pressed with empty text, so the shown name is never
			// blank once set.
			DialogUtil.confirmDialog4EditText(context, "菜品名称",new DialogUtil.DialogCallBack() {
				@Override
				public void ok(Dialog dialog, View view) {
					EditText editTextView = (EditText) view;
					String value=editTextView.getEditableText().toString();
					if(TextUtils.isEmpty(editTextView.getEditableText())){
						ToastUtil.showToast(context,"内容不能为空！" );
					}else{
						user_info_name_tv.setText(value);//赋值到界面,名称
						dialog.dismiss();
					}
				}
				@Override
				public void cancel(Dialog dialog, View view) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.menu_setting_price_lly://价格
			DialogUtil.confirmDialog4EditText(context, "菜品价格",new DialogUtil.DialogCallBack() {
				@Override
				public void ok(Dialog dialog, View view) {
					EditText editTextView = (EditText) view;
					String value = editTextView.getEditableText().toString();
					if(TextUtils.isEmpty(editTextView.getEditableText())){
						ToastUtil.showToast(context,"内容不能为空！" );
					}else if(!Utils.isPrice(editTextView.getEditableText().toString()) ){
						ToastUtil.showToast(context,"内容必须位数字！" );
					}else{
						// 只保存校验通过的价格
						tempEditTextValue = value;
						menu_setting_price_tv.setText(tempEditTextValue);//赋值到界面,价格
						dialog.dismiss();
					}
				}
				@Override
				public void cancel(Dialog dialog, View view) {
					dialog.dismiss();
				}
			});
			
			break;
		case R.id.menu_setting_display_classification_lly://显示分类
			Intent tIntent = new Intent(context, ClassificationDisplayActivity.class);
			// The display-category picker is matched by result code 5 in onActivityResult.
			tIntent.putExtra("requestCode", 5);//从添加菜品过来
			if (!TextUtils.isEmpty((CharSequence) menu_setting_display_classification_tv.getTag())) {//判断是否有初始值
				tIntent.putExtra("dst_id",menu_setting_display_classification_tv.getTag().toString());
			}
			startActivityForResult(tIntent, 5);
			break;
		case R.id.menu_setting_more_setting_lly://更多设置
			Intent intent = new Intent(context, MoreDishesSetActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 1、选择头像
	 */
	private void chooseHeadImage() {
		// The popup reports 1 for the camera, which returns a file path in the "url" extra, and 2
		// for the system picker, which returns a content Uri.
		View popupViewEditPageBg = LayoutInflater.from(context).inflate(R.layout.popupwindow_chooose_head, null);
		mChooseHeadPopupWindow = new ChooseHeadPopupWindow(context,popupViewEditPageBg);
		mChooseHeadPopupWindow.setChooseImageTyprCallback(new ChooseHeadPopupWindow.ChooseImageTyprCallback() {
			@Override
			public void result(int chooseType) {
				switch (chooseType) {
				case 1:
					Intent intent = new Intent(context, CameraActivity.class);
					startActivityForResult(intent, 1);// 拍照
					break;

				case 2:
					Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
					openAlbumIntent.setType("image/*");
					startActivityForResult(openAlbumIntent, 2);//选择相册
					
					break;

				default:
					break;
				}
			}
		});
		// The popup is anchored to the root layout at the bottom edge.
		mChooseHeadPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no result Intent, neither the category nor the image branches run.
		if (data != null) {
			// Read for every result, but used only by the category cases.
			Bundle classBundle = data.getBundleExtra("classificationMap");//菜品分类
			switch (resultCode) {
			// Switches on resultCode: 5 and 6 differ from RESULT_OK (-1), so category results
			// never reach the image switch below and image results never match these cases.
			case 5://显示分类
				
				displayClassificationMap = (HashMap<Integer, String>) classBundle.getSerializable("classificationMap");
				StringBuilder strBuilder = new StringBuilder();
				StringBuilder keyStrBuilder = new StringBuilder();//内容tag标签
				if (displayClassificationMap != null) {
					Set<Entry<Integer, String>> entrySet = displayClassificationMap.entrySet();
					for (Iterator<Entry<Integer, String>> it = entrySet.iterator(); it.hasNext();) {
						Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) it.next();
						// Builds "name," and "id," pairs; for a map {3: A, 7: B} the text becomes
						// "A,B" and the tag "3,7" after trimming, in HashMap iteration order.
						strBuilder.append(entry.getValue() + ",");
						keyStrBuilder.append(entry.getKey() + ",");
					}
				}
				// An empty or null map leaves the previous text and tag unchanged, so a previous
				// choice can't be cleared this way.
				if (!TextUtils.isEmpty(strBuilder)) {
					strBuilder.deleteCharAt(strBuilder.length() - 1);
					menu_setting_display_classification_tv.setText(strBuilder);//分类显示
					keyStrBuilder.deleteCharAt(keyStrBuilder.length() - 1);
					menu_setting_display_classification_tv.setTag(keyStrBuilder);//TAG保存ID
				}
				break;
			case 6://统计分类
				
				statiticsClassificationMap = (HashMap<Integer, String>) classBundle.getSerializable("classificationMap");
				StringBuilder strBuilder2 = new StringBuilder();
				StringBuilder keyStrBuilder2 = new StringBuilder();//内容tag标签
				if (statiticsClassificationMap != null) {
					Set<Entry<Integer, String>> entrySet = statiticsClassificationMap.entrySet();
					for (Iterator<Entry<Integer, String>> it = entrySet.iterator(); it.hasNext();) {
						Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) it.next();
						strBuilder2.append(entry.getValue() + ",");
						keyStrBuilder2.append(entry.getKey() + ",");
					}
				}
				if (!TextUtils.isEmpty(strBuilder2)) {
					strBuilder2.deleteCharAt(strBuilder2.length() - 1);
					menu_setting_statistics_classification_tv.setText(strBuilder2);//分类显示
					keyStrBuilder2.deleteCharAt(keyStrBuilder2.length() - 1);
					menu_setting_statistics_classification_tv.setTag(keyStrBuilder2);//TAG保存ID
				}
				break;
			}
			
			
			// Only image results use RESULT_OK; the request code tells camera from album.
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 1:// 相机

					String url = data.getStringExtra("url");
					if (!TextUtils.isEmpty(url)) {
						// 设置图片的属性
				        BitmapFactory.Options options = ImageTools.setImageOptions(context, url, 640, 1008);
				        // 取得图片
					    Bitmap bt = BitmapFactory.decodeFile(url, options);
						// The saved file, not the decoded bitmap, is what gets uploaded, so both
						// bitmaps are recycled right after saving.
						Bitmap resizeBitmap = ImageUtil.compressBitmap(bt, 100);
						localHeadImageUrl = FileUtil.saveBitmap(resizeBitmap);
						bt.recycle();
						resizeBitmap.recycle();
						upLoadImage(localHeadImageUrl);//上传图片
					}
					break;

				case 2:// 相册
					// The content Uri is turned into a file path; if no path is found, the pick is
					// silently ignored.
					Uri originalUri = data.getData();// 获得图片的uri
					String realFilePath = ImageTools.getRealFilePath(context, originalUri);
					if (TextUtils.isEmpty(realFilePath)) {
						break;
					}
					
			        BitmapFactory.Options options = ImageTools.setImageOptions(context, realFilePath, 640, 1008);
					Bitmap resize = BitmapFactory.decodeFile(realFilePath, options);
					// A file that can't be decoded is also ignored without a message.
					if (resize == null) {
						break;
					}
					Bitmap resizeBitmap2 = ImageUtil.compressBitmap(resize, 100);
					localHeadImageUrl = FileUtil.saveBitmap(resizeBitmap2);//本地存图地址
					resize.recycle();
					resizeBitmap2.recycle();
					upLoadImage(localHeadImageUrl);
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * 将本地图片转为base64后上传
	 * @param uri
	 */
	private void upLoadImage(String uri) {
		// file to base64
		Bitmap bm = BitmapFactory.decodeFile(uri);
		// Decodes the saved file again, because the bitmaps used to create it were already
		// recycled.
		byte[] bytes = ImageTools.bitmapToBytes(bm);
		String encode = Base64.encode(bytes);// bitmap转base64
		bm.recycle();

		Map<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("base64", encode);//图片base64
		upLoadImage(context, mHashMap);
	}

	/**
	 * 2、上传图片
	 * @param context
	 * @param mHashMap
	 */
	public void upLoadImage(final Context context, Map<String, Object> mHashMap) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// The loading dialog opened above is closed in the callback on both success and error.
		HttpController.upLoadImage(context, mHashMap, new ResponseListener<BaseResponse>() {

			@Override
			public void onResult(BaseResponse result) {
				if (result.getRetCode() == 0) {// 没有错误码
					JSONObject mJsonObject;
					try {
						// A JSON parse failure is only printed; networkImageUrl keeps its old
						// value and no preview is shown.
						mJsonObject = new JSONObject(result.getContent());
						networkImageUrl = mJsonObject.getString("url");//图片网络路径

						// The preview is decoded from the local file, not downloaded from the
						// returned URL.
						Bitmap bm2 = BitmapFactory.decodeFile(localHeadImageUrl);
						more_info_birthday_tv.setScaleType(ImageView.ScaleType.FIT_XY);
						more_info_birthday_tv.setImageBitmap(bm2);//赋值头像
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// On an error code the server's message is shown and the previous image stays
					// in use.
					Utils.toast(context, result.getRetInfo() + "");
				}
				((BaseActivity) context).dismissCustomDialog();
			}
		});
	}
	/**
	 * 3、添加菜品
	 * @param context
	 * @param mHashMap
	 */
	public void addDishes(final Context context, Map<String, Object> mHashMap) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// Closes the loading dialog before handling the result; on error the screen stays open
		// with its input, so save can be retried.
		HttpController.addDishes(context, mHashMap, new ResponseListener<BaseResponse>() {
			
			@Override
			public void onResult(BaseResponse result) {
				((BaseActivity) context).dismissCustomDialog();
				if (result.getRetCode() == 0) {// 没有错误码
					Utils.toast(context, "添加成功");
					// Static flag that MenuSettingActivity can read when it resumes.
					MenuSettingActivity.isAddDishes = true;
					// Clears the shared extra fields only on success, so a failed save keeps them
					// for the retry.
					paramsMap.clear();
					finish();
				} else {
					Utils.toast(context, result.getRetInfo() + "");
				}
				
			}
		});
	}

	
}
