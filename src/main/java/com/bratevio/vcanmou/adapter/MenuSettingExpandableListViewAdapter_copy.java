/*
 * Feeds an expandable list where each group is a dish category and each child is a dish row, and
 * drives category edits, category deletes and dish deletes through server calls. Group header
 * buttons reach this adapter's own onClick, which opens a dialog, fills the shared paramsMap and
 * calls updateDishesType or deleteDishesType. A dish row's delete strip goes through
 * chooseDishesState to deleteDishes. Each successful reply either changes the backing list and
 * calls notifyDataSetChanged, or asks the CallBackFresh owner to reload. Touches on a dish row's
 * front layer go to one shared gesture listener, which slides the row left to show the delete
 * strip or opens the dish's detail screen on a tap.
 */
package com.bratevio.vcanmou.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.MenuSettingActivity;
import com.bratevio.vcanmou.activity.ViewDishesActivity;
import com.bratevio.vcanmou.adapter.entity.DishesEntity;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.DialogUtil;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.LogUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.CircleImageView;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so that the edit and delete buttons of every group header share the
 * one onClick below, telling the group apart by the ParentViewHolder tag.
 */
public class MenuSettingExpandableListViewAdapter_copy extends BaseExpandableListAdapter implements View.OnClickListener {
	private List<DishesEntity> dishesEntityList;
	/**
	 * Holds the full list while dishesEntityList may point at oneDishesEntityList in
	 * single-category mode; deleteDishesType also removes from it in that mode.
	 */
	private List<DishesEntity> dishesEntityList_save;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private ListView menu_setting_expandlistview;
	private Context mContext;
	/**
	 * A single map is reused by every request: it is created on first use and cleared before each
	 * fill, so it only ever holds the parameters of the latest call.
	 */
	private HashMap<String, Object> paramsMap;
	private View separat_view;
	private GestureDetectorCompat mGestureDetector;
	/**
	 * One listener serves every dish row; onTouch hands it the touched row first, so its hasMoved
	 * and downX state belongs to whichever row was touched last.
	 */
	private DefaultGestureListener defaultGestureListener;
	private LinearLayout menu_setting_tab3_lly;
	private TextView show_count_tv;
	private LinearLayout ll_background;
	private CallBackFresh callBackFresh;
	/**
	 * Backing list used in single-category mode; setDishesEntityList clears it and puts the chosen
	 * category in it.
	 */
	private List<DishesEntity> oneDishesEntityList = new ArrayList<DishesEntity>();
	private boolean oneEntity = false;
	private boolean isShowCheckBox = false ; // 设置左侧的checkBox是否显示
	/**
	 * Filled only by setShowCheckBox(true); getChildView reads the entry of each visible dish
	 * while checkbox mode is on.
	 */
	private Map<Integer,Boolean> checkBoxMap = new HashMap<Integer, Boolean>(); // checkBox的Map集合，其中Integer存的商品的id，Boolean存的是改商品是否被选中
	private final static String TAG = "MenuSettingExpandableListViewAdapter_tag" ;

	public MenuSettingExpandableListViewAdapter_copy(Context context, List<DishesEntity> dishesEntityList_parameter,
			ListView menu_setting_expandlistview, TextView show_count_tv, LinearLayout ll_background, View separat_view, LinearLayout
			menu_setting_tab3_lly, CallBackFresh callBackFresh) {
		this.ll_background = ll_background;
		this.show_count_tv = show_count_tv;
		this.mContext = context;
		this.dishesEntityList = dishesEntityList_parameter;
		// Both fields start as the same list object passed in by the caller.
		this.dishesEntityList_save = dishesEntityList_parameter;
		this.menu_setting_expandlistview = menu_setting_expandlistview;
		this.separat_view = separat_view;
		this.menu_setting_tab3_lly = menu_setting_tab3_lly;
		this.callBackFresh = callBackFresh;
		mImageLoader = ImageLoader.getInstance();
		// Images are cached on disc and in memory, so a recycled row showing the same dish image
		// does not fetch it again.
		mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true).build();
		defaultGestureListener = new DefaultGestureListener(mContext);
		// The detector is built once and fed events from every row's onTouch.
		mGestureDetector = new GestureDetectorCompat(mContext, defaultGestureListener);
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dishesEntityList.get(groupPosition).getDishes();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is just the position within the group; with hasStableIds returning false, the
		// list does not rely on ids across data changes.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Standard view-holder reuse: a new row is inflated only when there is no recycled view,
		// and later binds read the cached child views from the tag.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_setting_listview_adapter_adapter_view, null);
			viewHolder.delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);
			viewHolder.back_lly = (LinearLayout) convertView.findViewById(R.id.back_lly);
			viewHolder.photo_circle_view = (CircleImageView) convertView.findViewById(R.id.photo_circle_view);
			viewHolder.name_sub_tv = (TextView) convertView.findViewById(R.id.name_sub_tv);
			viewHolder.name_state_tv = (TextView) convertView.findViewById(R.id.name_state_tv);
			viewHolder.role_name_tv = (TextView) convertView.findViewById(R.id.role_name_tv);
			viewHolder.staff_account_item_lly = (LinearLayout) convertView.findViewById(R.id.staff_account_item_lly);
			viewHolder.front_lly = (LinearLayout) convertView.findViewById(R.id.front_lly);
			viewHolder.separate_line_view = convertView.findViewById(R.id.separate_line_view);
			viewHolder.state_checkbox = (CheckBox) convertView.findViewById(R.id.state_checkbox);
			viewHolder.state_checkbox_lly = (LinearLayout) convertView.findViewById(R.id.state_checkbox_lly);
			viewHolder.root = (LinearLayout) convertView.findViewById(R.id.root);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// The dish is looked up again on every bind because a recycled view still carries the
		// previous row's data.
		final DishesEntity.Dishes subAccount = dishesEntityList.get(groupPosition).getDishes().get(childPosition);

		// The listener is replaced on every bind so that it captures this row's dish. Tagging the
		// touched view with the dish before calling returnObject is how the gesture listener
		// learns which dish a tap should open.
		viewHolder.front_lly.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setTag(subAccount);
				defaultGestureListener.returnObject(v);	// 回传 v
				return mGestureDetector.onTouchEvent(event) ; // 返回手势监听器的 onTouch 事件
			}
		});

		// 是否显示checkbox
		if (isShowCheckBox) {
			viewHolder.state_checkbox_lly.setVisibility(View.VISIBLE);
			// Reads this dish's selection state from checkBoxMap, which setShowCheckBox fills with
			// every dish id.
			boolean boo = checkBoxMap.get(subAccount.getId());
			viewHolder.state_checkbox.setChecked(boo);
			// The isPressed check makes the listener ignore setChecked calls made during binding,
			// including ones that reach a listener left over on a recycled view, so only real user
			// taps change the map.
			viewHolder.state_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (((CheckBox)buttonView).isPressed()) { // 如果该 CheckBox 被单击的话
						if (((CheckBox)buttonView).isChecked()){ // 如果被选中，就将其放入 CheckBox 的集合当中
							checkBoxMap.put(subAccount.getId(),true);
						} else {
							checkBoxMap.put(subAccount.getId(),false);
						}
						// The count is taken again over the whole map on each tap; for example,
						// three dishes with two set to true shows "共：2条".
						int count = 0 ;
						for (Map.Entry<Integer,Boolean> entry : checkBoxMap.entrySet()) {
							if (entry.getValue()) {
								count ++ ;
							}
						}
						show_count_tv.setText("共：" + count + "条");
					}
				}
			});
		} else {
			viewHolder.state_checkbox_lly.setVisibility(View.GONE);
		}

		// The separator line is hidden above the first dish of each group and shown above every
		// later one.
		if (childPosition == 0) {
			viewHolder.separate_line_view.setVisibility(View.GONE);
		} else {
			viewHolder.separate_line_view.setVisibility(View.VISIBLE);
		}

		// groupPosition and childPosition are captured at bind time; the dialog looks up the dish
		// only when OK is pressed.
		viewHolder.delete_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseDishesState(mContext, groupPosition, childPosition);
			}
		});

		// With no image URL, the bundled default logo is turned into a path by FileUtil so that
		// the same loader call can show it.
		if (TextUtils.isEmpty(subAccount.getImage())) {
			String draUri = FileUtil.getAbsoluteImagePath(mContext, R.drawable.icon_user_logo);
			mImageLoader.displayImage(draUri, viewHolder.photo_circle_view, mOptions);
		} else {
			mImageLoader.displayImage(subAccount.getImage(), viewHolder.photo_circle_view, mOptions);
		}

		viewHolder.name_sub_tv.setText(subAccount.getName());
		// The status text depends only on isStockoun.
		if (subAccount.isStockoun()) {
			viewHolder.name_state_tv.setText("沽清");
		} else {
			viewHolder.name_state_tv.setText("销售中");
		}

		// The price is shown with one decimal, so a price of 8.0 becomes "￥ 8.0".
		viewHolder.role_name_tv.setText(String.format("￥ %.1f", subAccount.getPrice()));
		viewHolder.staff_account_item_lly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The number of children equals the size of the group's dish list, so an empty category
		// expands to nothing.
		return dishesEntityList.get(groupPosition).getDishes().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dishesEntityList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return dishesEntityList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ParentViewHolder holder = null;
		if (convertView == null) {
			holder = new ParentViewHolder();
			// Group headers use their own layout and their own ParentViewHolder, separate from the
			// dish rows.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_setting_listview_adapter, null);
			holder.menu_setting_listview_adapter_name_tv = (TextView) convertView.findViewById(R.id.menu_setting_listview_adapter_name_tv);
			holder.menu_setting_listview_adapter_edit_tv = (TextView) convertView.findViewById(R.id.menu_setting_listview_adapter_edit_tv);
			holder.menu_setting_listview_adapter_delete_tv = (TextView) convertView.findViewById(R.id.menu_setting_listview_adapter_delete_tv);
			holder.separate_line_view = convertView.findViewById(R.id.separate_line_view);
			convertView.setTag(holder);
		} else { //有Tag，就直接取
			holder = (ParentViewHolder) convertView.getTag();
		}
		if (groupPosition == 0){
			holder.separate_line_view.setVisibility(View.GONE);
		}
		// The last group never shows edit or delete buttons; every other group shows both.
		if (groupPosition == dishesEntityList.size() - 1 ) {
			holder.menu_setting_listview_adapter_edit_tv.setVisibility(View.GONE);
			holder.menu_setting_listview_adapter_delete_tv.setVisibility(View.GONE);
		} else {
			holder.menu_setting_listview_adapter_edit_tv.setVisibility(View.VISIBLE);
			holder.menu_setting_listview_adapter_delete_tv.setVisibility(View.VISIBLE);
		}
		// Visibility is reset on every bind because recycled headers may have been hidden before.
		// In search mode a category with no dishes has its header set to GONE.
		convertView.setVisibility(View.VISIBLE);
		if (MenuSettingActivity.isSearched) {
			if (dishesEntityList.get(groupPosition).getDishes().size() > 0) {
			} else {
				convertView.setVisibility(View.GONE);
			}
		}
		holder.menu_setting_listview_adapter_name_tv.setText(dishesEntityList.get(groupPosition).getName());
		holder.menu_setting_listview_adapter_delete_tv.setOnClickListener(this);
		holder.menu_setting_listview_adapter_edit_tv.setOnClickListener(this);
		// The group index and the holder are stored on both buttons so that onClick can find the
		// category. Because holders are reused, the tag always reflects the latest bind.
		holder.positon = groupPosition ;
		holder.menu_setting_listview_adapter_delete_tv.setTag(holder);
		holder.menu_setting_listview_adapter_edit_tv.setTag(holder);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (MenuSettingActivity.isSearched) {
			if (dishesEntityList.size() > 0) {
				ll_background.setVisibility(View.VISIBLE);
			} else {
				ll_background.setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < dishesEntityList.size(); i++) {
			((ExpandableListView) menu_setting_expandlistview).expandGroup(i);
		}
	}

	//设置是否显示 CheckBox
	public void setShowCheckBox(boolean flag) {
		// Turning the mode on resets the map so that every dish id in the current list maps to
		// false; turning it off leaves the map as it is and only hides the checkboxes.
		isShowCheckBox = flag;
		if (flag) { // 如果需要 CheckBox
			checkBoxMap.clear(); // 清空原来的集合，用来进行全选以及全不选的操作
			for (DishesEntity dishesEntity : dishesEntityList) { // 将所有的 id 保存进去，并且为初始化状态为 false
				for (DishesEntity.Dishes dishes : dishesEntity.getDishes()) {
					checkBoxMap.put(dishes.getId(),false);
				}
			}
		}
		notifyDataSetChanged(); // 更新 ListView
	}

	// 返回所有 CheckBox 的选中状态集合
	public Map<Integer,Boolean> getCheckBoxMap() {
		// Returns the adapter's own map object, so changes made by the caller affect what later
		// binds show.
		return checkBoxMap;
	}

	// 设置 checkBoxMap 集合中的所有的商品的选中的状态，传进来的参数就是选中的规则。
	public void setCheckBoxMapTrue(boolean flag) {
		// Changes only ids already in the map and adds none; show_count_tv is not updated here,
		// only the checkboxes through notifyDataSetChanged.
		if (flag) { // 全选
			for (Map.Entry<Integer,Boolean> entry : checkBoxMap.entrySet()) {
				entry.setValue(true);
			}
		} else {
			for (Map.Entry<Integer,Boolean> entry : checkBoxMap.entrySet()) {
				entry.setValue(false);
			}
		}
		notifyDataSetChanged();
	}

	public List<DishesEntity> getDishesEntityList() {
		return dishesEntityList;
	}

	/**
	 * In single-category mode only the entry at positon is kept, in oneDishesEntityList, and
	 * dishesEntityList_save is left alone, so positon must be a valid index. Otherwise positon is
	 * ignored and both fields point to the new list. No refresh is triggered here.
	 */
	public void setDishesEntityList(List<DishesEntity> dishesEntityList, int positon) {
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
	 * Caches the child views of a dish row; it is stored as the row's tag.
	 */
	class ViewHolder {
		public LinearLayout root;
		public LinearLayout back_lly;
		public TextView delete_tv;
		public CircleImageView photo_circle_view;
		public TextView name_sub_tv;
		public TextView name_state_tv;
		public TextView role_name_tv;
		public LinearLayout staff_account_item_lly;
		public LinearLayout front_lly;
		public View separate_line_view;
		public CheckBox state_checkbox ; // cehckbox 的选择状态按钮
		public LinearLayout state_checkbox_lly ; // 选择状态的 checkBox 的整体的容器
	}

	/**
	 * Caches a group header's views; positon is the group index from the header's latest bind.
	 */
	class ParentViewHolder {
		public TextView menu_setting_listview_adapter_name_tv;
		public TextView menu_setting_listview_adapter_edit_tv;
		public TextView menu_setting_listview_adapter_delete_tv;
		public View separate_line_view;
		public List<DishesEntity.Dishes> dishesList = null;
		public int positon;

	}

	public boolean isOneEntity() {
		// When true, setDishesEntityList narrows the adapter to a single category and
		// deleteDishesType also removes from dishesEntityList_save.
		return oneEntity;
	}

	public void setOneEntity(boolean oneEntity) {
		this.oneEntity = oneEntity;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id between the edit and delete buttons of group headers; both carry
		// their ParentViewHolder as a tag.
		switch (v.getId()){
			case R.id.menu_setting_listview_adapter_edit_tv:
				final ParentViewHolder viewHolder = (ParentViewHolder) v.getTag();
				DialogUtil.confirmDialog4EditText(mContext, "修改显示类别", new DialogUtil.DialogCallBack() {
					@Override
					public void ok(Dialog dialog, View v) {
						final EditText editText = (EditText) v;
						// Empty input only shows a toast and leaves the dialog open so the user
						// can type again.
						if (TextUtils.isEmpty(editText.getEditableText())) {
							ToastUtil.showToast(mContext, "输入内容不能为空");
						} else {
							if (paramsMap == null) {
								paramsMap = new HashMap<String, Object>();
							} else {
								paramsMap.clear();
							}
							// The new name and the group index go into fields so that the async
							// reply in updateDishesType can read them; a later edit overwrites
							// them.
							tempEditTextValue = editText.getEditableText().toString();
							paramsMap.put("r_id", LoginInfo.getMc_id(mContext));
							paramsMap.put("id", dishesEntityList.get(viewHolder.positon).getId());
							editPosition = viewHolder.positon;
							paramsMap.put("name", tempEditTextValue);
							updateDishesType(mContext, paramsMap, viewHolder);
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
				final ParentViewHolder viewHolder2 = (ParentViewHolder) v.getTag();
				// A category that still holds dishes cannot be deleted: a notice is shown and the
				// method returns before the confirm dialog.
				if (dishesEntityList.get(viewHolder2.positon).getDishes().size() > 0) {
					DialogUtil.cancelDialog(mContext, "", "您当前类别下存在菜品无法删除，请转移后再操作！", "取消", new DialogUtil.DialogCancelCallBack() {
						@Override
						public void cancel(View v) {

						}
					});
					return;
				}

				DialogUtil.confirmDialog(mContext, "", "你确认删除此类别吗？", new DialogUtil.DialogClickCallBack() {
					@Override
					public void ok(View v) {
						if (paramsMap == null) {
							paramsMap = new HashMap<String, Object>();
						} else {
							paramsMap.clear();
						}
						paramsMap.put("r_id", LoginInfo.getMc_id(mContext));
						paramsMap.put("id", dishesEntityList.get(viewHolder2.positon).getId());
						deleteDishesType(mContext, paramsMap, viewHolder2);
					}

					@Override
					public void cancel(View v) {

					}
				});
				break;
		}
	}

	protected String tempEditTextValue;
	protected int editPosition;
	/**
	 * Shows the loading dialog, sends the rename, and on retCode 0 either asks the owner to reload
	 * when editPosition is below 2 or changes the header text in place. For example, renaming
	 * group 1 reloads, while renaming group 3 updates the text and shows a toast. The context must
	 * be a BaseActivity because of the cast, and the loading dialog is dismissed on both paths.
	 */
	public void updateDishesType(final Context context, Map<String, Object> params, final ParentViewHolder viewHolder) {
		((BaseActivity)context).showCustomDialog(R.string.loading);
		HttpController.updateDishesType(context, params, new ResponseListener<BaseResponse>() {
			@Override
			public void onResult(BaseResponse response) {
				if (response.getRetCode() == 0) {
					if (editPosition < 2) {
						callBackFresh.method();
					} else {
						ToastUtil.showToast(context, "修改成功");
						viewHolder.menu_setting_listview_adapter_name_tv.setText(tempEditTextValue);
					}
				} else {
					Utils.toast(context, "" + response.getRetInfo());
				}
				((BaseActivity)context).dismissCustomDialog();
			}
		});
	}

	/**
	 * On success with 0, 1 or 2 groups (counted before removal) the owner reloads; otherwise the
	 * group at the holder's positon is removed locally. For example, with 5 groups, deleting
	 * position 3 leaves 4 and notifyDataSetChanged expands them again. Any other retCode shows the
	 * server's retInfo.
	 */
	public void deleteDishesType(final Context context, Map<String, Object> params, final ParentViewHolder viewHolder) {
		((BaseActivity)context).showCustomDialog(R.string.loading);
		HttpController.deleteDishesType(context, params, new ResponseListener<BaseResponse>() {
			@Override
			public void onResult(BaseResponse response) {
				if (response.getRetCode() == 0) {
					if (dishesEntityList.size() == 0 || dishesEntityList.size() == 1 || dishesEntityList.size() == 2) {
						callBackFresh.method();
					} else {
						int deletePosition = viewHolder.positon;
						dishesEntityList.remove(deletePosition);
						if (isOneEntity()) {
							dishesEntityList_save.remove(deletePosition);
						}
						notifyDataSetChanged();
					}
				} else {
					Utils.toast(context, "" + response.getRetInfo());
				}
				((BaseActivity)context).dismissCustomDialog();
			}
		});
	}

	/**
	 * On success the dish at the bind-time positions is removed from its group's list and the view
	 * is refreshed; on failure the list is left unchanged.
	 */
	public void deleteDishes(final Context context, Map<String, Object> params, final int groupPosition, final int childPosition) {
		((BaseActivity)context).showCustomDialog(R.string.loading);
		HttpController.deleteDishes(context, params, new ResponseListener<BaseResponse>() {
			@Override
			public void onResult(BaseResponse response) {
				if (response.getRetCode() == 0) {
					dishesEntityList.get(groupPosition).getDishes().remove(childPosition);
					notifyDataSetChanged();
				} else {
					Utils.toast(context, "" + response.getRetInfo());
				}
				((BaseActivity)context).dismissCustomDialog();
			}
		});
	}

	/**
	 * 确认删除对话框
	 * @param context 上下文
	 * @param groupPosition 父级位置
	 * @param childPosition 子级位置
	 */
	private void chooseDishesState(final Context context, final int groupPosition, final int childPosition) {
		// The dish is resolved when OK is pressed, not when the dialog opens, and its id becomes
		// the delete request parameter.
		DialogUtil.confirmDialog(mContext, "", "你确认彻底删除此菜品吗？菜品彻底删除后将无法恢复。", new DialogUtil.DialogClickCallBack() {
			@Override
			public void ok(View v) {
				DishesEntity.Dishes subAccount = dishesEntityList.get(groupPosition).getDishes().get(childPosition);
				if (paramsMap == null) {
					paramsMap = new HashMap<String, Object>();
				} else {
					paramsMap.clear();
				}
				paramsMap.put("r_id", LoginInfo.getMc_id(mContext));
				paramsMap.put("id", subAccount.getId());
				deleteDishes(mContext, paramsMap, groupPosition, childPosition);
			}

			@Override
			public void cancel(View v) {

			}
		});
	}
	

	/**
	 * The owner's reload hook, called when a reply needs a full refresh instead of a local change.
	 */
	public interface CallBackFresh {
		public void method();
	}

	private interface CallBack {
		void returnObject(View v);
	}

	/**
	 * Gives swipe-to-reveal behaviour: a row slides left by xToMove pixels to show its delete
	 * strip, and a single tap opens the dish detail screen.
	 */
	private class DefaultGestureListener extends GestureDetector.SimpleOnGestureListener implements CallBack {
		private View clickedView;
		private DishesEntity.Dishes dishes;
		int xToMove = 100;
		private volatile boolean hasMoved = false;
		private int downX;
		private Context mContext;
		
		public DefaultGestureListener(Context mContext) {           
			this.mContext = mContext;
			// The dimension is rounded to whole pixels by adding 0.5 and truncating, so 99.6 gives
			// 100.
			xToMove = (int) (mContext.getResources().getDimension(R.dimen.staff_infos_left_swipe_len_1) + 0.5);
		}
		
		@Override
		public void returnObject(View v) { // 将传进来的 v 赋值给 clickedView
			LogUtil.e(TAG, "returnObject");
			clickedView = v;
			// The dish comes from the tag that onTouch set just before this call.
			dishes = (DishesEntity.Dishes) v.getTag();
		}

		@Override
		public boolean onDown(MotionEvent ev) {
			LogUtil.e(TAG, "onDown");
			// If the row is already open, xToMove is added so that later offsets are measured from
			// the open position. For example, with xToMove 100 and a finger down at 300, downX
			// becomes 400, and holding still gives dis -100, so the row stays open. On a closed
			// row the down event is passed to the row for its pressed state.
			downX = (int) ev.getRawX();
			if (hasMoved) {
				downX += xToMove;
			} else {
				clickedView.onTouchEvent(ev);
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			LogUtil.e(TAG, "onShowPress");
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			LogUtil.e(TAG, "onSingleTapUp");
			// Opens the detail screen of the tapped row's dish, passing its id as the "id" extra.
			Intent mIntent = new Intent(mContext, ViewDishesActivity.class);
			mIntent.putExtra("id", dishes.getId());
			mContext.startActivity(mIntent);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			LogUtil.e(TAG, "onScroll");
			// Horizontal offset of the finger from downX, in raw screen pixels.
			float dis = e2.getRawX() - downX;
			//交给父类结束触发的事件            	
			//child not response the scroll event（swipe menu list）
			MotionEvent cancelEvent = MotionEvent.obtain(e2);
			// The cancel event keeps e2's pointer index bits. After a leftward drag of more than
			// 10 pixels it is sent to the row to clear its pressed state, and to the list so that
			// the list drops its own gesture.
			cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (e2.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
			if (dis < -10.0f) {
				clickedView.onTouchEvent(cancelEvent);
				if (menu_setting_expandlistview != null) {
					menu_setting_expandlistview.requestDisallowInterceptTouchEvent(false);
					menu_setting_expandlistview.onTouchEvent(cancelEvent);
				}
			}

			// A closed row follows the finger only leftward: dis 20 on a closed row does nothing,
			// while an open row may move either way.
			if (!(dis > 0) || hasMoved) {
				ViewHelper.setTranslationX(clickedView, dis);
			}
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			LogUtil.d(TAG, "onFling");
			float dis = e2.getRawX() - downX;
			boolean swap = false;
			// Integer division gives a half width of 50 for xToMove 100. An open row closes if it
			// is flung back past -50, for example to dis -30; a closed row opens if flung beyond
			// -100, for example to -130. Any other fling snaps the row back to its current state.
			if ((dis > -xToMove / 2 && hasMoved) || (dis < -xToMove && !hasMoved)) {
				swap = true;
			}
			if (swap) {
				if (!hasMoved) {
					generateRevealAnimate(clickedView, -xToMove);
					hasMoved = true;
				} else {
					generateRevealAnimate(clickedView, 0);
					hasMoved = false;
				}
			} else {
				if (hasMoved) {
					generateRevealAnimate(clickedView, -xToMove);
				} else {
					generateRevealAnimate(clickedView, 0);
				}
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			LogUtil.d(TAG, "onLongPress");
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			LogUtil.d(TAG, "onDoubleTap");
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			LogUtil.d(TAG, "onDoubleTapEvent");
			return super.onDoubleTapEvent(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			LogUtil.d(TAG, "onSingleTapConfirmed");
			return super.onSingleTapConfirmed(e);
		}
		
		/**
		 * Animates the row to the given offset, truncated to an int, over 10 milliseconds;
		 * hasMoved is updated by the caller, not here.
		 */
		private void generateRevealAnimate(final View v, float i) {
			int   x = (int) i;
			ViewPropertyAnimator.animate(v).translationX(x).setDuration(10).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
					if (v.getLeft() > 0) {
						ViewPropertyAnimator.animate(v).translationX(0);
						onAnimationCancel(animation);
					}

					super.onAnimationRepeat(animation);
				}
				
			});
		}
	}
}
