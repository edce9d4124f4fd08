/*
 * Loads the dish categories for the id from LoginInfo.getMc_id, shows them in a list, and lets the
 * user choose which categories appear through four tabs and a horizontal grid. onCreate inflates
 * the layout, initView wires the views and the grid click handler, and initData sends the first
 * getAllDishes request. Its response fills dishesEntityList, which every tab handler, the grid and
 * addDishesType then read. The fourth tab toggles a grid of the categories from index 2 onward,
 * behind a leading blank cell that opens a dialog for adding a new category. paramsMap is reused
 * for both requests and is refilled before each one.
 */
package com.bratevio.vcanmou.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.entity.DishesEntity;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.DialogUtil;
import com.bratevio.vcanmou.utils.DialogUtil.DialogCallBack;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.hgridview.TwoWayAdapterView;
import com.bratevio.vcanmou.view.hgridview.TwoWayAdapterView.OnItemClickListener;
import com.bratevio.vcanmou.view.hgridview.TwoWayGridView;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuSettingActivity2 extends BaseActivity implements OnClickListener {
	private LinearLayout return_lly;
	private TextView more_info_title_tv;
	private Context mContext;
	private LinearLayout menu_setting_all_lly;
	private View menu_setting_all_downline;
	private TextView menu_setting_all_tv;
	private LinearLayout menu_setting_tab2_lly;
	private View menu_setting_tab2_downline;
	private TextView menu_setting_tab2_tv;
	private LinearLayout menu_setting_tab3_lly;
	private View menu_setting_tab3_downline;
	private TextView menu_setting_tab3_tv;
	private LinearLayout menu_setting_tab4_lly;
	private View menu_setting_tab4_downline;
	private TextView menu_setting_tab4_tv;
	/**
	 * Null until the first successful getAllDishes response, and never null after it, because a
	 * failed parse is replaced with an empty list. Readers check for null and for size before
	 * indexing.
	 */
	private List<DishesEntity> dishesEntityList = null;
	private ListView menu_setting_listview;
	private MenuSettingListViewAdapter menuSettingListViewAdapter;
	/**
	 * Grid data, shared by reference with the grid adapter, so it is changed in place and then
	 * notified. Index 0 is an empty string for the add cell, and index k (k >= 1) holds the name
	 * of dishesEntityList index k+1.
	 */
	private List<String> dishesClassifyList = new ArrayList<String>();
	/**
	 * A single map reused for the load and the add requests. It is cleared before each fill so a
	 * leftover "name" key is not sent with a later request.
	 */
	private HashMap<String, Object> paramsMap;
	private TwoWayGridView menu_setting_gridview;  
	private MenuSettingGridViewAdapter menuSettingGridViewAdapter;
	/**
	 * Set each time OK is pressed, even when the text is empty, so that addDishesType's callback
	 * can name the new entity it builds.
	 */
	private String tempEditTextValue;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_setting_list);
        mContext = this;
        initView();
        initData();
    }

    private void initView() { 
    	return_lly = (LinearLayout) findViewById(R.id.return_lly);
    	return_lly.setVisibility(View.VISIBLE);
    	return_lly.setOnClickListener(this);
    	more_info_title_tv = (TextView) this.findViewById(R.id.title_tv);
    	more_info_title_tv.setText("菜谱设置");

    	menu_setting_all_lly = (LinearLayout) this.findViewById(R.id.menu_setting_all_lly);
    	menu_setting_all_lly.setOnClickListener(this);
    	menu_setting_all_downline = this.findViewById(R.id.menu_setting_all_downline);
    	menu_setting_all_tv = (TextView) this.findViewById(R.id.menu_setting_all_tv);
    	menu_setting_tab2_lly = (LinearLayout) this.findViewById(R.id.menu_setting_tab2_lly);
    	menu_setting_tab2_lly.setOnClickListener(this);
    	menu_setting_tab2_downline = this.findViewById(R.id.menu_setting_tab2_downline);
    	menu_setting_tab2_tv = (TextView) this.findViewById(R.id.menu_setting_tab2_tv);
    	menu_setting_tab3_lly = (LinearLayout) this.findViewById(R.id.menu_setting_tab3_lly);
    	menu_setting_tab3_lly.setOnClickListener(this);
    	menu_setting_tab3_downline = this.findViewById(R.id.menu_setting_tab3_downline);
    	menu_setting_tab3_tv = (TextView) this.findViewById(R.id.menu_setting_tab3_tv);
    	menu_setting_tab4_lly = (LinearLayout) this.findViewById(R.id.menu_setting_tab4_lly);
    	menu_setting_tab4_lly.setOnClickListener(this);
    	menu_setting_tab4_downline = this.findViewById(R.id.menu_setting_tab4_downline);
    	menu_setting_tab4_tv = (TextView) this.findViewById(R.id.menu_setting_tab4_tv); 
    	
    	menu_setting_listview = (ListView) this.findViewById(R.id.menu_setting_listview);
    	menu_setting_gridview = (TwoWayGridView) findViewById(R.id.menu_setting_gridview);
        menu_setting_gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(TwoWayAdapterView<?> parent,
					View view, int position, long id) {
				// Grid clicks do nothing until a non-empty category list has been loaded.
				if(dishesEntityList != null && dishesEntityList.size()>0) {
					// first grid cell is the "add category" button
					if(position==0) {
						// The dialog hands its EditText to ok() as the view argument, and the line
						// below casts it back.
						DialogUtil.confirmDialog4EditText(mContext, "", new DialogCallBack() {
							@Override
							public void ok(Dialog dialog, View v) {
								EditText editText = (EditText) v;
								tempEditTextValue = editText.getEditableText().toString();
								// On empty input a toast is shown and the dialog stays open for
								// another try.
								if(TextUtils.isEmpty(editText.getEditableText())) {
									ToastUtil.showToast(mContext, "内容不能为空！");
								} else {
									if(paramsMap == null) {
										paramsMap = new HashMap<String, Object>();
									} else {
										paramsMap.clear();
									}
									paramsMap.put("r_id", LoginInfo.getMc_id(mContext));
									paramsMap.put("name", tempEditTextValue);
									addDishesType(mContext, paramsMap);
									
									// The dialog closes as soon as the request is sent, without
									// waiting for the server's answer.
									dialog.dismiss();
								}
							}
							
							@Override
							public void cancel(Dialog dialog, View v) {
								dialog.dismiss();
							}
						});
					} else {
						// Grid cell p holds category p+1, so the index passed is position+1. For
						// example, tapping cell 1 passes index 2, the first category not covered
						// by tabs 2 and 3.
						menuSettingListViewAdapter.setOneEntity(true);
						menuSettingListViewAdapter.setDishesEntityList(dishesEntityList, position+1);
						menuSettingListViewAdapter.notifyDataSetChanged();
					}
				}
			}
        });
    }
    
    /**
     * Only r_id is sent, and the method runs once from onCreate.
     */
    private void initData() {
    	if(paramsMap == null) {
			paramsMap = new HashMap<String, Object>();
		} else {
			paramsMap.clear();
		}
		paramsMap.put("r_id", LoginInfo.getMc_id(mContext));
		getAllDishes(mContext, paramsMap);
    }

	@Override
	public void onClick(View v) {
		// "All" passes index -1 with setOneEntity(false). Tabs 2 and 3 pass indices 0 and 1, whose
		// names getAllDishes wrote onto their labels. Tab 4 passes index 2 and toggles the grid.
		switch (v.getId()) {
		case R.id.return_lly:
			finish();
			break;
		case R.id.menu_setting_all_lly:
			setAllDownLineGone();
			menu_setting_all_tv.setTextColor(Color.parseColor("#ff0000"));
			menu_setting_all_downline.setVisibility(View.VISIBLE);

			// The list adapter is created only in the first successful load response, so a tap
			// before that finds it null.
			if(menuSettingListViewAdapter != null) {
				menuSettingListViewAdapter.setOneEntity(false);
				menuSettingListViewAdapter.setDishesEntityList(dishesEntityList, -1);
				menuSettingListViewAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.menu_setting_tab2_lly:
			setAllDownLineGone();
			menu_setting_tab2_tv.setTextColor(Color.parseColor("#ff0000"));
			menu_setting_tab2_downline.setVisibility(View.VISIBLE);
			// A non-null list means the load response has run, and that response also creates the
			// adapter, so checking the size is enough here.
			if(dishesEntityList != null && dishesEntityList.size()>0) {
				menuSettingListViewAdapter.setOneEntity(true);
				menuSettingListViewAdapter.setDishesEntityList(dishesEntityList, 0);
				menuSettingListViewAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.menu_setting_tab3_lly:
			setAllDownLineGone();
			menu_setting_tab3_tv.setTextColor(Color.parseColor("#ff0000"));
			menu_setting_tab3_downline.setVisibility(View.VISIBLE);
			if(dishesEntityList != null && dishesEntityList.size()>1) {
				menuSettingListViewAdapter.setOneEntity(true);
				menuSettingListViewAdapter.setDishesEntityList(dishesEntityList, 1);
				menuSettingListViewAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.menu_setting_tab4_lly:
			// A second tap while the grid is showing only hides the grid. Tab 4 stays highlighted
			// and the list is left as it is.
			if(menu_setting_gridview.getVisibility() == View.GONE) {
				setAllDownLineGone();
				menu_setting_tab4_tv.setTextColor(Color.parseColor("#ff0000"));
				menu_setting_tab4_downline.setVisibility(View.VISIBLE); 
				if(dishesEntityList != null && dishesEntityList.size()>2) {
					menuSettingListViewAdapter.setOneEntity(true);
					menuSettingListViewAdapter.setDishesEntityList(dishesEntityList, 2);
					menuSettingListViewAdapter.notifyDataSetChanged();
				}
				menu_setting_gridview.setVisibility(View.VISIBLE);

				// Rebuilt on every opening so it matches the current list. For example, 5
				// categories give ["", name2, name3, name4].
				dishesClassifyList.clear();
				dishesClassifyList.add("");
				if(dishesEntityList != null && dishesEntityList.size()>2) {
					for(int i=2; i<dishesEntityList.size(); i++) {
						dishesClassifyList.add(dishesEntityList.get(i).getName());
					}
				}
				// The adapter is created once and keeps its reference to dishesClassifyList, so
				// later openings only need to notify it.
				if(menuSettingGridViewAdapter == null) {
					menuSettingGridViewAdapter = new MenuSettingGridViewAdapter(mContext, dishesClassifyList);
			        menu_setting_gridview.setAdapter(menuSettingGridViewAdapter); 
				} else {
					menuSettingGridViewAdapter.notifyDataSetChanged();
				}
			} else {
				menu_setting_gridview.setVisibility(View.GONE); 
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets every tab to black text with its underline invisible, which keeps the space it takes
	 * in the layout, and hides the grid. Callers then highlight one tab.
	 */
	private void setAllDownLineGone() {
		menu_setting_gridview.setVisibility(View.GONE);
		menu_setting_all_downline.setVisibility(View.INVISIBLE);
		menu_setting_tab2_downline.setVisibility(View.INVISIBLE);
		menu_setting_tab3_downline.setVisibility(View.INVISIBLE);
		menu_setting_tab4_downline.setVisibility(View.INVISIBLE);
		menu_setting_all_tv.setTextColor(Color.parseColor("#000000"));
		menu_setting_tab2_tv.setTextColor(Color.parseColor("#000000"));
		menu_setting_tab3_tv.setTextColor(Color.parseColor("#000000"));
		menu_setting_tab4_tv.setTextColor(Color.parseColor("#000000"));
	}
	
	/**
	 * The context is cast to BaseActivity to show the loading dialog, and the callback dismisses
	 * that dialog on both success and failure.
	 */
	public void getAllDishes(final Context context, Map<String, Object> paramsMap) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpController.getAllDishes(context, paramsMap, new ResponseListener<BaseResponse>() {
			@Override
			public void onResult(BaseResponse response) {
				// A return code of 0 means success. Any other code shows the server's retInfo text
				// as a toast.
				if(0 == response.getRetCode()) {
					String jsonStr = null;
					try {
						JSONObject jsonObject = new JSONObject(response.getContent());
						jsonStr = jsonObject.getString("list");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Gson gson = new Gson();
					dishesEntityList = gson.fromJson(jsonStr, new TypeToken<List<DishesEntity>>(){}.getType());
					if(dishesEntityList == null) {
						dishesEntityList = new ArrayList<DishesEntity>();
					}
					// The first response creates the list adapter. Later responses put the
					// existing adapter back into all-categories mode.
					if(menuSettingListViewAdapter == null) {
						menuSettingListViewAdapter = new MenuSettingListViewAdapter(mContext, dishesEntityList);
						menu_setting_listview.setAdapter(menuSettingListViewAdapter);
					} else {
						menuSettingListViewAdapter.setOneEntity(false);
						menuSettingListViewAdapter.setDishesEntityList(dishesEntityList, -1);
						menuSettingListViewAdapter.notifyDataSetChanged();
					}
					// Tab labels are set only for the categories that exist, and tab 4's label is
					// never changed here.
					if(dishesEntityList.size()>0) {
						menu_setting_tab2_tv.setText(dishesEntityList.get(0).getName());
					}
					if(dishesEntityList.size()>1) {
						menu_setting_tab3_tv.setText(dishesEntityList.get(1).getName());
					}
				} else {
					Utils.toast(context, response.getRetInfo()+"");
				}
				((BaseActivity) context).dismissCustomDialog();
			}
		});
	}
	
	/**
	 * As in getAllDishes, the context must be a BaseActivity because of the loading-dialog calls.
	 */
	public void addDishesType(final Context context, Map<String, Object> paramsMap) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpController.addDishesType(context, paramsMap, new ResponseListener<BaseResponse>() {
			@Override
			public void onResult(BaseResponse response) {
				if (0 == response.getRetCode()) {
					try {
						// The new entity is built locally from the returned id and the typed name,
						// with an empty dish list, and is added at the end. Its name also becomes
						// the last grid cell.
						JSONObject jsonObject = new JSONObject(response.getContent());
						DishesEntity dishesEntity = new DishesEntity();
						dishesEntity.setId(jsonObject.getInt("id"));
						dishesEntity.setName(tempEditTextValue);
						dishesEntity.setDishes(new ArrayList<>());
						dishesEntityList.add(dishesEntity);
						menuSettingListViewAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					} 
					// The add dialog opens only from grid cell 0, and the grid adapter is created
					// when tab 4 first opens, so the adapter exists by the time this runs.
					dishesClassifyList.add(tempEditTextValue);
					menuSettingGridViewAdapter.notifyDataSetChanged();
				} else {
					Utils.toast(context, response.getRetInfo()+"");
				}
				((BaseActivity) context).dismissCustomDialog();
			}
		});
	}
}
