/*
 * Shows a poster's module selections and lets the user turn on at most four of nine modules, edit
 * a phone number, an address and a named web link, and save the choices to the server. The
 * selection state lives in a table keyed "1" to "9", which both the icons and the saved P_Show
 * list are built from. At start the poster is loaded at once, unless a preference flag is set;
 * then loading waits until the window gains focus and a guide popup has called back. Loaded data
 * marks the table and refreshes the icons, and the save button joins the selected keys and
 * finishes the screen on success. Phone, address and link edits come back through onActivityResult
 * and are sent right away as partial updates.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiGetPosterInfo;
import com.bratevio.vcanmou.net.api.ApiUpdatePoster;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;
import com.bratevio.vcanmou.view.AdminGuidePagePopupWindow;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosterFengdiFunctionActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Points at this activity and is set in initView, so it stays null until initView has run;
	 * onCreate depends on that order before it reads preferences through it.
	 */
	private PosterFengdiFunctionActivity context;
	private TextView title_name, edit_text;
	private ImageView return_image;

	/**
	 * Nine selection icons, each tied to one table key: phone 1, restaurant navigation 2, custom
	 * button 3, then 4 to 9 in declaration order from v_select_select_iv to poster_select_iv.
	 */
	private ImageView phone_select_iv, rest_daohang_select_iv,
			v_select_select_iv, online_yuding_select_iv, dabao_select_iv,
			waimai_select_iv, caipu_select_iv, poster_select_iv,
			custom_btn_select_iv;
	private LinearLayout phone_edit_lly, rest_daohang_edit_lly,
			custom_btn_edit_lly;
	private TextView phone_edt, rest_address_tv, web_name_tv;

	/**
	 * Maps each module key "1" to "9" to whether it is selected. initTable fills every key with
	 * false, so the unboxing get() calls in this class never see null for those keys. Hashtable
	 * key order is not sorted, so joined lists built from it need not come out in numeric order.
	 */
	private Hashtable<String, Boolean> maHashtable = new Hashtable<String, Boolean>();

	/**
	 * Poster id taken from the launching intent and sent as P_ID with every update.
	 */
	private String p_id = "";
	/**
	 * Together with the next three fields, filled from the server response with literal "null"
	 * replaced by "", then shown in the views and handed to the editor screen as its starting
	 * values.
	 */
	private String p_WebName = "";
	private String p_WebAddress = "";
	private String mc_Address = "";
	private String p_phone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_fengdi_gongneng);
		// initView must run first, because it sets context, and the title handlers and the
		// preference read below use it.
		initView();
		initTable();
		initTitle();
		// When the guide flag is set, loading is skipped here and happens in the guide popup's
		// callback (see onWindowFocusChanged), so the data is not requested twice.
		boolean boo = VcmPreferenceUtils.getBoolean(context, "guid_page_data",
				"poster_module_bottom", false);
		if (!boo) {
			initData();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The popup is shown only once the window has focus. The flag is cleared before it is
			// shown, so later focus changes do not show it again.
			boolean boo = VcmPreferenceUtils.getBoolean(context,
					"guid_page_data", "poster_module_bottom", false);
			if (boo) {
				VcmPreferenceUtils.putBoolean(context, "guid_page_data",
						"poster_module_bottom", false);
				initPageViewData(context);
			}
		}
	}

	private void initData() {
		// Reads the poster id and asks for that merchant's poster, leaving every other filter and
		// paging argument empty.
		p_id = getIntent().getStringExtra("p_id");
		getPoster(context, LoginInfo.getMc_id(context),
				p_id, "", "", "", "", "", "", "");
	}

	private void initTable() {
		// Creates keys "1" through "9"; i < 10 stops after 9.
		for (int i = 1; i < 10; i++) {
			maHashtable.put(i + "", false);
		}
	}

	/**
	 * Starts this screen for one poster; the id is read back in initData under the same "p_id"
	 * key.
	 */
	public static void actionStart(Context context, String p_id) {
		Intent intent = new Intent(context, PosterFengdiFunctionActivity.class);
		intent.putExtra("p_id", p_id);
		context.startActivity(intent);
	}

	private void initTitle() {
		return_image = (ImageView) findViewById(R.id.return_image);
		return_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("封底功能");
		edit_text = (TextView) findViewById(R.id.edit_text);
		edit_text.setText("保存");
		edit_text.setTextColor(getResources().getColor(R.color.red));
		edit_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sends only P_ID and P_Show; the other poster fields are changed by their own
				// partial updates in onActivityResult.
				Hashtable<String, String> mTable = new Hashtable<String, String>();
				mTable.put("P_ID", p_id);
				String p_show = "";
				// Joins the selected keys with commas, for example keys 2 and 5 give "2,5" or
				// "5,2", depending on Hashtable order.
				for (Iterator<String> iterator = maHashtable.keySet().iterator(); iterator
						.hasNext();) {
					String key = iterator.next();
					if (maHashtable.get(key)) {
						if (TextUtils.isEmpty(p_show))
							p_show += key;
						else
							p_show += "," + key;
					}
				}
				// With nothing selected, a toast is shown and no request is made.
				if (p_show.length() == 0) {
					Utils.toast(context, "请至少选择一个");
				} else {
					mTable.put("P_Show", p_show);
					// isSave is true, so the screen closes once the server returns code 0.
					updatePoster(context, mTable, true);
				}
			}
		});
	}

	private void initView() {
		context = this;
		phone_select_iv = (ImageView) findViewById(R.id.phone_select_iv);
		phone_select_iv.setOnClickListener(this);
		rest_daohang_select_iv = (ImageView) findViewById(R.id.rest_daohang_select_iv);
		rest_daohang_select_iv.setOnClickListener(this);
		custom_btn_select_iv = (ImageView) findViewById(R.id.custom_btn_select_iv);
		custom_btn_select_iv.setOnClickListener(this);
		v_select_select_iv = (ImageView) findViewById(R.id.v_select_select_iv);
		v_select_select_iv.setOnClickListener(this);
		online_yuding_select_iv = (ImageView) findViewById(R.id.online_yuding_select_iv);
		online_yuding_select_iv.setOnClickListener(this);
		dabao_select_iv = (ImageView) findViewById(R.id.dabao_select_iv);
		dabao_select_iv.setOnClickListener(this);
		waimai_select_iv = (ImageView) findViewById(R.id.waimai_select_iv);
		waimai_select_iv.setOnClickListener(this);
		caipu_select_iv = (ImageView) findViewById(R.id.caipu_select_iv);
		caipu_select_iv.setOnClickListener(this);
		poster_select_iv = (ImageView) findViewById(R.id.poster_select_iv);
		poster_select_iv.setOnClickListener(this);

		phone_edt = (TextView) findViewById(R.id.phone_edt);
		phone_edit_lly = (LinearLayout) findViewById(R.id.phone_edit_lly);
		phone_edit_lly.setOnClickListener(this);
		rest_daohang_edit_lly = (LinearLayout) findViewById(R.id.rest_daohang_edit_lly);
		rest_daohang_edit_lly.setOnClickListener(this);
		custom_btn_edit_lly = (LinearLayout) findViewById(R.id.custom_btn_edit_lly);
		custom_btn_edit_lly.setOnClickListener(this);

		rest_address_tv = (TextView) findViewById(R.id.rest_address_tv);
		web_name_tv = (TextView) findViewById(R.id.web_name_tv);
	}

	private void switchFengdi(int index) {
		// Counts the selected entries, including any key added from server data outside 1 to 9.
		int i = 0;
		for (Iterator<String> iterator = maHashtable.keySet().iterator(); iterator
				.hasNext();) {
			String key = iterator.next();
			if (maHashtable.get(key)) {
				i += 1;
			}
		}
		// At most 4 modules may be selected; deselecting is always allowed
		if (i < 4 || index < 1 || index > 9 || maHashtable.get(index + ""))
			switch (index) {
			case 1:// 电话
				// Each case flips the icon and the table entry together so that the display and
				// the saved P_Show stay in step.
				if (maHashtable.get(index + "")) {
					phone_select_iv
							.setImageResource(R.drawable.fengdi_no_select_icon);
					maHashtable.put(index + "", false);
				} else {
					phone_select_iv
							.setImageResource(R.drawable.fengdi_yes_select_icon);
					maHashtable.put(index + "", true);
				}
				break;
			case 2:// 餐厅导航
				if (maHashtable.get(index + "")) {
					rest_daohang_select_iv
							.setImageResource(R.drawable.fengdi_no_select_icon);
					maHashtable.put(index + "", false);
				} else {
					rest_daohang_select_iv
							.setImageResource(R.drawable.fengdi_yes_select_icon);
					maHashtable.put(index + "", true);
				}
				break;
			case 3:// 自定义按钮
				if (maHashtable.get(index + "")) {
					custom_btn_select_iv
							.setImageResource(R.drawable.fengdi_no_select_icon);
					maHashtable.put(index + "", false);
				} else {
					custom_btn_select_iv
							.setImageResource(R.drawable.fengdi_yes_select_icon);
					maHashtable.put(index + "", true);
				}
				break;
			case 4:// v点选菜
				if (maHashtable.get(index + "")) {
					v_select_select_iv
							.setImageResource(R.drawable.fengdi_no_select_icon);
					maHashtable.put(index + "", false);
				} else {
					v_select_select_iv
							.setImageResource(R.drawable.fengdi_yes_select_icon);
					maHashtable.put(index + "", true);
				}
				break;
			case 5:// 在线预定
				if (maHashtable.get(index + "")) {
					online_yuding_select_iv
							.setImageResource(R.drawable.fengdi_no_select_icon);
					maHashtable.put(index + "", false);
				} else {
					online_yuding_select_iv
							.setImageResource(R.drawable.fengdi_yes_select_icon);
					maHashtable.put(index + "", true);
				}
				break;
			case 6:// 打包
				if (maHashtable.get(index + "")) {
					dabao_select_iv
							.setImageResource(R.drawable.fengdi_no_select_icon);
					maHashtable.put(index + "", false);
				} else {
					dabao_select_iv
							.setImageResource(R.drawable.fengdi_yes_select_icon);
					maHashtable.put(index + "", true);
				}
				break;
			case 7:// 外卖
				if (maHashtable.get(index + "")) {
					waimai_select_iv
							.setImageResource(R.drawable.fengdi_no_select_icon);
					maHashtable.put(index + "", false);
				} else {
					waimai_select_iv
							.setImageResource(R.drawable.fengdi_yes_select_icon);
					maHashtable.put(index + "", true);
				}
				break;
			case 8:// 微菜谱
				if (maHashtable.get(index + "")) {
					caipu_select_iv
							.setImageResource(R.drawable.fengdi_no_select_icon);
					maHashtable.put(index + "", false);
				} else {
					caipu_select_iv
							.setImageResource(R.drawable.fengdi_yes_select_icon);
					maHashtable.put(index + "", true);
				}
				break;
			case 9:// 微海报
				if (maHashtable.get(index + "")) {
					poster_select_iv
							.setImageResource(R.drawable.fengdi_no_select_icon);
					maHashtable.put(index + "", false);
				} else {
					poster_select_iv
							.setImageResource(R.drawable.fengdi_yes_select_icon);
					maHashtable.put(index + "", true);
				}
				break;
			}
		else
			Utils.toast(context, "最多只能添加4个模块");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes match those passed in onClick: 1 is the address, 2 the custom link, 3 the
		// phone. Results that are not RESULT_OK, such as backing out of the editor, change
		// nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				String address = data.getStringExtra("result_str");
				rest_address_tv.setText(address);
				// 修改餐厅地址
				Hashtable<String, String> mTable = new Hashtable<String, String>();
				mTable.put("P_ID", p_id);
				mTable.put("P_Address", address);
				// isSave is false, so the screen stays open after this partial update.
				updatePoster(context, mTable, false);
				break;
			case 2:
				// Stored in the fields so that the next opening of the link editor starts from
				// these values.
				p_WebName = data.getStringExtra("p_web_name");
				p_WebAddress = data.getStringExtra("p_web_address");
				web_name_tv.setText(p_WebName);
				Hashtable<String, String> mTable2 = new Hashtable<String, String>();
				mTable2.put("P_ID", p_id);
				mTable2.put("P_WebName", p_WebName);
				mTable2.put("P_WebAddress", p_WebAddress);
				updatePoster(context, mTable2, false);
				break;
			case 3:
				// Stored in p_phone so that the next opening of the phone editor starts from it.
				p_phone = data.getStringExtra("p_phone");
				phone_edt.setText(p_phone);
				Hashtable<String, String> mTable3 = new Hashtable<String, String>();
				mTable3.put("P_ID", p_id);
				mTable3.put("P_Phone", p_phone);
				updatePoster(context, mTable3, false);
				break;
			}
		}
	}

	/**
	 * Sets one icon from the table without changing the table. Index 0, which comes from an entry
	 * that failed to parse, matches no case and does nothing.
	 */
	private void initFengdi(int index) {
		switch (index) {
		case 1:// 电话
			if (!maHashtable.get(index + "")) {
				phone_select_iv
						.setImageResource(R.drawable.fengdi_no_select_icon);
			} else {
				phone_select_iv
						.setImageResource(R.drawable.fengdi_yes_select_icon);
			}
			break;
		case 2:// 餐厅导航
			if (!maHashtable.get(index + "")) {
				rest_daohang_select_iv
						.setImageResource(R.drawable.fengdi_no_select_icon);
			} else {
				rest_daohang_select_iv
						.setImageResource(R.drawable.fengdi_yes_select_icon);
			}
			break;
		case 3:// 自定义按钮
			if (!maHashtable.get(index + "")) {
				custom_btn_select_iv
						.setImageResource(R.drawable.fengdi_no_select_icon);
			} else {
				custom_btn_select_iv
						.setImageResource(R.drawable.fengdi_yes_select_icon);
			}
			break;
		case 4:// v点选菜
			if (!maHashtable.get(index + "")) {
				v_select_select_iv
						.setImageResource(R.drawable.fengdi_no_select_icon);
			} else {
				v_select_select_iv
						.setImageResource(R.drawable.fengdi_yes_select_icon);
			}
			break;
		case 5:// 在线预定
			if (!maHashtable.get(index + "")) {
				online_yuding_select_iv
						.setImageResource(R.drawable.fengdi_no_select_icon);
			} else {
				online_yuding_select_iv
						.setImageResource(R.drawable.fengdi_yes_select_icon);
			}
			break;
		case 6:// 打包
			if (!maHashtable.get(index + "")) {
				dabao_select_iv
						.setImageResource(R.drawable.fengdi_no_select_icon);
			} else {
				dabao_select_iv
						.setImageResource(R.drawable.fengdi_yes_select_icon);
			}
			break;
		case 7:// 外卖
			if (!maHashtable.get(index + "")) {
				waimai_select_iv
						.setImageResource(R.drawable.fengdi_no_select_icon);
			} else {
				waimai_select_iv
						.setImageResource(R.drawable.fengdi_yes_select_icon);
			}
			break;
		case 8:// 微菜谱
			if (!maHashtable.get(index + "")) {
				caipu_select_iv
						.setImageResource(R.drawable.fengdi_no_select_icon);
			} else {
				caipu_select_iv
						.setImageResource(R.drawable.fengdi_yes_select_icon);
			}
			break;
		case 9:// 微海报
			if (!maHashtable.get(index + "")) {
				poster_select_iv
						.setImageResource(R.drawable.fengdi_no_select_icon);
			} else {
				poster_select_iv
						.setImageResource(R.drawable.fengdi_yes_select_icon);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Maps each clicked view to a module index. The custom button uses 3 even though it is
		// handled last here.
		switch (v.getId()) {
		case R.id.phone_select_iv:
			switchFengdi(1);
			break;
		case R.id.phone_edit_lly:
			// Each editor is started with a request code that onActivityResult reads to decide
			// which field came back.
			FengdiAddressCustomLianjieActivity.phoneActionStart(context, 3, 3,
					p_phone);
			break;
		case R.id.rest_daohang_select_iv:
			switchFengdi(2);
			break;
		case R.id.rest_daohang_edit_lly:
			FengdiAddressCustomLianjieActivity.addressActionStart(context, 1,
					1, mc_Address);
			break;
		case R.id.v_select_select_iv:
			switchFengdi(4);
			break;
		case R.id.online_yuding_select_iv:
			switchFengdi(5);
			break;
		case R.id.dabao_select_iv:
			switchFengdi(6);
			break;
		case R.id.waimai_select_iv:
			switchFengdi(7);
			break;
		case R.id.caipu_select_iv:
			switchFengdi(8);
			break;
		case R.id.poster_select_iv:
			switchFengdi(9);
			break;
		case R.id.custom_btn_select_iv:
			switchFengdi(3);
			break;
		case R.id.custom_btn_edit_lly:
			FengdiAddressCustomLianjieActivity.lianjieActionStart(context, 2,
					2, p_WebName, p_WebAddress);
			break;
		}
	}

	/**
	 * Shows the loading dialog, then posts the given fields. On return code 0 it finishes the
	 * screen if isSave is set; in every case it dismisses the dialog and shows either a success
	 * toast or the server's message.
	 */
	public void updatePoster(final Context context,
			final Hashtable<String, String> mTable, final boolean isSave) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.updatePoster(context, mTable,
				new HttpResponseListener<ApiUpdatePoster.ApiUpdatePosterResponse>() {

					@Override
					public void onResult(
							ApiUpdatePoster.ApiUpdatePosterResponse response) {
						if (response.getRetCode() == 0) {
							if (isSave)
								finish();
						}
						((BaseActivity) context).dismissCustomDialog();
						if (response.getRetCode() == 0) {
							Utils.toast(context, "修改成功");

						} else {
							Utils.toast(context, "" + response.getRetInfo());
						}
					}
				});
	}

	/**
	 * Passes every argument straight to HttpRequestController.getPoster, then fills the fields,
	 * the table and the views from the response.
	 */
	public void getPoster(final Context context, String MC_ID, String P_Id,
			String PTM_ID, String P_State, String P_IsTemplate,
			String ordercolumn, String ordertype, String PageIndex,
			String PageSize) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.getPoster(context, MC_ID, P_Id, PTM_ID, P_State,
				P_IsTemplate, ordercolumn, ordertype, PageIndex, PageSize,
				new HttpResponseListener<ApiGetPosterInfo.ApiGetPosterInfoResponse>() {

					@Override
					public void onResult(
							ApiGetPosterInfo.ApiGetPosterInfoResponse response) {
						// The content is a JSON object holding a "List" array. Each element's
						// PostersEntity overwrites the fields, so when several come back the last
						// one wins, and an empty list leaves them as they were.
						if (response.getRetCode() == 0) {
							String jsonString = response.getContent();
							try {
								JSONObject jo = new JSONObject(jsonString);
								JSONArray list = jo.getJSONArray("List");
								String p_Show = "";
								for (int i = 0; i < list.length(); i++) {
									jo = list.getJSONObject(i);
									JSONObject postersEntity = jo
											.getJSONObject("PostersEntity");
									p_Show = postersEntity.getString("P_Show");
									p_WebName = postersEntity
											.getString("P_WebName");
									p_WebAddress = postersEntity
											.getString("P_WebAddress");
									p_phone = postersEntity.getString("P_Phone");
									mc_Address = postersEntity
											.getString("P_Address");
								}
								// A P_Show of "" or the literal "null" selects nothing. Each
								// comma-separated entry is stored as true, even one outside 1 to
								// 9, which then counts toward the four-module limit in
								// switchFengdi.
								if (!TextUtils.isEmpty(p_Show)
										&& !p_Show.equals("null")) {
									String[] showList = p_Show.split(",");
									for (int i = 0; i < showList.length; i++) {
										maHashtable
												.put(showList[i] + "", true);
										// If an entry is not a number, the parse fails, index
										// stays 0 and initFengdi ignores it.
										int index = 0;
										try {
											index = Integer
													.parseInt(showList[i]);
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
										initFengdi(index);
									}
								}
								// The server can send the literal string "null"; it is turned into
								// "" before display and before the value is passed to the editor.
								if (TextUtils.isEmpty(p_WebName)
										|| p_WebName.equals("null"))
									p_WebName = "";
								if (TextUtils.isEmpty(p_WebAddress)
										|| p_WebAddress.equals("null"))
									p_WebAddress = "";
								if (TextUtils.isEmpty(p_phone)
										|| p_phone.equals("null"))
									p_phone = "";
								if (TextUtils.isEmpty(mc_Address)
										|| mc_Address.equals("null"))
									mc_Address = "";
								web_name_tv.setText(p_WebName);
								phone_edt.setText(p_phone);
								rest_address_tv.setText(mc_Address);
							} catch (JSONException e) {
								// A malformed response is only logged. No toast is shown for it,
								// because the return code was 0.
								e.printStackTrace();
							}
						}
						((BaseActivity) context).dismissCustomDialog();
						// The dialog is dismissed after parsing, whatever the outcome; only a
						// nonzero return code shows the server's message.
						if (response.getRetCode() == 0) {
						} else {
							Utils.toast(context, "" + response.getRetInfo());
						}
					}
				});
	}

	/**
	 * Inflates the guide layout and shows it as a popup at the bottom of the screen, passing the
	 * constant 33 to the popup. Its callback runs initData, so the poster loads only after the
	 * guide has been dealt with.
	 */
	private void initPageViewData(Context mContext) {
		View popupWinView = LayoutInflater.from(mContext).inflate(
				R.layout.popup_window_admin_leader_guide_page, null);
		AdminGuidePagePopupWindow leadPageWindow = new AdminGuidePagePopupWindow(
				mContext, popupWinView,
				new AdminGuidePagePopupWindow.CallBackToHomeInterface() {
					@Override
					public void callBack() {
						initData();
					}
				}, 33);
		leadPageWindow.showAtLocation(popupWinView, Gravity.BOTTOM, 0, 0);
	}
}
