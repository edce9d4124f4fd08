/*
 * Shows menu dish categories as rows, each with a name, edit, delete and load buttons and a nested
 * list of that category's dishes driven by MenuSettingListViewAdapterAdapter. getView binds each
 * row and stores its ViewHolder, including the row position, as the tag of the buttons so the
 * shared onClick can find the row again. Edit and delete open DialogUtil dialogs, fill the shared
 * paramsMap and call updateDishesType or deleteDishesType. Those send the request through
 * HttpController and, on a zero return code, update the model and the visible row. The context
 * passed in must be a BaseActivity, because both request methods cast it to show and dismiss the
 * loading dialog.
 */
package com.bratevio.vcanmou.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.entity.DishesEntity;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.DialogUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.CustomListView4ScrollView;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuSettingListViewAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	private List<DishesEntity> dishesEntityList;
	/**
	 * Full category list, the same reference as dishesEntityList unless one-entity mode replaced
	 * the shown list; deletes use it to keep the full list in step.
	 */
	private List<DishesEntity> dishesEntityList_save;
	/**
	 * Reused one-element holder that replaces the shown list in one-entity mode.
	 */
	private List<DishesEntity> oneDishesEntityList = new ArrayList<DishesEntity>();
	/**
	 * Chooses the branch in setDishesEntityList, so setOneEntity must be called before that setter
	 * to take effect.
	 */
	private boolean oneEntity = false;

	public MenuSettingListViewAdapter(Context context,
			List<DishesEntity> dishesEntityList) {
		this.mContext = context;
		this.dishesEntityList = dishesEntityList;
		this.dishesEntityList_save = dishesEntityList;
	}

	@Override
	public int getCount() {
		return dishesEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		return dishesEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change when rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are recycled, so views are looked up only once per inflated row and later taken
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.menu_setting_listview_adapter, null);
			viewHolder.menu_setting_listview_adapter_name_tv = (TextView) convertView
					.findViewById(R.id.menu_setting_listview_adapter_name_tv);
			viewHolder.menu_setting_listview_adapter_edit_tv = (TextView) convertView
					.findViewById(R.id.menu_setting_listview_adapter_edit_tv);
			viewHolder.menu_setting_listview_adapter_delete_tv = (TextView) convertView
					.findViewById(R.id.menu_setting_listview_adapter_delete_tv);
			viewHolder.menu_setting_listview_adapter_listview = (CustomListView4ScrollView) convertView
					.findViewById(R.id.menu_setting_listview_adapter_listview);
			viewHolder.menu_setting_listview_adapter_load_tv = (TextView) convertView
					.findViewById(R.id.menu_setting_listview_adapter_load_tv);
			viewHolder.menu_setting_listview_adapter_load_margin = (LinearLayout) convertView
					.findViewById(R.id.menu_setting_listview_adapter_load_margin);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.menu_setting_listview_adapter_name_tv
				.setText(dishesEntityList.get(position).getName());
		viewHolder.menu_setting_listview_adapter_delete_tv
				.setOnClickListener(this);
		viewHolder.menu_setting_listview_adapter_edit_tv
				.setOnClickListener(this);
		// Refreshed on every bind because a recycled holder may have shown another row; the edit
		// and delete handlers read the row index from here.
		viewHolder.positon = position;
		viewHolder.menu_setting_listview_adapter_delete_tv.setTag(viewHolder);
		viewHolder.menu_setting_listview_adapter_edit_tv.setTag(viewHolder);

		// This button gets no tag; the load handler reads the holder from its parent view instead,
		// relying on the button sitting directly in the row root that carries the holder tag.
		viewHolder.menu_setting_listview_adapter_load_tv
				.setOnClickListener(this);
		viewHolder.dishesList = dishesEntityList.get(position).getDishes();

		viewHolder.menu_setting_listview_adapter_load_margin
				.setVisibility(View.VISIBLE);
		// Only the last row gets false. With three categories, rows 0 and 1 get true and row 2
		// gets false.
		if (position == dishesEntityList.size() - 1) {
			viewHolder.menu_setting_listview_adapter_load_margin.setTag(false);
		} else {
			viewHolder.menu_setting_listview_adapter_load_margin.setTag(true);
		}

		// The nested adapter is created once per holder; recycled rows only swap in the new dishes
		// and notify, keeping whatever isPartList the holder already has.
		if (null == viewHolder.menuSettingListViewAdapterAdapter) {
			viewHolder.menuSettingListViewAdapterAdapter = new MenuSettingListViewAdapterAdapter(
					mContext);
			viewHolder.menuSettingListViewAdapterAdapter.setDishesList(
					viewHolder.dishesList, viewHolder.isPartList);
			viewHolder.menu_setting_listview_adapter_listview
					.setAdapter(viewHolder.menuSettingListViewAdapterAdapter);
		} else {
			viewHolder.menuSettingListViewAdapterAdapter.setDishesList(
					viewHolder.dishesList, viewHolder.isPartList);
			viewHolder.menuSettingListViewAdapterAdapter.notifyDataSetChanged();
		}

		return convertView;
	}

	/**
	 * Returns the list currently shown, which in one-entity mode is the one-element holder, not
	 * the full list.
	 */
	public List<DishesEntity> getDishesEntityList() {
		return dishesEntityList;
	}

	public void setDishesEntityList(List<DishesEntity> dishesEntityList,
			int positon) {
		// In one-entity mode only the entry at positon is kept: from five categories with positon
		// 2, the shown list holds just that entity and getCount returns 1, while the saved full
		// list is left unchanged.
		if (isOneEntity()) {
			oneDishesEntityList.clear();
			oneDishesEntityList.add(dishesEntityList.get(positon));
			this.dishesEntityList = oneDishesEntityList;
		} else {
			this.dishesEntityList = dishesEntityList;
			this.dishesEntityList_save = dishesEntityList;
		}
	}

	/**
	 * Per-row view cache, also used as the click tag that links a button back to its row index and
	 * nested adapter.
	 */
	class ViewHolder {
		public TextView menu_setting_listview_adapter_name_tv;
		public TextView menu_setting_listview_adapter_edit_tv;
		public TextView menu_setting_listview_adapter_delete_tv;
		public CustomListView4ScrollView menu_setting_listview_adapter_listview;
		// 加载全部菜
		public TextView menu_setting_listview_adapter_load_tv;
		public LinearLayout menu_setting_listview_adapter_load_margin;
		public int positon;
		public List<DishesEntity.Dishes> dishesList = null;
		public MenuSettingListViewAdapterAdapter menuSettingListViewAdapterAdapter;
		public boolean isLoaded = false;
		// 是否是部分菜品
		private boolean isPartList = true;
	}

	/**
	 * Shared by the edit and delete paths and cleared before each request, so only one request's
	 * parameters are held at a time.
	 */
	private HashMap<String, Object> paramsMap;
	/**
	 * Carries the typed name to the update response callback, which writes it into the model and
	 * the row.
	 */
	protected String tempEditTextValue;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_setting_listview_adapter_edit_tv:
			final ViewHolder viewHolder2 = (ViewHolder) v.getTag();
			DialogUtil.confirmDialog4EditText(mContext, "修改显示类别",
					new DialogUtil.DialogCallBack() {
						@Override
						public void ok(Dialog dialog, View v) {
							EditText editText = (EditText) v;
							// An empty entry only shows a toast and leaves the dialog open for
							// another try.
							if (TextUtils.isEmpty(editText.getEditableText())) {
								// 校验
								ToastUtil.showToast(mContext, "输入内容不能为空");
							} else {
								if (paramsMap == null) {
									paramsMap = new HashMap<String, Object>();
								} else {
									paramsMap.clear();
								}
								tempEditTextValue = editText
										.getEditableText().toString();
								paramsMap.put("r_id",
										LoginInfo.getMc_id(mContext));
								// The category id is looked up by the holder's position at the
								// moment OK is pressed.
								paramsMap.put("id", dishesEntityList.get(
										viewHolder2.positon).getId());
								paramsMap.put("name", tempEditTextValue);
								updateDishesType(mContext, paramsMap,
										viewHolder2);
								dialog.dismiss();
							}
						}

						@Override
						public void cancel(Dialog dialog, View v) {
							dialog.dismiss();
						}
					});
			break;
		case R.id.menu_setting_listview_adapter_delete_tv:
			final ViewHolder viewHolder = (ViewHolder) v.getTag();
			// A category that still has dishes cannot be deleted; only a one-button notice is
			// shown and no request is sent.
			if (dishesEntityList.get(viewHolder.positon).getDishes().size() > 0) {
				DialogUtil.cancelDialog(mContext, "",
						"您当前类别下存在菜品无法删除，请转移后再操作！", "取消",
						new DialogUtil.DialogCancelCallBack() {
							@Override
							public void cancel(View v) {
							}
						});
			} else {
				DialogUtil.confirmDialog(mContext, "", "你确认删除此类别吗？",
						new DialogUtil.DialogClickCallBack() {
							@Override
							public void ok(View v) {
								if (paramsMap == null) {
									paramsMap = new HashMap<String, Object>();
								} else {
									paramsMap.clear();
								}
								paramsMap.put("r_id",
										LoginInfo.getMc_id(mContext));
								paramsMap.put("id", dishesEntityList.get(
										viewHolder.positon).getId());
								deleteDishesType(mContext, paramsMap,
										viewHolder);
							}

							@Override
							public void cancel(View v) {
							}
						});
			}
			break;
		case R.id.menu_setting_listview_adapter_load_tv:
			// The load button's parent is the row root, whose tag is the ViewHolder set in
			// getView.
			View parentView = (View) v.getParent();
			ViewHolder viewHolder_tag = (ViewHolder) parentView.getTag();
			// Setting the flag to false makes the nested adapter take the whole dish list instead
			// of a part; the flag stays on the holder, not on the entity.
			viewHolder_tag.isPartList = false;
			viewHolder_tag.menuSettingListViewAdapterAdapter.setDishesList(
					viewHolder_tag.dishesList, viewHolder_tag.isPartList);
			((BaseAdapter) viewHolder_tag.menu_setting_listview_adapter_listview
					.getAdapter()).notifyDataSetChanged();
			break;
		}
	}

	public boolean isOneEntity() {
		return oneEntity;
	}

	/**
	 * Must be set before setDishesEntityList is called for the one-entity branch to apply.
	 */
	public void setOneEntity(boolean oneEntity) {
		this.oneEntity = oneEntity;
	}

	/**
	 * 修改菜品类别
	 * 
	 * @param paramsMap
	 * @param viewHolder
	 */
	public void updateDishesType(final Context context,
			Map<String, Object> paramsMap, final ViewHolder viewHolder) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpController.updateDishesType(context, paramsMap,
				new ResponseListener<BaseResponse>() {
					@Override
					public void onResult(BaseResponse response) {
						// A return code of zero means success; any other code shows the server's
						// message and leaves the model as it was.
						if (response.getRetCode() == 0) {
							ToastUtil.showToast(context, "修改成功");
							// Model and text view are both updated so the new name shows without a
							// full rebind.
							dishesEntityList.get(viewHolder.positon).setName(tempEditTextValue);
							viewHolder.menu_setting_listview_adapter_name_tv
									.setText(tempEditTextValue);
						} else {
							Utils.toast(context, "" + response.getRetInfo());
						}
						((BaseActivity) context).dismissCustomDialog();
					}
				});
	}

	/**
	 * 删除菜品类别
	 * 
	 * @param paramsMap
	 * @param viewHolder
	 */
	public void deleteDishesType(final Context context,
			Map<String, Object> paramsMap, final ViewHolder viewHolder) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpController.deleteDishesType(context, paramsMap,
				new ResponseListener<BaseResponse>() {
					@Override
					public void onResult(BaseResponse response) {
						if (response.getRetCode() == 0) {
							int positon = viewHolder.positon;
							// Removes by the holder's position from the shown list and keeps the
							// removed entity so it can also be removed from the full list by
							// equality.
							DishesEntity removed = dishesEntityList.remove(positon);
							if (isOneEntity()) {
								// the shown list holds only one entry, so remove the same entity from the full list
								dishesEntityList_save.remove(removed);
							}
							// Rebinds all rows, which also refreshes each holder's position after
							// the removal.
							notifyDataSetChanged();
						} else {
							Utils.toast(context, "" + response.getRetInfo());
						}
						((BaseActivity) context).dismissCustomDialog();
					}
				});
	}

}
