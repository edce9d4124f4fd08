/*
 * Shows one category's dishes as swipeable rows, each with a photo, name, sale state, price and
 * delete button. It builds on SwipeAdapter2's split between generateView, which inflates a row and
 * caches its views in a ViewHolder tag, and fillValues, which binds a position's data. The outer
 * category adapter creates one instance per category row and feeds it the dish list through
 * setDishesList, which also sets how many rows getCount reports. Deleting a dish sends a request
 * through HttpController; on code 0, the dish is removed from the held list and the rows are
 * redrawn.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.entity.DishesEntity;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.swipe.SwipeAdapter2;
import com.bratevio.vcanmou.swipe.SwipeLayout;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class MenuSettingListViewAdapterAdapter extends SwipeAdapter2{
	private Context mContext;
	private List<DishesEntity.Dishes> dishesList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private ViewHolder viewHolder;
	private Map<String, Object> paramsMap;
	/**
	 * Number of rows reported to the list. It stays 0 until setDishesList is called, so getCount
	 * reports no rows while dishesList is still null.
	 */
	private int showCount;
	private boolean isPartList;
	
	
	public MenuSettingListViewAdapterAdapter(Context context) {
		mContext = context;
		mImageLoader = ImageLoader.getInstance();
		// Images are cached both in memory and on disc, so rows scrolled back into view can reload
		// their photo from cache.
		mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true).build();
		

	}
	@Override
	public int getCount() {
		return showCount;
	}
	
	
	public List<DishesEntity.Dishes> getDishesList() {
		return dishesList;
	}
	public void setDishesList(List<DishesEntity.Dishes> dishesList,boolean isPartList) {
		this.dishesList = dishesList;
		// showCount takes the full size of the given list, so 5 dishes give 5 rows; a null list
		// throws here.
		showCount = dishesList.size();
	}
	@Override
	public Object getItem(int position) {
		return dishesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_setting_listview_adapter_adapter_view, null);
		
		// The swipe container is found with the id from getSwipeLayoutResourceId, which is the
		// same for every position; the listener attached here does nothing on any event.
		SwipeLayout swipeLayout = (SwipeLayout)convertView.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
			
			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
			
			}
			
			@Override
			public void onOpen(SwipeLayout layout) {
		
			}
			
			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
		
			}
			
			@Override
			public void onClose(SwipeLayout layout) {
		
			}
		});
		
		viewHolder.delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);
		
		viewHolder.photo_circle_view = (CircleImageView)convertView.findViewById(R.id.photo_circle_view);
		viewHolder.name_sub_tv = (TextView)convertView.findViewById(R.id.name_sub_tv);
		viewHolder.name_state_tv = (TextView)convertView.findViewById(R.id.name_state_tv);
		viewHolder.role_name_tv = (TextView)convertView.findViewById(R.id.role_name_tv);
		viewHolder.staff_account_item_lly = (LinearLayout)convertView.findViewById(R.id.staff_account_item_lly);
		
		convertView.setTag(viewHolder);
		return convertView;
	}

	@Override
	public void fillValues(final int position, View view) {
		final DishesEntity.Dishes subAccount = dishesList.get(position);
		// viewHolder is a single field shared by all rows and is overwritten on each bind; the
		// delete listener below reads dishesList at click time rather than going through it.
		viewHolder = (ViewHolder) view.getTag();
		viewHolder.delete_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request map is reused and cleared on each click; it carries r_id and the id
				// of the dish found at the bound position when the click happens.
				if (paramsMap == null) {
					paramsMap = new HashMap<String, Object>();
				} else {
					paramsMap.clear();
				}
				paramsMap.put("r_id", LoginInfo.getMc_id(mContext));
				paramsMap.put("id", dishesList.get(position).getId());
				deleteDishes(mContext, paramsMap,position);
				// closeItem runs right after the request is sent, so the row's swipe closes before
				// the response arrives.
				closeItem(position);
			}
		});
		
		//文件路径
		if(TextUtils.isEmpty(subAccount.getImage())){
			// A dish with no image shows the bundled user logo, handed to the image loader as a
			// path from FileUtil.
			String cecheImageUriString = FileUtil.getAbsoluteImagePath(mContext, R.drawable.icon_user_logo);
			mImageLoader.displayImage(cecheImageUriString, viewHolder.photo_circle_view, mOptions);
		}else{
			mImageLoader.displayImage(subAccount.getImage(), viewHolder.photo_circle_view, mOptions);
		}
		viewHolder.name_sub_tv.setText(subAccount.getName());
		
		
		// The stock-out flag picks between the two state labels.
		if(subAccount.isStockoun()){
			viewHolder.name_state_tv.setText("沽清");
		}else{
			viewHolder.name_state_tv.setText("销售中");
		}
		// The price is formatted with one decimal place, so 8.0 shows as ￥ 8.0 and 12.5 as ￥ 12.5.
		viewHolder.role_name_tv.setText(String.format("￥ %.1f", subAccount.getPrice()));
		
		viewHolder.staff_account_item_lly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				

			}
		});
	
	}

	class ViewHolder {
		public CircleImageView photo_circle_view;
		public TextView name_sub_tv;
		public TextView name_state_tv;
		public TextView role_name_tv;
		public LinearLayout staff_account_item_lly;
		public TextView delete_tv;
	}
	
	
	public void deleteDishes(final Context context,
			Map<String, Object> paramsMap,final int position) {
		((BaseActivity) context).showCustomDialog(R.string.loading);

		HttpController.deleteDishes(context, paramsMap,
				new ResponseListener<BaseResponse>() {
					@Override
					public void onResult(BaseResponse response) {
						if (response.getRetCode() == 0) {
							// On code 0, the dish at the position captured at bind time is removed
							// from the held list, which is the same list object passed in to
							// setDishesList.
							dishesList.remove(position);
							// Both branches rerun setDishesList so that showCount drops to the new
							// size, for example from 4 rows to 3, before notifyDataSetChanged
							// redraws; any other code shows retInfo as a toast.
							if (dishesList.size() > 3) {
								setDishesList(dishesList, true);
							} else {
								setDishesList(dishesList, false);
							}
							notifyDataSetChanged();
						} else {
							Utils.toast(context, "" + response.getRetInfo());
						}
						((BaseActivity) context).dismissCustomDialog();
					}
				});
	}

}
