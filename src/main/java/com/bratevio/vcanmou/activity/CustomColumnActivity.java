/*
 * Shows a restaurant's custom columns in a list and reloads them from the server each time the
 * screen resumes. onCreate builds the list view once around customColumnList, which the adapter
 * reads. onResume calls initData, which rebuilds the request map with the logged-in id under
 * "r_id" and passes it to getCustomColumns. That method shows a loading dialog, and its response
 * callback parses the "list" array with Gson, refills the same list in place and notifies the
 * adapter.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.CustomColumnAdapter;
import com.bratevio.vcanmou.adapter.entity.CustomColumn;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义栏目
 */
public class CustomColumnActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout return_lly;
	private TextView more_info_title_tv;
	private Context context;
	private ListView custom_column_listview;
	protected String restaurantType;
	private JSONObject restaurantInfoJsonObject;
	public static final String RESTAURANT_INFO = "restaurant_info";
	protected int[][] timeArray = new int[2][2];
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private String wap_background;
	private String wap_color;
	private TextView base_setting_res_style_setting_tv;
	private LinearLayout base_setting_res_name_lly;
	private TextView base_setting_res_name_tv;
	private LinearLayout base_setting_res_business_hours_lly;
	private TextView base_setting_res_business_hours_tv;
	private LinearLayout base_setting_res_address_lly;
	private TextView base_setting_res_address_tv;
	private View base_setting_res_phone_lly;
	private TextView base_setting_res_phone_tv;
	private View base_setting_res_introduction_lly;
	private TextView base_setting_res_introduction_tv;
	private CircleImageView base_setting_res_logo_iv;
	private LinearLayout base_setting_res_logo_lly;
	private View base_setting_res_type_lly;
	private TextView base_setting_res_type_tv;
	private LinearLayout base_setting_res_custom_column_lly;
	private TextView base_setting_res_custom_column_tv;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private LinearLayout base_setting_res_style_setting_lly;
	private TextView base_setting_res_online_pay_tv;
	private LinearLayout base_setting_res_online_pay_lly;
	/**
	 * Reused across resumes and cleared before each request, so no keys from an earlier call carry
	 * over.
	 */
	private HashMap<String, Object> paramsMap;
	/**
	 * The adapter holds this same list object, so it is cleared and refilled, never replaced; a
	 * new list would leave the adapter showing old rows.
	 */
	private List<CustomColumn> customColumnList = new ArrayList<CustomColumn>();
	private CustomColumnAdapter customColumnAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_column);
		context = this;
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate fetches fresh columns every time the screen comes
		// back to the foreground, not only on first launch.
		initData();
	}

	private void initView() {
		return_lly = (LinearLayout) findViewById(R.id.return_lly);
		return_lly.setVisibility(View.VISIBLE);
		return_lly.setOnClickListener(this);
		more_info_title_tv = (TextView) findViewById(R.id.title_tv);
		more_info_title_tv.setText("自定义栏目");
		custom_column_listview = (ListView) findViewById(R.id.custom_column_listview);
		// The adapter is created once; later loads only change customColumnList and call
		// notifyDataSetChanged.
		customColumnAdapter = new CustomColumnAdapter(context, customColumnList);
		custom_column_listview.setAdapter(customColumnAdapter);
	}

	private void initData() {
		if (paramsMap == null) {
			paramsMap = new HashMap<>();
		} else {
			paramsMap.clear();
		}
		paramsMap.put("r_id", LoginInfo.getMc_id(context));
		getCustomColumns(context, paramsMap);
	}

	private void setData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_lly:
			// The back control simply closes this screen.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取餐厅自定义栏目信息
	 */
	public void getCustomColumns(final Context context,
			Map<String, Object> map) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// The context must be a BaseActivity, because it is cast to show and dismiss the loading
		// dialog around this request.
		HttpController.getCustomColumns(context, map,
				new ResponseListener<BaseResponse>() {
					@Override
					public void onResult(BaseResponse br) {
						// A retCode of 0 means success; any other code toasts the server's
						// retInfo, where +"" turns a null message into the text "null".
						if (br.getRetCode()==0) {
							String content = br.getContent();
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(
										content);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							JSONArray jsonArray = null;
							try {
								if (jsonObject != null) {
									jsonArray = jsonObject.getJSONArray("list");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// If the content is not a JSON object or has no "list" key, jsonArray
							// stays null; the dialog is dismissed and the rows already shown are
							// kept.
							if (jsonArray == null) {
								((BaseActivity) context).dismissCustomDialog();
								return;
							}
							Gson gson = new Gson();
							// Clearing happens only after a usable array is found, so a malformed
							// response does not blank the list.
							customColumnList.clear();
							// Each element is converted on its own, so a bad one is logged and
							// skipped: with three elements where the second fails, the list ends
							// with two.
							for (int i = 0; i < jsonArray.length(); i++) {
								try {
									CustomColumn col = gson.fromJson(jsonArray
											.get(i).toString(),
											CustomColumn.class);
									customColumnList.add(col);
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// Notifying once after the loop redraws the list a single time instead
							// of once per added row.
							customColumnAdapter.notifyDataSetChanged();
						} else {
							Utils.toast(context, br.getRetInfo()+"");
						}
						((BaseActivity) context).dismissCustomDialog();
					}
				});
	}

}
