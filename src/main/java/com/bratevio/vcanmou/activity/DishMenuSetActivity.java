/*
 * Shows a restaurant's dish types as a list, each row carrying up to three dishes, with two
 * dropdown-style pickers above it and a batch-edit toggle below. Loading runs as a chain: initData
 * requests the type list, and on success a message GET_TYPE_FINISH is posted to handler. The
 * handler then requests the dishes, and their success posts GET_DISH_FINISH, where mList is
 * rebuilt from typeList and caiPingJson and handed to mListAdapter. A single grid serves both
 * pickers, with grid_type recording which label list it currently shows. A failed request shows a
 * toast and ends the chain.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.DishMenuGridAdapter;
import com.bratevio.vcanmou.adapter.DishTypeMenuListAdapter;
import com.bratevio.vcanmou.json.entity.CaiPingJson;
import com.bratevio.vcanmou.model.DCBCaiPing;
import com.bratevio.vcanmou.model.DCBDishType;
import com.bratevio.vcanmou.model.DishTypeMenuListItem;
import com.bratevio.vcanmou.net.HttpRequestYDEController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.ydeapi.ApiSearchDCBDish;
import com.bratevio.vcanmou.net.ydeapi.ApiSearchDishTypeList;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Utils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 菜谱设置
 * 
 * @filename: DishMenuSetActivity.java
 */
public class DishMenuSetActivity extends BaseActivity implements View.OnClickListener {
	
	private Context context;
	
	private PullToRefreshListView mPullRefreshListView; 
	private ListView dish_list;
	/**
	 * One row per dish type, rebuilt on every GET_DISH_FINISH; the same list is handed to the
	 * adapter when entering or leaving batch edit mode.
	 */
	private List<DishTypeMenuListItem> mList = new ArrayList<DishTypeMenuListItem>();
	private DishTypeMenuListAdapter mListAdapter;	
	
	private LinearLayout dish_type_lly;				// 菜品类型 布局
	private LinearLayout dish_operate_state_lly;	// 已上架 布局

	private GridView dish_stock_state_grid;
	private DishMenuGridAdapter mGridAdapter;

	private TextView dish_type_text;				// 菜品类型
	private TextView dish_operate_state_text;		// 已上架

	private LinearLayout edit_lly;			// 菜品批量操作
	private LinearLayout ju_ti_edit_lly;	// 取消 已选择( 0 ) 确定 布局
	private TextView quxiao_tv;						// 取消
	private TextView queding_tv;					// 确定
	private LinearLayout quanxuan_lly;				// 全选布局
	private TextView list_size;						// listitem的大小
	/**
	 * Picker labels for the type header; initGridView seeds it with "全部" first, so position 0 is
	 * always that entry.
	 */
	private List<String> dishTypeList = new ArrayList<String>();		// gridview的资源
	private List<String> dishOperateList = new ArrayList<String>();		// gridview的资源
	
	private final int DISH_TYPE = 0x01;				// 菜品类型
	private final int DISH_OPERATE = 0x02;			// 已上架
	/**
	 * Which label list mGridAdapter currently shows; onClick sets it before calling
	 * switchGridType, and the grid's item click reads it so the tapped position indexes the same
	 * list the grid displays.
	 */
	private int grid_type = DISH_TYPE;
	
	/**
	 * Overlay that holds the grid; it starts hidden, switchGridType shows it, and a grid tap, a
	 * tap on the overlay itself or Back hides it again.
	 */
	private LinearLayout grid_view_lly;

	private boolean isEdit = false;
	private boolean isAllSelect = false;				// 全选的状态( 默认 false 没有选择 )
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dish_menu_set);
		// initView must run first, because initData needs dish_list and initGridView needs the
		// grid and grid_view_lly.
		initView();
		initData();
		initGridView();
	}
	
	private void initGridView(){
		
		grid_view_lly.setVisibility(View.GONE);
		dishTypeList.add("全部");
		dishOperateList.add("全部");
		for (int i = 0; i < 10; i++) {
			dishTypeList.add("热菜" + i);
		}
		
		for (int i = 0; i < 10; i++) {
			dishOperateList.add("已下架sdasdasdasdasdssdasdasdsadsadad" + i);
		}
		
		// The grid starts empty; it is only filled when switchGridType is called from a header
		// tap.
		mGridAdapter = new DishMenuGridAdapter(context, new ArrayList<>());
		
		dish_stock_state_grid.setAdapter(mGridAdapter);
		
	}
	
	/** 初始化控件 */
	private void initView() {
		
		context = this;
		
		dish_list = (ListView) findViewById(R.id.pull_dish_list);
		
		dish_type_lly = (LinearLayout) findViewById(R.id.dish_type_lly);
		dish_type_lly.setOnClickListener(this);
		
		dish_operate_state_lly = (LinearLayout) findViewById(R.id.dish_operate_state_lly);
		dish_operate_state_lly.setOnClickListener(this);
		
		dish_stock_state_grid = (GridView) findViewById(R.id.dish_stock_state_grid);
		
		dish_type_text = (TextView) findViewById(R.id.dish_type_text);
		dish_operate_state_text = (TextView) findViewById(R.id.dish_operate_state_text);
		
		edit_lly = (LinearLayout) findViewById(R.id.edit_lly);
		edit_lly.setOnClickListener(this);
		
		ju_ti_edit_lly = (LinearLayout) findViewById(R.id.ju_ti_edit_lly);
		ju_ti_edit_lly.setOnClickListener(this);
		
		quxiao_tv = (TextView) findViewById(R.id.quxiao_tv);
		quxiao_tv.setOnClickListener(this);
		
		queding_tv = (TextView) findViewById(R.id.queding_tv);
		queding_tv.setOnClickListener(this);
		
		quanxuan_lly = (LinearLayout) findViewById(R.id.quanxuan_lly);
		quanxuan_lly.setOnClickListener(this);
		
		list_size = (TextView) findViewById(R.id.list_size);
		
		
		// This listener refers to grid_view_lly, which is assigned a few lines below; the
		// assignment happens before any tap can fire.
		dish_stock_state_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				
				switch (grid_type) {
				case DISH_TYPE:
					// The picked label replaces the header text; for example, position 0 writes
					// "全部".
					dish_type_text.setText(dishTypeList.get(position));
					break;
				case DISH_OPERATE:
					dish_operate_state_text.setText(dishOperateList.get(position));
					break;
				}
				grid_view_lly.setVisibility(View.GONE);
				
			}
		});
		
		grid_view_lly = (LinearLayout) findViewById(R.id.grid_view_lly);
		grid_view_lly.setOnClickListener(this);
		
	}
	
	
	private void initData(){
		
		mListAdapter = new DishTypeMenuListAdapter(context, new ArrayList<DishTypeMenuListItem>());
		
		dish_list.setAdapter(mListAdapter);
		
		Hashtable<String, String> mTable = new Hashtable<String, String>();
		// Restaurant id taken from the login session; handler sends the same key again when it
		// requests the dishes.
		mTable.put("r_id", LoginInfo.getMc_id(context));	// 餐馆的ID
		
		// 获取餐厅所有类型
		searchDishTypeList(context, mTable);
		
	}
	
	
	
	/* 切换菜品设置上部分区的gridview内容 */
	private void switchGridType(int type){
		
		switch (type) {
		case DISH_TYPE:
			
			// Shows the overlay and swaps the grid's data; any other type value leaves both the
			// overlay and the grid unchanged.
			grid_view_lly.setVisibility(View.VISIBLE);
			mGridAdapter.setData(dishTypeList);
			
			break;
		case DISH_OPERATE:
			
			grid_view_lly.setVisibility(View.VISIBLE);
			mGridAdapter.setData(dishOperateList);
			break;

		default:
			break;
		}
		
		
	}
	
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.dish_type_lly:
			grid_type = DISH_TYPE;
			switchGridType(grid_type);
			break;

		case R.id.dish_operate_state_lly:
			grid_type = DISH_OPERATE;
			switchGridType(grid_type);
			break;
			
		case R.id.edit_lly:
			// Argument 0 enters batch edit mode and 1 leaves it.
			switchEditType(0);
			break;
		case R.id.quxiao_tv:
			switchEditType(1);
			break;
		case R.id.queding_tv:
			// Confirm, like cancel, only leaves edit mode here.
			switchEditType(1);
			break;
		case R.id.grid_view_lly:
			grid_view_lly.setVisibility(View.GONE);
			break;
		}
		
	}
	
	/**  点击菜品批量操作变化状态 */
	private void switchEditType(int type){
		
		switch (type) {
		case 0:
			
			isEdit = true;
			mListAdapter.setData(mList);
			edit_lly.setVisibility(View.GONE);
			ju_ti_edit_lly.setVisibility(View.VISIBLE);
			
			// Shows the number of dish-type rows in mList, for example 4 when the restaurant has
			// four types.
			list_size.setText("" + mList.size());
			
			break;

		case 1:
			
			isEdit = false;
			mListAdapter.setData(mList);
			edit_lly.setVisibility(View.VISIBLE);
			ju_ti_edit_lly.setVisibility(View.GONE);
			
			break;
			
		}
	}
	
	
	
	
	
	/* 获取所有餐厅的菜品 */
	public void searchDCBDish(final Context context, Hashtable<String, String> mTable){
		((BaseActivity) context).showCustomDialog(R.string.loading);
		
		// The caller's context must be a BaseActivity, because it is cast to one to show and
		// dismiss the loading dialog.
		HttpRequestYDEController.searchDCBDish(context, mTable, new HttpResponseListener<ApiSearchDCBDish.ApiSearchDCBDishResponse>() {

			@Override
			public void onResult(ApiSearchDCBDish.ApiSearchDCBDishResponse response) {
				if (response.getRetCode() == 0){
					
					// The response is kept in a field because the handler reads it later, when
					// GET_DISH_FINISH arrives.
					caiPingJson = response.caiPingJson;
					
					// The thread only posts a message; the rebuilding itself happens in handler,
					// which runs on the thread it was created on.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							
							Message message = new Message();
							message.what = GET_DISH_FINISH;
							handler.sendMessage(message);
							
						}
						
					}).start();
					
				}
				((BaseActivity) context).dismissCustomDialog();
				// On a non-zero code the server's message is shown and no message is posted, so
				// the list stays as it was.
				if (response.getRetCode() != 0) {
					Utils.toast(context, "" + response.getRetInfo());
				}
			}

		});
		
	}
	
	
	
	/* 获取餐厅所有类型 */
	public void searchDishTypeList(final Context context, Hashtable<String, String> mTable){
		((BaseActivity) context).showCustomDialog(R.string.loading);
		
		HttpRequestYDEController.searchDishTypeList(context, mTable, new HttpResponseListener<ApiSearchDishTypeList.ApiSearchDishTypeListResponse>() {

			@Override
			public void onResult(ApiSearchDishTypeList.ApiSearchDishTypeListResponse response) {
				if (response.getRetCode() == 0){
					
					
					// Kept for GET_DISH_FINISH, which builds one row per entry in this list.
					typeList = response.dCBDishTypeListJson.getList();
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							
							Message msg = new Message();
							
							msg.what = GET_TYPE_FINISH;
							
							handler.sendMessage(msg); // 发送消息
							
						}
					}).start();
					
				}
				((BaseActivity) context).dismissCustomDialog();
				// A failure here stops the chain, so no dish request is made.
				if (response.getRetCode() != 0) {
					Utils.toast(context, "" + response.getRetInfo());
				}
			}

		});
		
	}

	private CaiPingJson caiPingJson = new CaiPingJson();
	private List<DCBDishType> typeList = new ArrayList<DCBDishType>();
	
	@Override
	public void onBackPressed() {
		
		// Back closes an open picker first and only leaves the screen when no picker is showing.
		if(grid_view_lly.getVisibility() == View.VISIBLE){
			grid_view_lly.setVisibility(View.GONE);
		}else{
			super.onBackPressed();
		}
		
		
	}
	
	private final int GET_TYPE_FINISH = 0x01;
	private final int GET_DISH_FINISH = 0x02;
	
	private int pageIndex = 0;
	
	/**
	 * Built during construction, so it uses the Looper of the activity's thread; both messages
	 * therefore run where views and adapters may be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			
			case GET_TYPE_FINISH:
				
				Hashtable<String, String> mTable = new Hashtable<String, String>();
				mTable.put("r_id", LoginInfo.getMc_id(context));
				
				// Dishes are requested only after the types arrive, since the grouping below needs
				// typeList.
				searchDCBDish(context, mTable);
				
				break;
				
			case GET_DISH_FINISH:
				
				List<DCBCaiPing> list = caiPingJson.getList();
					
				// Old rows are dropped, and each type gets a newly created DishTypeMenuListItem.
				mList.clear();
				
				// Rows keep the order of typeList.
				for(int j = 0 ; j < typeList.size() ; j++){
					
					DishTypeMenuListItem dishTypeItem = new DishTypeMenuListItem();
					
					dishTypeItem.setTypeId(typeList.get(j).getId());
					dishTypeItem.setTypeName(typeList.get(j).getName());
					
					mList.add(dishTypeItem);
					
				}
				
				// Each dish goes to the row whose type id equals its dt_id, and dishes are scanned
				// in response order. Once a row holds three dishes the inner loop breaks; for
				// example, if a type has five matching dishes, it keeps the first three and the
				// scan for that row stops. Dishes whose dt_id matches no type are left out.
				for(int j = 0; j < mList.size(); j++){
					for(int i = 0; i < list.size(); i++){
						
						if(list.get(i).getDt_id() == mList.get(j).getTypeId()){
							if(mList.get(j).getTypeId() == list.get(i).getDt_id()){
								if(mList.get(j).getDishList().size() == 3){
									break;
								}else{
									mList.get(j).getDishList().add(list.get(i));
								}
							}
						}
					}
				}
				
				mListAdapter.setData(mList);
				
				break;
			}
		};
	};
	
}
