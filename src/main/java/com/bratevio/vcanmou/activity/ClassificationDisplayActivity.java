/*
 * Shows a list of dish categories loaded from the server and lets the user check some of them, in
 * one of two modes set by the request code in the Intent: 6 for statistics categories and 5 for
 * display categories. onCreate reads the extras, initView binds the views and builds the adapter
 * over the shared classificationList, and initData sends the request for that mode. The request's
 * callback refills the list and applies the preselected ids. On save, the adapter's id-to-checked
 * map is either returned to the caller as an id-to-name map, when no dish id was passed, or sent
 * to the server to update that dish.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.ClassificationShowAdapter;
import com.bratevio.vcanmou.model.DCBDishType;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Utils;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassificationDisplayActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout return_lly;
	private TextView save_tv;
	public static final String CLASSIFICATION_MAP = "classificationMap";
	private TextView more_info_title_tv;
	private Context context;
	/**
	 * Mode read from the Intent, defaulting to 6; it picks the title, the adapter flag and the
	 * request, and is also used as the result code.
	 */
	private int requestCode;

	private ListView classification_listview;
	private ClassificationShowAdapter classificationShowAdapter;
	private List<DCBDishType> classificationList = new ArrayList<>();
	/**
	 * Preselected statistics category id from the caller, given to the adapter once the statistics
	 * list loads.
	 */
	private String dt_id;
	/**
	 * Preselected display category ids from the caller, given to the adapter once the display list
	 * loads.
	 */
	private String dst_ids;
	private Map<String, Object> paramMap;
	private LinearLayout ll_background;
	private TextView tv_no_data;
	/**
	 * Result map from category id to name, reused and cleared on each save.
	 */
	private HashMap<Integer, String> tempMap;
	/**
	 * Dish being edited, or -1 when the extra is absent; -1 makes save return the selection to the
	 * caller instead of calling the server.
	 */
	private int dishes_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classification);
		requestCode = getIntent().getIntExtra("requestCode", 6);
		dt_id = getIntent().getStringExtra("dt_id");
		dst_ids = getIntent().getStringExtra("dst_id");
		dishes_id = getIntent().getIntExtra("id", -1);
		// initView must run first because it assigns context, which initData passes to LoginInfo
		// and to the request methods.
		initView();
		initData();
	}

	private void initData() {
		// paramMap is reused, so clearing it keeps keys from an earlier request out of this one.
		if (paramMap == null) {
			paramMap = new HashMap<>();
		} else {
			paramMap.clear();
		}
		paramMap.put("r_id", LoginInfo.getMc_id(context));

		// 6: statistics categories, 5: display categories
		if (requestCode == 6) {
			tv_no_data
					.setText(Html
							.fromHtml("对不起，您还未添加任何统计类别，请登录<font color=\"#8AC0E1\">www.backend.example</font>电脑后台添加统计类别。"));

			getStatiticsDishesTypeSet(context, paramMap);
		} else if (requestCode == 5) {
			tv_no_data
					.setText(Html
							.fromHtml("亲，您还未创建任何显示类别，显示类别是展示在手机移动微餐厅上的供消费者使用的菜谱分类，如果不设置显示类别，系统会将菜谱默认显示到\"全部\"目录下"));
			getDisplayDishesTypeSet(context, paramMap);
		}
	}

	private void initView() {
		context = this;
		return_lly = (LinearLayout) findViewById(R.id.return_lly);
		return_lly.setVisibility(View.VISIBLE);
		return_lly.setOnClickListener(this);
		save_tv = (TextView) findViewById(R.id.save_tv);
		save_tv.setVisibility(View.VISIBLE);
		save_tv.setOnClickListener(this);
		ll_background = (LinearLayout) findViewById(R.id.ll_background);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		classification_listview = (ListView) findViewById(R.id.classification_listview);

		more_info_title_tv = (TextView) findViewById(R.id.title_tv);
		if (requestCode == 6) {
			more_info_title_tv.setText("统计类别列表");

			// The boolean passed to the adapter is false in statistics mode and true in display
			// mode.
			classificationShowAdapter = new ClassificationShowAdapter(context,
					classificationList, false, classification_listview,
					ll_background);
		} else if (requestCode == 5) {
			more_info_title_tv.setText("显示类别列表");
			classificationShowAdapter = new ClassificationShowAdapter(context,
					classificationList, true, classification_listview,
					ll_background);

		}
		classification_listview.setAdapter(classificationShowAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_lly:
			finish();
			break;
		case R.id.save_tv:

			if (dishes_id == -1) {
				Intent mIntent = getIntent();
				Bundle bundle = new Bundle();
				if (tempMap == null) {
					tempMap = new HashMap<>();
				} else {
					tempMap.clear();
				}
				// Keeps only checked entries whose id is found in the loaded list, looking up each
				// name by linear search; e.g. checked ids 3 and 7 with only 3 loaded give {3: name
				// of 3}.
				for (HashMap.Entry<Integer, Boolean> item : classificationShowAdapter
						.getStateHashMap().entrySet()) {
					if (item.getValue()) {
						int index = -1;
						for (int i = 0; i < classificationList.size(); i++) {
							if (item.getKey() == classificationList.get(i)
									.getId()) {
								index = i;
								break;
							}
						}
						if (index != -1) {
							tempMap.put(item.getKey(), classificationList.get(
									index).getName());
						}
					}
				}
				bundle.putSerializable(CLASSIFICATION_MAP, tempMap);
				mIntent.putExtra(CLASSIFICATION_MAP, bundle);
				// The request code is sent back as the result code, so the caller can tell which
				// mode produced the map.
				setResult(requestCode, mIntent);
				finish();
				break;
			} else {

				Map<Integer, Boolean> stateMap = classificationShowAdapter
						.getStateHashMap();
				if (requestCode == 5) {
					Map<String, Object> map = new HashMap<>();
					String str = "";
					// Joins every checked id in the map's iteration order; e.g. checked 3 and 7
					// build "3,7,", and the trailing comma is then cut to give "3,7".
					for (HashMap.Entry<Integer, Boolean> item : stateMap
							.entrySet()) {
						if (item.getValue()) {
							str += item.getKey() + ",";
						}
					}

					// An empty string means nothing was checked, so a toast asks for a selection
					// and no request is sent.
					if (TextUtils.isEmpty(str)) {
						ToastUtil.showToast(context, "请选择类别！");
					} else {
						if (str.endsWith(",")) {
							str = str.substring(0, str.length() - 1);
						}

						map.put("dst_id", str);
						updateDishes(context, map);
					}
				} else {

					Map<String, Object> map = new HashMap<>();
					String str = "";
					// Statistics mode sends one id only: the loop stops at the first checked entry
					// it meets in the map's iteration order.
					for (HashMap.Entry<Integer, Boolean> item : stateMap
							.entrySet()) {
						if (item.getValue()) {
							str += item.getKey();
							break;
						}
					}
					if (TextUtils.isEmpty(str)) {
						ToastUtil.showToast(context, "请选择类别！");
					} else {
						map.put("dt_id", str);
						updateDishes(context, map);
					}
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 获取统计类别列表
	 */
	public void getStatiticsDishesTypeSet(final Context context,
			Map<String, Object> mHashMap) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// The loading dialog opens before the call and is dismissed first in the callback,
		// whatever the outcome.
		HttpController.getStatiticsDishesTypeSet(context, mHashMap,
				new ResponseListener<BaseResponse>() {
					@Override
					public void onResult(BaseResponse br) {
						((BaseActivity) context).dismissCustomDialog();
						// Return code 0 counts as success; any other code shows the server's
						// message as a toast.
						if (br.getRetCode()==0) {
							Gson gson = new Gson();
							try {
								// The content is a JSON string whose "list" array Gson turns into
								// DCBDishType objects. If that key is missing, the JSONException
								// is only printed and the list is left cleared.
								JSONObject obj = new JSONObject(br.getContent());
								classificationList.clear();
								classificationList
										.addAll(gson
												.fromJson(
														obj.getJSONArray("list").toString(),
														new TypeToken<List<DCBDishType>>() {
														}.getType()));
								// setList receives the refreshed list with dt_id so the
								// preselection can be applied to the new items.
								classificationShowAdapter.setList(
										classificationList, dt_id);
								classificationShowAdapter
										.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Utils.toast(context, br.getRetInfo()+"");
						}
					}
				});
	}

	/**
	 * 获取显示类别列表
	 */
	public void getDisplayDishesTypeSet(final Context context,
			Map<String, Object> mHashMap) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpController.getDisplayDishesTypeSet(context, mHashMap,
				new ResponseListener<BaseResponse>() {
					@Override
					public void onResult(BaseResponse br) {
						((BaseActivity) context).dismissCustomDialog();
						if (br.getRetCode()==0) {
							Gson gson = new Gson();
							try {
								JSONObject obj = new JSONObject(br.getContent());
								classificationList.clear();
								classificationList
										.addAll(gson
												.fromJson(
														obj.getJSONArray("List").toString(),
														new TypeToken<List<DCBDishType>>() {
														}.getType()));
								classificationShowAdapter.setList(
										classificationList, dst_ids);
								classificationShowAdapter
										.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Utils.toast(context, br.getRetInfo()+"");
						}
					}
				});
	}

	/**
	 * 更新菜品
	 */
	public void updateDishes(final Context context,
			final Map<String, Object> mHashMap) {
		// Adds the session r_id and the dish id to the caller's map, which already holds dst_id or
		// dt_id.
		mHashMap.put("r_id", LoginInfo.getMc_id(context));
		mHashMap.put("id", dishes_id);
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpController.updateDishes(context, mHashMap,
				new ResponseListener<BaseResponse>() {
					@Override
					public void onResult(BaseResponse br) {
						((BaseActivity) context).dismissCustomDialog();
						// The activity stays open after both success and failure; only a toast
						// reports the result.
						if (br.getRetCode()==0) {
							Utils.toast(context, "更新成功");
						} else {
							Utils.toast(context, br.getRetInfo()+"");
						}
					}
				});
	}
}
