/*
 * Loads one dish from the server, shows its image, name, price and two category choices, and lets
 * the user change each of them. The dish id from the launching intent is sent with every request.
 * On each resume, initData fetches the dish through getDishes, which fills the static userInfoMap
 * and paramsMap and then calls setData to copy userInfoMap into the views. Name and price edits go
 * through dialogs to updateDishesParam. A new image is captured or picked, saved, uploaded as
 * Base64, and only then written to the dish through updateDishes with the returned URL.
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

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.MenuSettingExpandableListViewAdapter;
import com.bratevio.vcanmou.adapter.entity.DishesEntity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改菜品页面
 *
 */
public class ViewDishesActivity extends BaseActivity implements View.OnClickListener {
	private TextView more_info_title_tv, save_tv;
	private TextView user_info_name_tv, menu_setting_price_tv, menu_setting_display_classification_tv,
			menu_setting_statistics_classification_tv;
	private LinearLayout return_lly, menu_setting_dishes_name_lly, menu_setting_price_lly,
			menu_setting_statistics_classification_lly,
			menu_setting_display_classification_lly, menu_setting_more_setting_lly;
	/**
	 * Tapping this layout opens the image chooser popup; the ImageView below shows the dish image.
	 */
	private RelativeLayout more_info_birthday_lly;// 头像
	private ImageView more_info_birthday_tv;
	private Context context;
	private LinearLayout root;
	/**
	 * Path of the compressed image saved on the device; set in onActivityResult and decoded again
	 * after a successful update to show the new picture.
	 */
	protected String localHeadImageUrl;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	protected String networkImageUrl;
	/**
	 * Recreated in initView and filled by getDishes with image, name, dt_name, dst_id, price and
	 * dt_id. It is public and static, so one map is shared by every instance of this activity and
	 * can be reached from other classes.
	 */
	public static HashMap<String, Object> userInfoMap;
	/**
	 * Tells the updateDishes response handler whether the pending update was the image or a text
	 * field.
	 */
	private boolean isUpdatePic = false;
	/**
	 * Only one of these two holds text at a time, because each edit dialog clears the other;
	 * updateDishes uses them to decide which view to refresh.
	 */
	protected String tempEditTextName;
	protected String tempEditTextPrice;
	/**
	 * Callback taken from the intent extras; may be null, so it is checked before use.
	 */
	private MenuSettingExpandableListViewAdapter.ReturnToCallFragment returnToCallFragment;
	/**
	 * Cleared and refilled on every successful getDishes with spec, lable, video, summary and
	 * stockoun.
	 */
	public static HashMap<String, Object> paramsMap = new HashMap<String, Object>();
	/**
	 * Falls back to -1 when the extra is missing, and that value is still sent as id in every
	 * request.
	 */
	private int dishes_id;
	/**
	 * Filled from the picker result; keys are category ids and values are category names.
	 */
	private HashMap<Integer, String> statiticsClassificationMap;
	private HashMap<Integer, String> displayClassificationMap;
	// 选择头像弹窗
	private ChooseHeadPopupWindow mChooseHeadPopupWindow;
	private TextView role_selected_tv;
	private LinearLayout more_info_emergency_contact_phone_lly;
	private EditText user_info_account_edit;
	private EditText user_info_phone_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_dishes);
		root = (LinearLayout) findViewById(R.id.add_staff_lly);
		// 菜品id
		Bundle bundle = getIntent().getExtras();
		// Read before initView, so the id is ready for the first fetch in onResume.
		dishes_id = bundle.getInt("id", -1);

		returnToCallFragment = (MenuSettingExpandableListViewAdapter.ReturnToCallFragment) bundle
				.getSerializable("intent_key_dishes_set_callback");
		mImageLoader = ImageLoader.getInstance();
		// Images are cached both in memory and on disk, so a repeated fetch of the same URL can be
		// served from the cache.
		mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).build();

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, not only the first. Returning from a picker or from
		// MoreDishesSetActivity therefore refetches the dish and resets the views from server
		// data. onActivityResult runs before onResume, so a category just picked is followed by
		// this refetch.
		initData();
	}

	private void setData() {
		// Values are Strings put in by getDishes. A missing or empty image falls back to the moren
		// drawable, turned into a file path by FileUtil so the same ImageLoader call can show it.
		if (TextUtils.isEmpty((CharSequence) userInfoMap.get("image"))) {
			String path = FileUtil.getAbsoluteImagePath(context, R.drawable.moren);
			mImageLoader.displayImage(path, more_info_birthday_tv, mOptions);
		} else {
			mImageLoader.displayImage(userInfoMap.get("image").toString(), more_info_birthday_tv,
					mOptions);
		}

		if (!TextUtils.isEmpty((CharSequence) userInfoMap.get("name"))) {
			user_info_name_tv.setText(userInfoMap.get("name") + "");
		}
		// Set even when no price is stored: String.valueOf on a null object gives the text "null".
		menu_setting_price_tv.setText(String.valueOf(userInfoMap.get("price")));
		if (!TextUtils.isEmpty((CharSequence) userInfoMap.get("dt_name"))) {
			menu_setting_statistics_classification_tv.setText(userInfoMap.get("dt_name") + "");
			// The tag carries dt_id, which the statistics picker later receives as its dt_id
			// extra.
			menu_setting_statistics_classification_tv.setTag(userInfoMap.get("dt_id"));	
		}

		// Only the tag is set for display categories; the text keeps whatever the layout or an
		// earlier pick gave it.
		if (!TextUtils.isEmpty((CharSequence) userInfoMap.get("dst_id"))) {
			menu_setting_display_classification_tv.setTag(userInfoMap.get("dst_id") + "");
		}
	}

	private void initData() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// Every request carries r_id from LoginInfo together with the dish id.
		paramMap.put("r_id", LoginInfo.getMc_id(context));
		paramMap.put("id", dishes_id);
		getDishes(context, paramMap);
	}

	private void initView() {
		context = this;
		// A new map is made on each onCreate, replacing the static one left by any earlier
		// instance.
		userInfoMap = new HashMap<String, Object>();
		return_lly = (LinearLayout) findViewById(R.id.return_lly);
		return_lly.setVisibility(View.VISIBLE);
		return_lly.setOnClickListener(this);
		more_info_title_tv = (TextView) findViewById(R.id.title_tv);
		more_info_title_tv.setText("修改菜品");

		more_info_birthday_tv = (ImageView) findViewById(R.id.more_info_birthday_tv);
		more_info_birthday_tv.setScaleType(ImageView.ScaleType.FIT_XY);
		more_info_birthday_lly = (RelativeLayout) findViewById(R.id.more_info_birthday_lly);
		more_info_birthday_lly.setOnClickListener(this);

		user_info_name_tv = (TextView) findViewById(R.id.user_info_name_tv);
		menu_setting_dishes_name_lly = (LinearLayout) findViewById(R.id.menu_setting_dishes_name_lly);
		menu_setting_dishes_name_lly.setOnClickListener(this);

		menu_setting_price_tv = (TextView) findViewById(R.id.menu_setting_price_tv);
		menu_setting_price_lly = (LinearLayout) findViewById(R.id.menu_setting_price_lly);
		menu_setting_price_lly.setOnClickListener(this);

		menu_setting_statistics_classification_tv = (TextView) findViewById(R.id.menu_setting_statistics_classification_tv);
		menu_setting_statistics_classification_lly = (LinearLayout) findViewById(R.id.menu_setting_statistics_classification_lly);
		menu_setting_statistics_classification_lly.setOnClickListener(this);

		menu_setting_display_classification_tv = (TextView) findViewById(R.id.menu_setting_display_classification_tv);

		menu_setting_display_classification_lly = (LinearLayout) findViewById(R.id.menu_setting_display_classification_lly);
		menu_setting_display_classification_lly.setOnClickListener(this);
		menu_setting_more_setting_lly = (LinearLayout) findViewById(R.id.menu_setting_more_setting_lly);
		menu_setting_more_setting_lly.setOnClickListener(this);
	}

	/**
	 * Name and price open edit dialogs and send the change at once. The two category rows start
	 * ClassificationDisplayActivity for a result, and more settings starts MoreDishesSetActivity
	 * without a result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.more_info_birthday_lly:// 选择头像
				chooseHeadImage();
				break;
			case R.id.menu_setting_dishes_name_lly:// 菜品名称
				DialogUtil.confirmDialog4EditText(
						context,
						"菜品名称",
						user_info_name_tv.getText(),
						new DialogUtil.DialogCallBack() {
							@Override
							public void ok(Dialog dialog, View v) {
								EditText editText = (EditText) v;
								tempEditTextName = editText.getEditableText().toString();
								// Clearing the price field makes updateDishes refresh the name
								// view on success.
								tempEditTextPrice = "";
								// Empty input only shows a toast; the dialog stays open so the
								// user can retry.
								if (TextUtils.isEmpty(editText.getEditableText())) {
									ToastUtil.showToast(context, "内容不能为空！");
								} else {
									// The flag and callback fire before the request is sent, so
									// they run even if the server later rejects the name.
									MenuSettingActivity.isSetDishesName = true;
									if (returnToCallFragment != null) {
										returnToCallFragment.method();
									}
									updateDishesParam("name", tempEditTextName);
									dialog.dismiss();
								}

							}

							@Override
							public void cancel(Dialog dialog, View v) {
								dialog.dismiss();
							}
						});
				break;

			case R.id.menu_setting_price_lly:// 菜品价格
				DialogUtil.confirmDialog4EditText(
						context,
						"菜品价格",
						menu_setting_price_tv.getText(),
						new DialogUtil.DialogCallBack() {
							@Override
							public void ok(Dialog dialog, View v) {
								EditText editText = (EditText) v;
								tempEditTextPrice = editText.getEditableText().toString();
								// Clearing the name field makes updateDishes refresh the price
								// view on success.
								tempEditTextName = "";
								if (TextUtils.isEmpty(editText.getEditableText())) {
									ToastUtil.showToast(context, "内容不能为空！");
								} else {
									updateDishesParam("price", tempEditTextPrice);
									dialog.dismiss();
								}

							}

							@Override
							public void cancel(Dialog dialog, View v) {
								dialog.dismiss();
							}
						});
				break;

			case R.id.menu_setting_statistics_classification_lly:// 统计类别
				Intent mIntent = new Intent(context, ClassificationDisplayActivity.class);
				// Code 6 is passed both as an extra and as the request code, but onActivityResult
				// tells the pickers apart by the result code they return.
				mIntent.putExtra("requestCode", 6);
				// The current statistics category id, if one was set, is passed on to the picker.
				if (menu_setting_statistics_classification_tv.getTag() != null) {
					mIntent.putExtra("dt_id", menu_setting_statistics_classification_tv.getTag()
							.toString());
				}
				// 菜品id
				mIntent.putExtra("id", dishes_id);
				startActivityForResult(mIntent, 6);
				break;

			case R.id.menu_setting_display_classification_lly:// 展示类别
				Intent mIntent1 = new Intent(context, ClassificationDisplayActivity.class);
				mIntent1.putExtra("requestCode", 5);
				// The tag is either a String from setData or a StringBuilder from
				// onActivityResult; both are CharSequence, so the cast holds.
				if (!TextUtils.isEmpty((CharSequence) menu_setting_display_classification_tv.getTag())) {
					mIntent1.putExtra("dst_id", menu_setting_display_classification_tv.getTag()
							.toString());
				}
				// 菜品id
				mIntent1.putExtra("id", dishes_id);
				startActivityForResult(mIntent1, 5);
				break;

			case R.id.menu_setting_more_setting_lly:// 更多设置
				Intent mIntent2 = new Intent(context, MoreDishesSetActivity.class);
				mIntent2.putExtra("id", dishes_id);
				// No result is read back; onResume refetches the dish when this activity returns
				// to the front.
				startActivity(mIntent2);

				break;
			case R.id.return_lly:
				finish();
				break;
			default:
				break;
		}

	}

	/**
	 * Popup choice 1 starts CameraActivity with request code 1, and choice 2 opens any image
	 * picker with request code 2. onActivityResult handles both.
	 */
	private void chooseHeadImage() {
		View popupViewEditPageBg = LayoutInflater.from(context).inflate(R.layout.popupwindow_chooose_head, null);
		mChooseHeadPopupWindow = new ChooseHeadPopupWindow(context, popupViewEditPageBg);
		mChooseHeadPopupWindow.setChooseImageTyprCallback(new ChooseHeadPopupWindow.ChooseImageTyprCallback() {
			@Override
			public void result(int type) {
				switch (type) {
					case 1:
						// 拍照
						Intent intent = new Intent(context, CameraActivity.class);
						startActivityForResult(intent, 1);
						break;

					case 2:
						// 相册
						Intent openAlbumIntent = new Intent();
						openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
						openAlbumIntent.setType("image/*");
						startActivityForResult(openAlbumIntent, 2);
						break;

					default:
						break;
				}
			}
		});
		// The popup is anchored to the root layout at the bottom of the screen.
		mChooseHeadPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Handles two separate outcomes. Category pickers are recognised by result codes 5 and 6, and
	 * image sources by RESULT_OK with request codes 1 or 2. RESULT_OK is -1, so it never matches 5
	 * or 6.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap headImageBitmap = null;
		if (data != null) {
			// Read before the switch, but it is used only by the category cases.
			Bundle bundle = data.getBundleExtra("classificationMap");
			switch (resultCode) {
				case 5:
					// 展示类别
					displayClassificationMap = (HashMap<Integer, String>) bundle.getSerializable("classificationMap");
					StringBuilder displayClassificationSb = new StringBuilder();
					StringBuilder displayClassificationTagSb = new StringBuilder();
					if (displayClassificationMap != null) {
						Iterator<java.util.Map.Entry<Integer, String>> displayClassificationEntries = displayClassificationMap
								.entrySet()
								.iterator();
						while (displayClassificationEntries.hasNext()) {
							java.util.Map.Entry<Integer, String> entry = displayClassificationEntries.next();
							// Example: entries {3="Hot", 7="Cold"} become the text "Hot,Cold" and
							// the tag "3,7" once the trailing commas are removed. The order
							// follows HashMap iteration.
							displayClassificationSb.append(entry.getValue()).append(",");
							displayClassificationTagSb.append(entry.getKey()).append(",");
						}

					}
					// A null or empty map leaves the text and tag unchanged, and it also keeps
					// deleteCharAt from running on an empty builder.
					if (!TextUtils.isEmpty(displayClassificationSb)) {
						displayClassificationSb.deleteCharAt(displayClassificationSb.length() - 1);
						// 拼接所有选中的展示类别名称
						menu_setting_display_classification_tv.setText(displayClassificationSb);
						// 传递给服务器数据
						displayClassificationTagSb.deleteCharAt(displayClassificationTagSb.length() - 1);
						// The tag becomes a StringBuilder of ids. No request is sent here; the
						// choice is only shown locally.
						menu_setting_display_classification_tv.setTag(displayClassificationTagSb);
					}

					break;
				case 6:
					// 统计类别
					statiticsClassificationMap = (HashMap<Integer, String>) bundle.getSerializable("classificationMap");
					StringBuilder statiticsClassificationSb = new StringBuilder();
					StringBuilder statiticsClassificationTagSb = new StringBuilder();
					if (statiticsClassificationMap != null) {
						Iterator<java.util.Map.Entry<Integer, String>> statiticsClassificationEntries = statiticsClassificationMap
								.entrySet()
								.iterator();
						while (statiticsClassificationEntries.hasNext()) {
							java.util.Map.Entry<Integer, String> entry = statiticsClassificationEntries.next();
							statiticsClassificationSb.append(entry.getValue()).append(",");
							statiticsClassificationTagSb.append(entry.getKey()).append(",");
						}

					}
					if (!TextUtils.isEmpty(statiticsClassificationSb)) {
						statiticsClassificationSb.deleteCharAt(statiticsClassificationSb.length() - 1);
						// 拼接所有选中的统计类别名称
						menu_setting_statistics_classification_tv.setText(statiticsClassificationSb);
						// 传递给服务器数据
						statiticsClassificationTagSb.deleteCharAt(statiticsClassificationTagSb.length() - 1);
						// Same joining as the display case, applied to the statistics category
						// views.
						menu_setting_statistics_classification_tv.setTag(statiticsClassificationTagSb);
					}
					break;
					
			}
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
					case 1: {// 调用相机拍摄
						// The camera screen returns the saved file path in the url extra. An empty
						// path skips all the steps below.
						String mImagePath = data.getStringExtra("url");
						if (!TextUtils.isEmpty(mImagePath)) {
							// The decode options come from ImageTools.setImageOptions for a 640 by
							// 1008 target. The bitmap then passes through ImageUtil.compressBitmap
							// with 100 and is written out by FileUtil.saveBitmap, whose returned
							// path is kept.
							BitmapFactory.Options options = ImageTools.setImageOptions(context, mImagePath, 640,
									1008);
							Bitmap bm = BitmapFactory.decodeFile(mImagePath, options);
							headImageBitmap = ImageUtil.compressBitmap(bm, 100);
							localHeadImageUrl = FileUtil.saveBitmap(headImageBitmap);
							// Both bitmaps are recycled after saving; the later steps read the
							// saved file instead.
							bm.recycle();
							headImageBitmap.recycle();
							// 上传图片到服务器
							upLoadImage(localHeadImageUrl);
						}
					}
						break;
					case 2: {// 相册获取图片
						Uri originalUri = data.getData(); 

						// The content Uri from the picker is turned into a file path, and then the
						// same decode, compress, save and upload steps as for the camera follow.
						String imagePath = ImageTools.getRealFilePath(context, originalUri);
						if (!TextUtils.isEmpty(imagePath)) {
							BitmapFactory.Options options = ImageTools.setImageOptions(context, imagePath, 640,
									1008);
							Bitmap bm = BitmapFactory.decodeFile(imagePath, options);
							headImageBitmap = ImageUtil.compressBitmap(bm, 100);
							localHeadImageUrl = FileUtil.saveBitmap(headImageBitmap);
							bm.recycle();
							headImageBitmap.recycle();
							// 上传图片到服务器
							upLoadImage(localHeadImageUrl);
						}

					}
						break;

					default:
						break;
				}
			}
		}
	}

	/**
	 * Decodes the saved file again, turns it into bytes and Base64 text, and sends that under the
	 * key base64. The bitmap is recycled before the request because only the string is needed.
	 */
	private void upLoadImage(String localHeadImageUrl) {
		Bitmap bm = BitmapFactory.decodeFile(localHeadImageUrl);
		byte[] byteArray = ImageTools.bitmapToBytes(bm);
		String imgBase64 = Base64.encode(byteArray);
		bm.recycle();
		Map<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("base64", imgBase64);
		upLoadImage(context, mHashMap);
	}

	/************************************ 网络请求相关接口 ***************************/
	/**
	 * 上传图片
	 * 
	 * @param mHashMap
	 *            base64 图片
	 */
	public void upLoadImage(final Context context, Map<String, Object> mHashMap) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// On success the content is JSON with a url field. That URL is then written to the dish by
		// updateDishes with isUpdatePic set, so the shown image changes only after both requests
		// succeed. A JSON error is only printed, and no update follows. The loading dialog is
		// dismissed after updateDishes has been started.
		HttpController.upLoadImage(context, mHashMap, new ResponseListener<BaseResponse>() {

			@Override
			public void onResult(BaseResponse response) {
				if (response.getRetCode() == 0) {
					try {
						JSONObject json = new JSONObject(response.getContent());
						networkImageUrl = json.getString("url");
						// 上传图片成功后再调用修改菜品接口
						Map<String, Object> mHashMap = new HashMap<String, Object>();
						mHashMap.put("r_id", LoginInfo.getMc_id(context));
						mHashMap.put("id", dishes_id);
						mHashMap.put("image", networkImageUrl);
						// Set just before the second request, so its response shows the local
						// image instead of refreshing a text field.
						isUpdatePic = true;
						updateDishes(context, mHashMap);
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
	 * 修改菜品的单个字段
	 */
	public void updateDishesParam(String key, Object value) {
		// Marks the pending update as a text change. The flag is read when the response arrives,
		// so it reflects the most recently started request.
		isUpdatePic = false;
		Map<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("r_id", LoginInfo.getMc_id(context));
		mHashMap.put("id", dishes_id);
		// Only the one changed key is sent with r_id and id, for example {r_id, id, price="12"}.
		mHashMap.put(key, value);
		updateDishes(context, mHashMap);
	}

	/**
	 * 修改菜品信息
	 */
	public void updateDishes(final Context context, Map<String, Object> mHashMap) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// The loading dialog is closed first on every response.
		HttpController.updateDishes(context, mHashMap, new ResponseListener<BaseResponse>() {

			@Override
			public void onResult(BaseResponse response) {
				((BaseActivity) context).dismissCustomDialog();
				if (response.getRetCode() == 0) {
					if (isUpdatePic) {
						// when modify head image,modify Image is two operation(1.upload image(Base64)
						// 2.modify the networkUrl in the next request) only modify the local data
						// after the network request is successful
						Bitmap bm = BitmapFactory.decodeFile(localHeadImageUrl);
						more_info_birthday_tv.setImageBitmap(bm);
					}else{
						// The name takes priority if set, but the edit dialogs leave only one of
						// the two fields non-empty.
						if(!TextUtils.isEmpty(tempEditTextName)){
							user_info_name_tv.setText(tempEditTextName);
						}else if(!TextUtils.isEmpty(tempEditTextPrice)){
								menu_setting_price_tv.setText(tempEditTextPrice);
						}
						Utils.toast(context, "更新成功");
					}

				} else {
					// On failure the server message is shown and the views keep their old text.
					Utils.toast(context, "" + response.getRetInfo());
				}
			}
		});
	}

	/**
	 * 菜品信息
	 */
	public void getDishes(final Context context, Map<String, Object> mHashMap) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// The response content holds a Dish object, parsed with Gson into DishesEntity.Dishes, and
		// a Dst_Ids string. If either key is missing, a JSONException is printed and setData is
		// skipped.
		HttpController.getDishes(context, mHashMap, new ResponseListener<BaseResponse>() {

			@Override
			public void onResult(BaseResponse response) {
				((BaseActivity) context).dismissCustomDialog();
				if (response.getRetCode() == 0) {
					try {
						JSONObject jsonObject = new JSONObject(response.getContent());
						Gson gson = new Gson();
						DishesEntity.Dishes enstity = gson.fromJson(jsonObject.get("Dish").toString(), DishesEntity.Dishes.class);
						String Dst_Ids = jsonObject.getString("Dst_Ids");
						// Empty strings are skipped, so an earlier value for that key stays in
						// userInfoMap.
						if (!TextUtils.isEmpty(enstity.getImage())) {
							userInfoMap.put("image", enstity.getImage());
						}
						if (!TextUtils.isEmpty(enstity.getName())) {
							userInfoMap.put("name", enstity.getName());
						}
						if (!TextUtils.isEmpty(enstity.getDt_name())) {
							userInfoMap.put("dt_name", enstity.getDt_name());
						}
						if (!TextUtils.isEmpty(Dst_Ids)) {
							userInfoMap.put("dst_id", Dst_Ids);
						}
						 // Price and dt_id are stored without an emptiness check, whatever the
						 // server returned.
						 userInfoMap.put("price", enstity.getPrice());
						 userInfoMap.put("dt_id", enstity.getDt_id());
						// Because the map is cleared first, keys with empty values are absent
						// rather than left from an earlier fetch.
						paramsMap.clear();
						if (!TextUtils.isEmpty(enstity.getSpec())) {
							paramsMap.put("spec", enstity.getSpec());
						}
						if (!TextUtils.isEmpty(enstity.getLable())) {
							paramsMap.put("lable", enstity.getLable());
						}
						if (!TextUtils.isEmpty(enstity.getVideo())) {
							paramsMap.put("video", enstity.getVideo());
						}
						if (!TextUtils.isEmpty(enstity.getSummary())) {
							paramsMap.put("summary", enstity.getSummary());
						}
						// stockoun is always stored, unlike the optional text fields above it.
						paramsMap.put("stockoun", enstity.isStockoun());

						// The views are updated only after both maps are filled.
						setData();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Utils.toast(context, "" + response.getRetInfo());
				}
			}
		});
	}
}
