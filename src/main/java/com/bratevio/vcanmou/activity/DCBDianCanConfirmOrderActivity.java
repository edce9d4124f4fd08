/*
 * Builds and submits a dish order on a confirm screen, starting from a serialized CaiPingJson
 * passed in the launching Intent. initData turns that list into the editable rows in mList and
 * shows the item count and total price; adapter callbacks, the remark editor and the scan or
 * add-dish screens change mList, and each change recomputes the totals from it. The confirm button
 * turns mList into a Gson JSON array and, depending on the extras, posts it as added dishes for
 * e_id, posts a new order for a table, or forwards it to the order info screen. initView must run
 * first because it sets context; initData must run before initTitle because initTitle reads the
 * flags and ids that initData loads.
 */
package com.bratevio.vcanmou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.client.android.CaptureActivity;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.DCBDianCanConfrimOrderListAdapter;
import com.bratevio.vcanmou.adapter.entity.DCBDianCanCofirmOrderListItem;
import com.bratevio.vcanmou.json.entity.CaiPingJson;
import com.bratevio.vcanmou.json.entity.DCBDCDishJson;
import com.bratevio.vcanmou.model.DCBCaiPing;
import com.bratevio.vcanmou.model.DCBDishBase;
import com.bratevio.vcanmou.net.HttpRequestYDEController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.ydeapi.ApiAddEatingDish;
import com.bratevio.vcanmou.net.ydeapi.ApiAddEatingOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiGetAheadOrder;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Arith;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;
import com.bratevio.vcanmou.view.AdminGuidePagePopupWindow;
import com.bratevio.vcanmou.view.ChooseAddDishTypePopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCBDianCanConfirmOrderActivity extends BaseActivity implements OnClickListener {

	/**
	 * Values for the jumpToIndex extra; initTitle and chooseAddType compare it against
	 * SAOMA_MA_HOME_TO, TS_ADD_DISH_TO and TS_SAO_MA_TO to decide whether adding dishes is offered
	 * and which home-screen mode to open.
	 */
	public final static int DIAN_CAN_HOME_TO=1;
	public final static int SAOMA_MA_HOME_TO=2;
	public final static int TS_ADD_DISH_TO=3;
	public final static int TS_SAO_MA_TO=4;
	
	private ListView confirm_order_list_view;//显示菜品的ListView
	private TextView edit_text;
	private ImageView return_image;
	
	private TextView queren_tv,car_count,all_price;
	
	private Context context;
	/**
	 * Working rows of the order; the count and price labels are always recomputed from this list,
	 * and the same list object is handed back to the adapter with setData after each change.
	 */
	private List<DCBDianCanCofirmOrderListItem> mList = new ArrayList<DCBDianCanCofirmOrderListItem>();
	private DCBDianCanConfrimOrderListAdapter mAdapter;
	private TextView title_name;
	private EditText remark_edt;
	private String remarkStr="";
	
	private CaiPingJson caiPingJson;
	
	//桌台预点部分
	private String t_id="";
	private String peoples="";
	/**
	 * Row index saved when the remark editor opens, so the EDIT_RESULT branch knows which row
	 * receives the returned remark.
	 */
	private int remarkEditPosition=0;
	
	/**
	 * Request codes that onActivityResult switches on; ADD_DISH is 2, the same value as
	 * SAOMA_MA_HOME_TO.
	 */
	private final int EDIT_RESULT = 1;
	private final int ADD_DISH = 2;
	private final int ADD_QCODE_RESULT = 3;
	
	/**
	 * Set only from the isTangshiTo extra, which only tagshiActionStart supplies; when true,
	 * confirming posts dishes against e_id instead of creating a table order.
	 */
	private boolean isTangshiTo = false;
	private String e_id="";
	private int jumpToIndex =0;
	private final int QCODE_RESULT = 6;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dcb_dc_confirm_order);
		initView();
    	// While the guide flag is true, loading is put off: onWindowFocusChanged shows the guide
    	// popup, and its callback runs initData and initTitle instead.
    	boolean boo=VcmPreferenceUtils.getBoolean(context, "guid_page_data", "dcb_diancanbao_myMenu", false);
    	if(!boo){
    		initData();
    		initTitle();
    	}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
	    	boolean boo=VcmPreferenceUtils.getBoolean(context, "guid_page_data", "dcb_diancanbao_myMenu", false);
	    	if(boo){
		    	// The flag is cleared before the popup is shown, so the guide appears once and
		    	// later focus changes do not reopen it.
		    	VcmPreferenceUtils.putBoolean(context, "guid_page_data", "dcb_diancanbao_myMenu", false);
		    	initPageViewData(context);
	    	}
		}
	}
	
	private void initTitle(){
		return_image = (ImageView) findViewById(R.id.return_image);
		// Closes the screen without setting a result, so a caller that used startActivityForResult
		// gets no RESULT_OK.
		return_image.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				((BaseActivity) context).finish();
			}});
		title_name = (TextView)findViewById(R.id.title_name);
		title_name.setText("确认订单");
		edit_text = (TextView) findViewById(R.id.edit_text);
			// Hidden by default; the branches below show the add-dish button only for a
			// table-service scan entry, or for a non-table-service entry where t_id or peoples is
			// empty (null counts as empty for TextUtils.isEmpty).
			edit_text.setVisibility(View.GONE);
		edit_text.setTextColor(getResources().getColor(R.color.red));
		edit_text.setText("加菜");
		edit_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chooseAddType(arg0);		
			}
		});
		if(isTangshiTo){
			if(jumpToIndex == TS_ADD_DISH_TO){
				edit_text.setVisibility(View.GONE);
			}else if(jumpToIndex == TS_SAO_MA_TO){//只有在其他页面扫码进入时，才能加菜
				edit_text.setVisibility(View.VISIBLE);
			}
		}else{
			if(TextUtils.isEmpty(t_id) || TextUtils.isEmpty(peoples)){
				edit_text.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Shows a popup with two choices: type 1 returns to the dish menu, type 2 opens the QR scanner
	 * with ADD_QCODE_RESULT so the scanned pre-order is merged in onActivityResult.
	 */
	private void chooseAddType(View v){
		View popupView=LayoutInflater.from(context).inflate(R.layout.popupwindow_chooose_add_dish_type, null);
		ChooseAddDishTypePopupWindow mChoosePopupWindow = new ChooseAddDishTypePopupWindow(context, popupView);
		mChoosePopupWindow.setChooseImageTyprCallback(new ChooseAddDishTypePopupWindow.ChooseAddDishTypeCallback() {
			@Override
			public void result(int type) {
				switch (type) {
				case 1:{
					
					// Only ids and quantities of the current rows are copied into caiPingJson,
					// replacing its list; names, prices and remarks are not carried over.
					List<DCBCaiPing> list = new ArrayList<DCBCaiPing>();
					for(int i = 0;i<mList.size();i++){
						DCBDianCanCofirmOrderListItem item = mList.get(i);
						DCBCaiPing dcp = new DCBCaiPing();
						dcp.setId(item.getDishId());
						dcp.setQty(item.getDishNum());
						list.add(dcp);
					}
					caiPingJson.setCpList(list);
					// Only these two jumpToIndex values open the home screen; for any other value
					// choosing type 1 just rewrites caiPingJson.
					if(jumpToIndex==SAOMA_MA_HOME_TO){
						DCBDianCanHomeActivity.qCodeActionStart(context, SAOMA_MA_HOME_TO);
					}else if(jumpToIndex==TS_SAO_MA_TO){
						DCBDianCanHomeActivity.qCodeActionStart(context, ADD_DISH);
					}
					break;
				}case 2:{
					CaptureActivity.actionStartActivity(context, ADD_QCODE_RESULT, 2, "");
					break;
				}default:
					break;
				}
			}
		});
		mChoosePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
	
	
	public static void actionStart(Context context,CaiPingJson cpListJ,int jumpToIndex,String t_id,String peoples){
		// Entry for a table order or a scan order; started with startActivity, so no result
		// returns to the caller.
		Intent intent = new Intent(context, DCBDianCanConfirmOrderActivity.class);
		intent.putExtra("cpListJ", (Serializable)cpListJ);
		intent.putExtra("t_id", t_id);
		intent.putExtra("jumpToIndex", jumpToIndex);
		intent.putExtra("peoples", peoples);
		context.startActivity(intent);
	}
	
	/**
	 * @param jumpToIndex 跳转到不同的页面所用
	 */
	public static void tagshiActionStart(Context context,int requestCode,int jumpToIndex,String e_id,CaiPingJson cpListJ,boolean isTangshiTo){
		// Table-service entry; context must be a BaseActivity, and after addEatingDish succeeds
		// the caller receives RESULT_OK under requestCode.
		Intent intent = new Intent(context, DCBDianCanConfirmOrderActivity.class);
		intent.putExtra("cpListJ", (Serializable)cpListJ);
		intent.putExtra("e_id", e_id);
		intent.putExtra("jumpToIndex", jumpToIndex);
		intent.putExtra("isTangshiTo", isTangshiTo);
		((BaseActivity) context).startActivityForResult(intent, requestCode);
	}
	
	private void initView() {
		// Must be the first step: every other method reads preferences, inflates views and casts
		// through this field.
		context = this;
		confirm_order_list_view = (ListView) findViewById(R.id.confirm_order_list_view);
		queren_tv = (TextView) findViewById(R.id.queren_tv);
		queren_tv.setOnClickListener(this);
		car_count = (TextView) findViewById(R.id.car_count);
		all_price = (TextView) findViewById(R.id.all_price);
		remark_edt = (EditText) findViewById(R.id.remark_edt);
	}	


	private void initData() {
		// caiPingJson must be present in the Intent, since getList is called on it without a null
		// check.
		caiPingJson = (CaiPingJson) getIntent().getSerializableExtra("cpListJ");
		t_id = getIntent().getStringExtra("t_id");
		peoples = getIntent().getStringExtra("peoples");
		jumpToIndex = getIntent().getIntExtra("jumpToIndex", 0);
		isTangshiTo = getIntent().getBooleanExtra("isTangshiTo",false);
		if(isTangshiTo){
			e_id = getIntent().getStringExtra("e_id");
			// Normalised to an empty string because a Hashtable rejects null values, and e_id is
			// later put into the request table.
			if(e_id==null){
				e_id = "";
			}
		}
		List<DCBCaiPing> cpList = caiPingJson.getList();
		mList.clear();
		float sum=0.0f;
		int count=0;
		for(int i=0;i<cpList.size();i++){
			DCBCaiPing cp = cpList.get(i);
			// Each row stores single price and quantity, plus a line total of price times
			// quantity; for price 12.5 and qty 2 the row holds 25.0, count grows by 2 and sum by
			// 25.0.
			mList.add(new DCBDianCanCofirmOrderListItem(cp.getId(), cp.getName(), cp.getPrice()*cp.getQty(), cp.getPrice(), cp.getQty(), "",cp.getSpec()));
			sum = Arith.add(sum, Arith.mul(cp.getPrice(), cp.getQty()));
			count+=cp.getQty();
		}
		// Both labels show the raw number's string form, for example "3" and "37.5".
		car_count.setText(""+count);
		all_price.setText(""+sum);
		mAdapter = new DCBDianCanConfrimOrderListAdapter(context, mList);
		mAdapter.setDishNumEditCallBack(new DCBDianCanConfrimOrderListAdapter.DishNumEditCallBack() {
			@Override
			public void minus(int position) {
				DCBDianCanCofirmOrderListItem item = mList.get(position);
				int num = item.getDishNum()-1;
				if(num<=0){
					mList.remove(position);
				}else{
					item.setDishNum(num);
					item.setDishPrice(Arith.mul(item.getDishSinglePrice(), num));
				}
				// Totals are rebuilt from every row rather than adjusted by the change, so they
				// always match mList after a removal.
				float sum=0.0f;
				int count=0;
				DCBDianCanCofirmOrderListItem itemM;
				for(int i=0;i<mList.size();i++){
					itemM = mList.get(i);
					sum = Arith.add(sum, itemM.getDishPrice());
					count+=mList.get(i).getDishNum();
				}
				car_count.setText(""+count);
				all_price.setText(""+sum);
				mAdapter.setData(mList);
			}

			@Override
			public void add(int position) {
				DCBDianCanCofirmOrderListItem item = mList.get(position);
				int num = item.getDishNum()+1;
				item.setDishNum(num);
				item.setDishPrice(Arith.mul(item.getDishSinglePrice(), num));
				float sum=0.0f;
				int count=0;
				DCBDianCanCofirmOrderListItem itemM;
				for(int i=0;i<mList.size();i++){
					itemM = mList.get(i);
					sum = Arith.add(sum, itemM.getDishPrice());
					count+=mList.get(i).getDishNum();
				}
				car_count.setText(""+count);
				all_price.setText(""+sum);
				mAdapter.setData(mList);
			}
		});
		mAdapter.setRemarkEditCallBack(new DCBDianCanConfrimOrderListAdapter.RemarkEditCallBack() {
			@Override
			public void result(int position) {
				// Position is kept so the remark returned under EDIT_RESULT, read from the
				// "remarks" extra, is written to this same row.
				remarkEditPosition = position;
				DCBRefuseReasonActivity.actionStart(context, mList.get(position).getRemarks(), EDIT_RESULT);
			}
		});
		confirm_order_list_view.setAdapter(mAdapter);	
	}
	
	private void initTitleStyle() {
		((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		((Activity) context).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	} 
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BaseActivity context = (BaseActivity) this.context;
		// Any result other than RESULT_OK, including a cancelled scan or editor, leaves the rows
		// unchanged.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case EDIT_RESULT:
				String remarks = data.getStringExtra("remarks");
				mList.get(remarkEditPosition).setRemarks(remarks);
				mAdapter.setData(mList);
				break;
			// Dishes from the add screen are merged by id: a matching row has the quantity added
			// and its line total recomputed, e.g. an existing id 7 with qty 2 plus an incoming qty
			// 3 becomes qty 5; ids not yet listed are appended as new rows.
			case ADD_DISH:
				CaiPingJson addCaiPingJson = (CaiPingJson) data.getSerializableExtra("cpListJ");
				List<DCBCaiPing> cpList = addCaiPingJson.getList();
				float sum=0.0f;
				for(int i=0;i<cpList.size();i++){
					DCBCaiPing cp = cpList.get(i);
					boolean ischongfu =false;
					DCBDianCanCofirmOrderListItem item;
					for(int j = 0;j<mList.size();j++){
						item = mList.get(j);
						if(item.getDishId() == cp.getId()){
							ischongfu = true;
							item.setDishNum(item.getDishNum()+cp.getQty());
							item.setDishPrice(item.getDishNum()*item.getDishSinglePrice());
						}
					}
					if(!ischongfu){
						mList.add(new DCBDianCanCofirmOrderListItem(cp.getId(), cp.getName(), cp.getPrice()*cp.getQty(), cp.getPrice(), cp.getQty(), "", cp.getSpec()));
					}
				}
				// The totals loop covers the whole list after the merge, summing with plain float
				// addition.
				int count=0;
				for(int i=0;i<mList.size();i++){
					sum+=mList.get(i).getDishPrice();
					count+=mList.get(i).getDishNum();
				}
				car_count.setText(""+count);
				all_price.setText(""+sum);
				mAdapter.setData(mList);
				break;
			case ADD_QCODE_RESULT:
				String qCodeStr = data.getStringExtra("qCodeStr");//扫码结果形如 前缀:id
				Hashtable<String, String> mTable = new Hashtable<String, String>();
				mTable.put("r_id", LoginInfo.getMc_id(context));
				mTable.put("al_token", LoginInfo.getToken(context));
				// The scan text must split on ':' into exactly two parts, the second used as the
				// pre-order id; "x:15" sends id 15, while "15" or "a:b:c" only shows the
				// invalid-order toast.
				String[] idand=qCodeStr.split(":");
				if(idand.length==2){
					mTable.put("id", idand[1]);
					// This path merges the fetched dishes into existing rows by id through
					// getAheadOrder2.
					getAheadOrder2(context, mTable);
				}else{
					Utils.toast(context, "该预订单无效");
				}
				break;
			case QCODE_RESULT:
				// Same parsing as above, but getAheadOrder appends the fetched dishes as new rows
				// without matching ids.
				String qCodeStr2 = data.getStringExtra("qCodeStr");//扫码结果形如 前缀:id
				Hashtable<String, String> mTable2 = new Hashtable<String, String>();
				mTable2.put("r_id", LoginInfo.getMc_id(context));
				mTable2.put("al_token", LoginInfo.getToken(context));
				String[] idand2=qCodeStr2.split(":");
				if(idand2.length==2){
					mTable2.put("id", idand2[1]);
					getAheadOrder(context, mTable2);
				}else{
					Utils.toast(context, "该预订单无效");
				}
				break;
			default:
				break;
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.queren_tv:
			// Confirming an empty list only shows a toast and sends nothing.
			if(mList.size()==0){
				Utils.toast(context, "当前没有菜品，请重新选择或加菜");
				return;
			}	
			List<DCBDCDishJson> listJ = new ArrayList<DCBDCDishJson>();
			DCBDianCanCofirmOrderListItem item;
			DCBDCDishJson dish;
			for(int i = 0;i<mList.size();i++){
				item = mList.get(i);
				// Each row becomes one JSON entry carrying name, spec, single price, quantity,
				// remark and id; the resulting array string is the dish payload for all three
				// paths below.
				dish = new DCBDCDishJson(item.getDishName(), item.getSpec(), item.getDishSinglePrice(), item.getDishNum(), item.getRemarks(),item.getDishId());
				listJ.add(dish);
			}
			Gson gson = new Gson();
			String dishJsonStr = gson.toJson(listJ);
			if(isTangshiTo){
				Hashtable<String, String> mTable = new Hashtable<String, String>();
				mTable.put("al_token", LoginInfo.getToken(context));
				mTable.put("r_id", LoginInfo.getMc_id(context));
				mTable.put("e_id", e_id);
				mTable.put("dishes", dishJsonStr);
				addEatingDish(context, mTable);
			}else{
				// Without a table id or people count no order is posted here; the dish JSON and
				// the remark text are handed to the order info screen with the flag true.
				if(TextUtils.isEmpty(t_id) || TextUtils.isEmpty(peoples)){
					DCBDianCanConfirmOrderInfoActivity.qCodeActionStart(context, caiPingJson, dishJsonStr,remark_edt.getText().toString(),true);
				}else{
					Hashtable<String, String> mTable = new Hashtable<String, String>();
					mTable.put("r_id", LoginInfo.getMc_id(context));
					mTable.put("table_id", t_id);
					mTable.put("peoples", peoples);
					mTable.put("remark",remark_edt.getText().toString());
					mTable.put("al_token", LoginInfo.getToken(context));
					mTable.put("dish", dishJsonStr);
					addEatingOrder(context, mTable);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the loading dialog and posts a new table order; on retCode 0 it opens the home screen
	 * in DCB_VIEW, the dialog is dismissed for every response, and a non-zero retCode shows the
	 * server's retInfo.
	 */
	public void addEatingOrder(Context context,Hashtable<String, String> mTable){
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestYDEController.addEatingOrder(context, mTable, new HttpResponseListener<ApiAddEatingOrder.ApiAddEatingOrderResponse>() {
			@Override
			public void onResult(ApiAddEatingOrder.ApiAddEatingOrderResponse response) {
				if(response.getRetCode()==0){
					YDEHomeActivity.actionStart(context, YDEHomeActivity.DCB_VIEW);
				}
				((BaseActivity) context).dismissCustomDialog();
				if(response.getRetCode()!=0){
					Utils.toast(context, ""+response.getRetInfo());
				}
			}
		});
	}
	
	/**
	 * Loads a pre-order by id and appends its dishes as new rows. The discarded getInt and
	 * getString reads still throw JSONException when id, creatorId, created or updated is missing
	 * or has the wrong type, which shows the invalid-order toast; because the parse completes
	 * before any row is added, a failure leaves mList unchanged.
	 */
	public void getAheadOrder(Context context,Hashtable<String, String> mTable){
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestYDEController.getAheadOrder(context, mTable, new HttpResponseListener<ApiGetAheadOrder.ApiGetAheadOrderResponse>() {
			@Override
			public void onResult(ApiGetAheadOrder.ApiGetAheadOrderResponse response) {
				if(response.getRetCode()==0){
					String jsonString = response.getContent();
					try {
						JSONObject json = new JSONObject(jsonString);
						JSONObject ahead = json.getJSONObject("ahead");
						ahead.getInt("id");
						ahead.getInt("creatorId");
						ahead.getString("created");
						ahead.getString("updated");
						JSONArray dishes = ahead.getJSONArray("dishes");
						List<DCBCaiPing> cpList=new ArrayList<DCBCaiPing>();
						for (int i = 0; i < dishes.length(); i++) {
							JSONObject dish = dishes.getJSONObject(i);
							DCBCaiPing dcp = new DCBCaiPing();
							Gson gson = new Gson();
							// Each dish object is parsed by Gson into DCBDishBase and copied field
							// by field into a DCBCaiPing, so only id, name, price, qty and spec
							// are kept.
							DCBDishBase dcbDish = gson.fromJson(dish.toString(), DCBDishBase.class);
						
							dcp.setId(dcbDish.getId());
							dcp.setName(dcbDish.getName());
							dcp.setPrice(dcbDish.getPrice());
							dcp.setQty(dcbDish.getQty());
							dcp.setSpec(dcbDish.getSpec());
							cpList.add(dcp);
						}
						float sum=0.0f;
						int count=0;
						for(int i=0;i<cpList.size();i++){
							DCBCaiPing cp = cpList.get(i);
							mList.add(new DCBDianCanCofirmOrderListItem(cp.getId(), cp.getName(), cp.getPrice()*cp.getQty(), cp.getPrice(), cp.getQty(), "",cp.getSpec()));
							sum = Arith.add(sum, Arith.mul(cp.getPrice(), cp.getQty()));
							count+=cp.getQty();
						}
						car_count.setText(""+count);
						all_price.setText(""+sum);
						mAdapter.setData(mList);
					} catch (JSONException e) {
						Utils.toast(context, "该预订单无效");
						e.printStackTrace();
					}
				}
				((BaseActivity) context).dismissCustomDialog();
				if(response.getRetCode()!=0){
					Utils.toast(context, ""+response.getRetInfo());
				}
			}
		});
	}
	/**
	 * Same request and parsing as getAheadOrder, but the fetched dishes are merged by id into
	 * existing rows, as in the ADD_DISH branch, and the totals are rebuilt over the whole list.
	 */
	public void getAheadOrder2(Context context,Hashtable<String, String> mTable){
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestYDEController.getAheadOrder(context, mTable, new HttpResponseListener<ApiGetAheadOrder.ApiGetAheadOrderResponse>() {
			@Override
			public void onResult(ApiGetAheadOrder.ApiGetAheadOrderResponse response) {
				if(response.getRetCode()==0){
					String jsonString = response.getContent();
					try {
						JSONObject json = new JSONObject(jsonString);
						JSONObject ahead = json.getJSONObject("ahead");
						ahead.getInt("id");
						ahead.getInt("creatorId");
						ahead.getString("created");
						ahead.getString("updated");
						JSONArray dishes = ahead.getJSONArray("dishes");
						List<DCBCaiPing> cpList=new ArrayList<DCBCaiPing>();
						for (int i = 0; i < dishes.length(); i++) {
							JSONObject dish = dishes.getJSONObject(i);
							DCBCaiPing dcp = new DCBCaiPing();
							Gson gson = new Gson();
							DCBDishBase dcbDish = gson.fromJson(dish.toString(), DCBDishBase.class);
						
							dcp.setId(dcbDish.getId());
							dcp.setName(dcbDish.getName());
							dcp.setPrice(dcbDish.getPrice());
							dcp.setQty(dcbDish.getQty());
							dcp.setSpec(dcbDish.getSpec());
							cpList.add(dcp);
						}
						float sum=0.0f;
						for(int i=0;i<cpList.size();i++){
							DCBCaiPing cp = cpList.get(i);
							boolean ischongfu =false;
							DCBDianCanCofirmOrderListItem item;
							for(int j = 0;j<mList.size();j++){
								item = mList.get(j);
								if(item.getDishId() == cp.getId()){
									ischongfu = true;
									item.setDishNum(item.getDishNum()+cp.getQty());
									item.setDishPrice(item.getDishNum()*item.getDishSinglePrice());
								}
							}
							if(!ischongfu){
								mList.add(new DCBDianCanCofirmOrderListItem(cp.getId(), cp.getName(), cp.getPrice()*cp.getQty(), cp.getPrice(), cp.getQty(), "", cp.getSpec()));
							}
						}
						int count=0;
						for(int i=0;i<mList.size();i++){
							sum+=mList.get(i).getDishPrice();
							count+=mList.get(i).getDishNum();
						}
						car_count.setText(""+count);
						all_price.setText(""+sum);
						mAdapter.setData(mList);
					} catch (JSONException e) {
						Utils.toast(context, "该预订单无效");
						e.printStackTrace();
					}
				}
				((BaseActivity) context).dismissCustomDialog();
				if(response.getRetCode()!=0){
					Utils.toast(context, ""+response.getRetInfo());
				}
			}
		});
	}
	
	/**
	 * Posts the dish JSON against e_id; on retCode 0 this screen returns RESULT_OK to the caller
	 * of tagshiActionStart and closes, otherwise it stays open and shows retInfo.
	 */
	public void addEatingDish(Context context,Hashtable<String, String> mTable){
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestYDEController.addEatingDish(context, mTable, new HttpResponseListener<ApiAddEatingDish.ApiAddEatingDishResponse>() {
			@Override
			public void onResult(ApiAddEatingDish.ApiAddEatingDishResponse response) {
				if(response.getRetCode()==0){
					DCBDianCanConfirmOrderActivity.this.setResult(RESULT_OK);
					DCBDianCanConfirmOrderActivity.this.finish();
				}
				((BaseActivity) context).dismissCustomDialog();
				if(response.getRetCode()!=0){
					Utils.toast(context, ""+response.getRetInfo());
				}
			}
		});
	}
	
	/**
	 * Shows the guide popup for this screen; its callback runs the deferred initData and then
	 * initTitle, in that order.
	 */
	private void initPageViewData(final Context mContext) {
		View popupWinView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_admin_leader_guide_page, null);
		AdminGuidePagePopupWindow mChooseSubmitCityPopupWindow = new AdminGuidePagePopupWindow(mContext, popupWinView,new AdminGuidePagePopupWindow.CallBackToHomeInterface() {
			@Override
			public void callBack() {
				initData();
				initTitle();
			}
		}, 42);
		mChooseSubmitCityPopupWindow.showAtLocation(popupWinView, Gravity.BOTTOM, 0, 0);
	}
}
