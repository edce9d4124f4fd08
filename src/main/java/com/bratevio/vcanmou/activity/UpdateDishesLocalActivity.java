/*
 * Edits one dish field (spec, label, video link or description) in a single text box, with the
 * field chosen by the type extra. When a dish id is given, the value is sent to the server through
 * HttpController.updateDishes and, once the server accepts it, also handed back to the caller.
 * Without an id it is only handed back. For spec and label, a six-item preset grid fills the box
 * and submits at once on a tap; the other two types submit only through the update button.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.UpdateDishesAdapter;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改菜品本地规格，标签
 */
public class UpdateDishesLocalActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The four type values matched against the UPDATE_USER_INFO_TYPE extra; each selects a title,
	 * a field key and whether the preset grid is shown.
	 */
	public static final String UPDATE_DISHES_SPEC = "updateDishesSpec";
	public static final String UPDATE_DISHES_LABEL = "updateDishesLabel";
	public static final String UPDATE_DISHES_VEDIO = "updateDishesVedio";
	public static final String UPDATE_DISHES_DESCRIBLE = "updateDishesDescrible";
	public static final String UPDATE_USER_INFO_TYPE = "updateUserInfoType";
	public static final String UPDATE_USER_INFO_CONTENT = "content";

	private Context context;

	private LinearLayout returnIv;

	private GridView update_dishes_spec_gridview;
	private TextView title_name;
	private TextView mUpdateTv;
	private EditText mConfirmNewPwdEdt;
	/**
	 * Set from the "id" extra. It is -1 when the extra is absent, which selects local mode: the
	 * value is returned to the caller and no server call is made.
	 */
	private int dishes_id;

	private String updateUserInfoType;
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_dishes_spec);
		// This is read before initView and initData because both the grid and button handlers
		// branch on it.
		dishes_id = getIntent().getIntExtra("id", -1);
		initView();
		initData();
	}

	private void initView() {
		// initData reads resources through this field, so initView must run first.
		context = this;
		returnIv = (LinearLayout) findViewById(R.id.return_image);
		title_name = (TextView) findViewById(R.id.title_name);
		mUpdateTv = (TextView) findViewById(R.id.update);
		mConfirmNewPwdEdt = (EditText) findViewById(R.id.confirm_new_pwd_edit);

		returnIv.setOnClickListener(this);
		mUpdateTv.setOnClickListener(this);
		mUpdateTv.setVisibility(View.VISIBLE);
		update_dishes_spec_gridview = (GridView) findViewById(R.id.update_dishes_spec_gridview);
		// The grid starts hidden; only the spec and label modes make it visible.
		update_dishes_spec_gridview.setVisibility(View.GONE);
	}

	private void initData() {
		mIntent = getIntent();
		updateUserInfoType = mIntent.getStringExtra(UPDATE_USER_INFO_TYPE);
		String content = mIntent.getStringExtra(UPDATE_USER_INFO_CONTENT);
		Resources res = context.getResources();
		if (updateUserInfoType.equals(UPDATE_DISHES_SPEC)) {
			title_name.setText(res.getString(R.string.update_dishes_spec));
			mConfirmNewPwdEdt.setText(content);
			mConfirmNewPwdEdt.setHint("下方标签无法满足您的需求？那就自定义填写吧！");
			// mapKey names the field both in the server request map and in the returned result.
			mapKey = "spec";
			update_dishes_spec_gridview.setVisibility(View.VISIBLE);
			// The adapter flag is true here for spec presets and false in the label branch.
			update_dishes_spec_gridview.setAdapter(new UpdateDishesAdapter(context, true));
			update_dishes_spec_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
					// Positions 0 to 5 each set a fixed word; any other position leaves the typed
					// text unchanged but still submits it. Example: with id 5, tapping position 2
					// sets the third word and sends {spec: text, r_id, id: 5}.
					if (dishes_id > -1) {
						switch (position) {
						case 0:
							mConfirmNewPwdEdt.setText("个");
							break;
						case 1:
							mConfirmNewPwdEdt.setText("份");
							break;
						case 2:
							mConfirmNewPwdEdt.setText("条");
							break;
						case 3:
							mConfirmNewPwdEdt.setText("只");
							break;
						case 4:
							mConfirmNewPwdEdt.setText("瓶");
							break;
						case 5:
							mConfirmNewPwdEdt.setText("例");
							break;
						}
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("spec", mConfirmNewPwdEdt.getText());
						// There is no dataReturn call here because updateDishes calls it only
						// after a successful response.
						updateDishes(context, map);
					} else {
						switch (position) {
						case 0:
							mConfirmNewPwdEdt.setText("个");
							break;
						case 1:
							mConfirmNewPwdEdt.setText("份");
							break;
						case 2:
							mConfirmNewPwdEdt.setText("条");
							break;
						case 3:
							mConfirmNewPwdEdt.setText("只");
							break;
						case 4:
							mConfirmNewPwdEdt.setText("瓶");
							break;
						case 5:
							mConfirmNewPwdEdt.setText("例");
							break;
						}
						// In local mode the chosen word goes straight back to the caller and the
						// screen closes.
						dataReturn();
					}
				}
			});
		} else if (updateUserInfoType.equals(UPDATE_DISHES_LABEL)) {
			title_name.setText(res.getString(R.string.update_dishes_label));
			mConfirmNewPwdEdt.setText(content);
			mConfirmNewPwdEdt.setHint("下方标签无法满足您的需求？那就自定义填写吧！");
			// The key "lable" is sent to the server and returned to the caller exactly as written.
			mapKey = "lable";
			update_dishes_spec_gridview.setVisibility(View.VISIBLE);
			update_dishes_spec_gridview.setAdapter(new UpdateDishesAdapter(context, false));
			update_dishes_spec_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
					if (dishes_id > -1) {
						switch (position) {
						case 0:
							mConfirmNewPwdEdt.setText("微辣");
							break;
						case 1:
							mConfirmNewPwdEdt.setText("超辣");
							break;
						case 2:
							mConfirmNewPwdEdt.setText("推荐");
							break;
						case 3:
							mConfirmNewPwdEdt.setText("新品");
							break;
						case 4:
							mConfirmNewPwdEdt.setText("人气");
							break;
						case 5:
							mConfirmNewPwdEdt.setText("招牌");
							break;
						}
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("lable", mConfirmNewPwdEdt.getText());
						updateDishes(context, map);
					} else {
						switch (position) {
						case 0:
							mConfirmNewPwdEdt.setText("微辣");
							break;
						case 1:
							mConfirmNewPwdEdt.setText("超辣");
							break;
						case 2:
							mConfirmNewPwdEdt.setText("推荐");
							break;
						case 3:
							mConfirmNewPwdEdt.setText("新品");
							break;
						case 4:
							mConfirmNewPwdEdt.setText("人气");
							break;
						case 5:
							mConfirmNewPwdEdt.setText("招牌");
							break;
						}
						dataReturn();
					}
				}
			});

		} else if (updateUserInfoType.equals(UPDATE_DISHES_VEDIO)) {
			title_name.setText("视频连接");
			mConfirmNewPwdEdt.setText(content);
			mConfirmNewPwdEdt.setHint("请输入视频连接");
			// The video and description modes have no grid, so only the update button submits
			// them.
			mapKey = "video";

		} else if (updateUserInfoType.equals(UPDATE_DISHES_DESCRIBLE)) {
			title_name.setText("菜品描述");
			// This gives the description box ten lines for longer text.
			mConfirmNewPwdEdt.setLines(10);
			mConfirmNewPwdEdt.setText(content);
			mConfirmNewPwdEdt.setHint("非必填 您也可以到www.dishes.example电脑后天填写详细的菜品描述。");
			mapKey = "summary";

		}
	}

	/**
	 * The result reuses the launching intent, so the caller gets its own extras back plus the key
	 * and value. If the box is empty, a toast is shown and the screen stays open.
	 */
	private void dataReturn() {
		if (TextUtils.isEmpty(mConfirmNewPwdEdt.getText().toString())) {
			Utils.toast(context, "内容不能空");
		} else {
			mIntent.putExtra(MoreDishesSetActivity.RETURN_UPDATE_KEY, mapKey);
			mIntent.putExtra(MoreDishesSetActivity.RETURN_UPDATE_VALUE, mConfirmNewPwdEdt.getText().toString());
			setResult(RESULT_OK, mIntent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_image:
			finish();
			break;
		case R.id.update:
			// Checking for empty text first means blank text never reaches the server or the
			// caller.
			if (TextUtils.isEmpty(mConfirmNewPwdEdt.getText().toString())) {
				Utils.toast(context, "内容不能空");
			} else if (dishes_id > -1) {
				Map<String, Object> map = new HashMap<String, Object>();
				// mapKey is null when the type extra matched none of the four modes.
				map.put(mapKey, mConfirmNewPwdEdt.getText());
				updateDishes(context, map);
			} else {
				dataReturn();
			}
		}
	}

	/**
	 * This field is assigned only in initData, once per mode.
	 */
	private String mapKey;

	/**
	 * On any message, this handler finishes the screen when the type is one of the four known
	 * values; any other type leaves the screen open.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (updateUserInfoType.equals(UPDATE_DISHES_LABEL)) {
				finish();
			} else if (updateUserInfoType.equals(UPDATE_DISHES_SPEC)) {
				finish();
			} else if (updateUserInfoType.equals(UPDATE_DISHES_VEDIO)) {
				finish();
			} else if (updateUserInfoType.equals(UPDATE_DISHES_DESCRIBLE)) {
				finish();
			}
		}
	};

	/**
	 * This adds r_id from LoginInfo and the dish id to the caller's map, replacing any same keys.
	 * The cast requires the context to be a BaseActivity.
	 */
	public void updateDishes(final Context context, Map<String, Object> mHashMap) {
		mHashMap.put("r_id", LoginInfo.getMc_id(context));
		mHashMap.put("id", dishes_id);
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// The loading dialog is dismissed in the callback before the result is checked, so it
		// closes on success and on failure alike.
		HttpController.updateDishes(context, mHashMap, new ResponseListener<BaseResponse>() {
			@Override
			public void onResult(BaseResponse response) {
				((BaseActivity) context).dismissCustomDialog();
				// A retCode of 0 counts as success. Any other code shows the server's retInfo and
				// keeps the screen open so the user can edit and retry.
				if (response.getRetCode() == 0) {
					Utils.toast(context, "更新成功");
					dataReturn();
				} else {
					Utils.toast(context, "" + response.getRetInfo());
				}
			}
		});
	}
}
