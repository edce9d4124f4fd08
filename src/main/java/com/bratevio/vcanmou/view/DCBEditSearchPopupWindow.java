/*
 * Shows a full-screen search popup that sends the typed term to one of three order-list requests,
 * chosen by the index given to the constructor, and lists the matching orders. The search button
 * and pull-down both request page 0, while pull-up requests page pageInex. The three response
 * handlers share pageInex, mList and mAdapter: page 0 replaces the list, later pages append to it,
 * and pageInex advances only when a page returned rows. Tapping a row opens an order screen picked
 * by the row's type and closes the popup. The static isSearched flag is raised when the popup is
 * built and lowered by the return button.
 */
package com.bratevio.vcanmou.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.DCBDaBaoOrderActivity;
import com.bratevio.vcanmou.activity.DCBTangShiOrderActivity;
import com.bratevio.vcanmou.activity.DCBWaiMaiOrderActivity;
import com.bratevio.vcanmou.activity.DCBYuDingOrderActivity;
import com.bratevio.vcanmou.adapter.DianCanBaoOrderListAdapter;
import com.bratevio.vcanmou.model.DCBCurrentOrderInfo;
import com.bratevio.vcanmou.model.DCBOrderInfo;
import com.bratevio.vcanmou.net.HttpRequestYDEController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.ydeapi.ApiGetCurrenrOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiGetDCBHistoryOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiGetDCBMyOrder;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.SoftInputUtil;
import com.bratevio.vcanmou.utils.Utils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 搜索页面popupwindow
 * 
 */
public class DCBEditSearchPopupWindow extends PopupWindow implements View.OnClickListener {

	// 搜索的View
	private View mRootView = null;
	private LinearLayout ll_background;
	private EditText	search_edt;
	private ImageView 	return_image;
	private ImageView	search_iv;
	private PullToRefreshScrollView 	mPullRefreshScrollView;
	//当前页面
	private int toIndex = 0;
	/**
	 * Next page number to request; it is 0 after a new search or pull-down and grows by one for
	 * each non-empty page received.
	 */
	private int pageInex = 0;
	private final int pageSize = 20;
	/**
	 * Last term submitted with the search button, so that later pulls repeat the same query.
	 */
	private String search = "";
	private ListView order_list_view;
	private TextView tv_no_data;
	private List<DCBOrderInfo> mList = new ArrayList<DCBOrderInfo>();
	private DianCanBaoOrderListAdapter mAdapter;
	/**
	 * Static, so it is shared by every instance and readable from other classes.
	 */
	public static boolean isSearched = false;
	private Activity context;
	private Fragment fragment;
	
	@SuppressWarnings("deprecation")
	public DCBEditSearchPopupWindow(Activity context, View rootView, int index, Fragment fragment) {

		// The last argument makes the popup focusable, which the search EditText needs in order to
		// take keyboard input.
		super(rootView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		mRootView = rootView;
		this.context = context;
		toIndex = index;
		this.fragment = fragment;
		this.setOutsideTouchable(true);
		// A PopupWindow needs a background drawable for outside touches to dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		// Within this class only the return button sets this back to false; closing by a row tap
		// or an outside touch leaves it true.
		isSearched = true;
		// findView must run first because it creates mAdapter and wires every listener that the
		// request methods rely on.
		findView();
		initData();
		initAnim();
	}
	
	private void findView() {
		//背景
		ll_background = (LinearLayout)mRootView.findViewById(R.id.ll_background);
		tv_no_data = (TextView)mRootView.findViewById(R.id.tv_no_data);
		tv_no_data.setText("对不起！客观，没找到你要的东西！一定是搜索的姿势不对！\n\n可能的原因：\n1、输入的内容有错别字\n2、搜寻的内容不存在或不在范围内\n3、以上情况都有可能");
		mPullRefreshScrollView = (PullToRefreshScrollView)mRootView.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				Hashtable<String, String> mTable = new Hashtable<String, String>();
				// Resetting to page 0 makes the response handler replace mList rather than append
				// to it.
				pageInex = 0;
				mTable.put("r_id", LoginInfo.getMc_id(context));
				mTable.put("page", pageInex + "");
				mTable.put("num", "20");
				mTable.put("search", search);
				// An index other than 0, 1 or 2 sends no request.
				switch (toIndex) {
				case 0:
					getCurrenrOrder(context,mTable);
					break;
				case 1:
					getDCBHistoryOrder(context,mTable);
					break;
				case 2:
					// Only the third request also carries the login token.
					mTable.put("al_token", LoginInfo.getToken(context));
					getDCBMyOrder(context,mTable);
					break;
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				Hashtable<String, String> mTable = new Hashtable<String, String>();
				mTable.put("r_id", LoginInfo.getMc_id(context));
				// pageInex is not reset here, so this asks for the next page; for example, after
				// one non-empty page pageInex is 1 and "1" is sent.
				mTable.put("page", pageInex + "");
				mTable.put("num", "20");
				mTable.put("search", search);
				switch (toIndex) {
				case 0:
					getCurrenrOrder(context,mTable);
					break;
				case 1:
					getDCBHistoryOrder(context,mTable);
					break;
				case 2:
					mTable.put("al_token", LoginInfo.getToken(context));
					getDCBMyOrder(context,mTable);
					break;
				}
			}
			
		});
		// 展示数据的列表
		order_list_view = (ListView) mRootView.findViewById(R.id.order_list_view);
		order_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is checked against mList; if it falls outside, a toast asks the
				// user to choose again.
				if(position >= 0 && position <= mList.size() - 1){
					int type = mList.get(position).getType();
					boolean isCurrentOrder = false;
					// True only when the popup lists index 0 orders; it is passed on to the
					// screens for types 2 to 4.
					if(toIndex == 0){
						isCurrentOrder = true;
					}
					if(type == 1){
						// Type 1 passes only the order id, while types 2 to 4 pass the whole
						// DCBOrderInfo and the fragment.
						DCBTangShiOrderActivity.actionStart(context, mList.get(position).getId());
						DCBEditSearchPopupWindow.this.dismiss();
					}else if(type == 2){
						DCBYuDingOrderActivity.actionStart(context, fragment, 1, mList.get(position), isCurrentOrder);
						DCBEditSearchPopupWindow.this.dismiss();
					}else if(type == 3){
						DCBDaBaoOrderActivity.actionStart(context, fragment,1, mList.get(position), isCurrentOrder);
						DCBEditSearchPopupWindow.this.dismiss();
					}else if(type == 4){
						DCBWaiMaiOrderActivity.actionStart(context, fragment,1, mList.get(position), isCurrentOrder);
						DCBEditSearchPopupWindow.this.dismiss();
					}
				}else{
					Utils.toast(context, "请重新选择");
				}
			}
		});
		// The adapter mode mirrors toIndex; any other index leaves mAdapter null, which is why the
		// next lines check it.
		switch (toIndex) {
		case 0:
			mAdapter = new DianCanBaoOrderListAdapter(context, new ArrayList<DCBOrderInfo>(), 0, true);
			break;
		case 1:
			mAdapter = new DianCanBaoOrderListAdapter(context, new ArrayList<DCBOrderInfo>(), 1, true);
			break;
		case 2:
			mAdapter = new DianCanBaoOrderListAdapter(context, new ArrayList<DCBOrderInfo>(), 2, true);
			break;
		}
		if(mAdapter != null){
			mAdapter.setBackground(ll_background);
		}
		order_list_view.setAdapter(mAdapter);
		//返回按钮
		return_image = (ImageView)mRootView.findViewById(R.id.return_image);
		return_image.setOnClickListener(this);
		//搜索条件
		search_edt = (EditText)mRootView.findViewById(R.id.search_edt);
		search_iv = (ImageView)mRootView.findViewById(R.id.search_iv);
		search_iv.setOnClickListener(this);
	}

	private void initData() {

	}

	private void initAnim() {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.return_image:
			isSearched = false;
			DCBEditSearchPopupWindow.this.dismiss();
			break;
		case R.id.search_iv:
			String searchStr = search_edt.getText().toString();
			// An empty field sends nothing and shows a toast instead.
			if(!TextUtils.isEmpty(searchStr)){
				SoftInputUtil.hiddenSoftInput(search_iv, context);
				// Saved before the request so that later pull-down and pull-up requests reuse this
				// term.
				search = searchStr;
				Hashtable<String, String> mTable = new Hashtable<String, String>();
				// A new search always starts at page 0 so the old results are replaced.
				pageInex = 0;
				mTable.put("r_id", LoginInfo.getMc_id(context));
				mTable.put("page", pageInex + "");
				mTable.put("num", "20");
				mTable.put("search", "" + search);
				switch (toIndex) {
				case 0:
					getCurrenrOrder(context,mTable);
					break;
				case 1:
					getDCBHistoryOrder(context,mTable);
					break;
				case 2:
					mTable.put("al_token", LoginInfo.getToken(context));
					getDCBMyOrder(context,mTable);
					break;
				}
			}else{
				Utils.toast(context, "搜索条件不能为空");
			}
			break;
		
		}
		
	}
    
	/**
	 * Sends the request and merges the returned page into mList. Example: page 0 returns 20 rows,
	 * so mList holds those 20 and pageInex becomes 1; page 1 returns 5, so mList grows to 25 and
	 * pageInex becomes 2; page 2 returns 0, so a "no more data" toast shows and pageInex stays 2.
	 */
	public void getCurrenrOrder(final Context context,Hashtable<String, String> mTable) {
		HttpRequestYDEController.getCurrenrOrder(context, mTable, new HttpResponseListener<ApiGetCurrenrOrder.ApiGetCurrenrOrderResponse>() {
			@Override
			public void onResult(ApiGetCurrenrOrder.ApiGetCurrenrOrderResponse response) {
				if (response.getRetCode() == 0) {
					DCBCurrentOrderInfo dcbCurrentOrderInfo = response.dcbCurrentOrderInfo;
					if(pageInex == 0){
						mList.clear();
						// From here on, mList refers to the list that the response returned, and
						// later pages are appended to that list.
						mList = dcbCurrentOrderInfo.getList();
						mAdapter.setData(mList);
					}else{
						if(dcbCurrentOrderInfo.getList().size() > 0){
							mList.addAll(dcbCurrentOrderInfo.getList());
							mAdapter.setData(mList);
						}else{
							Utils.toast(context, "已无更多数据");
						}
					}
					// An empty page leaves pageInex unchanged, so the next pull-up asks for the
					// same page number again.
					if(dcbCurrentOrderInfo.getList().size() > 0){
						pageInex++;
					}
					// This runs after both the replace and append paths, so a first page with no
					// results shows the "no matching orders" toast.
					if(mList.size() == 0){
						Utils.toast(context, "未搜索到相关订单");
					}
				}
				// Runs on both success and failure, so the pull indicator always stops once a
				// response arrives.
				mPullRefreshScrollView.onRefreshComplete();
				// A non-zero code shows the message text that the server sent.
				if (response.getRetCode() != 0) {
			    	Utils.toast(context, "" + response.getRetInfo());
			    } 				
			}
		});

}
	
	/**
	 * Uses the same paging and merge rules as getCurrenrOrder, but for index 1.
	 */
	public void getDCBHistoryOrder(final Context context,Hashtable<String, String> mTable) {
		HttpRequestYDEController.getDCBHistoryOrder(context, mTable, new HttpResponseListener<ApiGetDCBHistoryOrder.ApiGetDCBHistoryOrderResponse>() {
			@Override
			public void onResult(ApiGetDCBHistoryOrder.ApiGetDCBHistoryOrderResponse response) {
				if (response.getRetCode() == 0) {
					DCBCurrentOrderInfo dcbCurrentOrderInfo = response.dcbCurrentOrderInfo;
					if(pageInex == 0){
						mList.clear();
						mList = dcbCurrentOrderInfo.getList();
						mAdapter.setData(mList);
					}else{
						if(dcbCurrentOrderInfo.getList().size() > 0){
							mList.addAll(dcbCurrentOrderInfo.getList());
							mAdapter.setData(mList);
						}else{
							Utils.toast(context, "已无更多数据");
						}
					}
					if(dcbCurrentOrderInfo.getList().size() > 0){
						pageInex++;
					}
					if(mList.size() == 0){
						Utils.toast(context, "未搜索到相关订单");
					}
				} 
				mPullRefreshScrollView.onRefreshComplete();
				if (response.getRetCode() != 0) {
			    	Utils.toast(context, "" + response.getRetInfo());
			    } 				
			}
		});

}
	

	/**
	 * Uses the same paging and merge rules as getCurrenrOrder; its table must already hold the
	 * al_token that the callers add.
	 */
	public void getDCBMyOrder(final Context context,Hashtable<String, String> mTable) {
		HttpRequestYDEController.getDCBMyOrder(context, mTable, new HttpResponseListener<ApiGetDCBMyOrder.ApiGetDCBMyOrderResponse>() {
			@Override
			public void onResult(ApiGetDCBMyOrder.ApiGetDCBMyOrderResponse response) {
				if (response.getRetCode() == 0) {
					DCBCurrentOrderInfo dcbCurrentOrderInfo = response.dcbCurrentOrderInfo;
					if(pageInex == 0){
						mList.clear();
						mList = dcbCurrentOrderInfo.getList();
						mAdapter.setData(mList);
					}else{
						if(dcbCurrentOrderInfo.getList().size() > 0){
							mList.addAll(dcbCurrentOrderInfo.getList());
							mAdapter.setData(mList);
						}else{
							Utils.toast(context, "已无更多数据");
						}
					}
					if(dcbCurrentOrderInfo.getList().size() > 0){
						pageInex++;
					}
					if(mList.size() == 0){
						Utils.toast(context, "未搜索到相关订单");
					}
				}
				mPullRefreshScrollView.onRefreshComplete();
				if (response.getRetCode() != 0) {
			    	Utils.toast(context, "" + response.getRetInfo());
			    } 				
			}
		});

}
}
