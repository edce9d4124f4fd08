/*
 * Shows the dishes of an order being confirmed, one row each with name, unit price, quantity and
 * remark. Rows alternate between two background colours. The plus, minus and remark controls do
 * not change any data here. Each one reports its row position to a callback that the host
 * registers through setDishNumEditCallBack or setRemarkEditCallBack. The host is expected to
 * change the items and pass them back through setData, which copies them in and refreshes the
 * list.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.entity.DCBDianCanCofirmOrderListItem;
import com.bratevio.vcanmou.utils.VcmDataTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DCBDianCanConfrimOrderListAdapter extends BaseAdapter {
	private static final String TAG = "ChooseMapAddressListAdapter";
	private LayoutInflater mInflater;
	private List<DCBDianCanCofirmOrderListItem> mList;
	private Context context;
	private Resources mResources;
	/**
	 * Receives plus and minus taps. While it is null, those taps do nothing.
	 */
	private DishNumEditCallBack mCallBack;
	/**
	 * Receives taps on the remark area. While it is null, those taps do nothing.
	 */
	private RemarkEditCallBack remarkCk;

	public DCBDianCanConfrimOrderListAdapter(Context context,
			List<DCBDianCanCofirmOrderListItem> list) {
		mInflater = LayoutInflater.from(context);
		mResources = context.getResources();
		this.context = context;
		this.setData(list);
		
	}
	

	/**
	 * Copies into the adapter's own list. A null argument leaves the existing items in place but
	 * still refreshes the view.
	 */
	public void setData(List<DCBDianCanCofirmOrderListItem> list) {
		if (list != null) {
			if (mList == null) {
				mList = new ArrayList<DCBDianCanCofirmOrderListItem>();
			}
			mList.clear();
			mList.addAll(list);
		} else {
			if (mList == null) {
				mList = new ArrayList<DCBDianCanCofirmOrderListItem>();
			}
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	private static class ViewHolder {
		public TextView dishName;// 菜名
		public TextView dishPrice;// 单价
		public TextView dishNum;// 数量
		public TextView remarks;// 备注
		public LinearLayout item_lly;
		public ImageView add_iv;
		public ImageView minus_iv;
		public LinearLayout remark_lly;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_view_dcb_dc_confirm_order_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.dishName = (TextView) convertView.findViewById(R.id.disn_name);
			viewHolder.dishPrice = (TextView) convertView.findViewById(R.id.dish_price);
			viewHolder.remarks = (TextView) convertView.findViewById(R.id.beizhu_tv);
			viewHolder.item_lly = (LinearLayout) convertView.findViewById(R.id.item_lly);
			viewHolder.dishNum = (TextView) convertView.findViewById(R.id.disn_num);
			viewHolder.minus_iv = (ImageView) convertView.findViewById(R.id.minus_iv);
			viewHolder.add_iv = (ImageView) convertView.findViewById(R.id.add_iv);
			// The click listeners are created only once, when the view is inflated. They read the
			// row from the view's id, which each bind sets to the current position.
			viewHolder.minus_iv.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View view) {
					if(mCallBack!=null){
						mCallBack.minus(view.getId());
					}
				}
			});
			viewHolder.add_iv.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View view) {
					if(mCallBack!=null){
						mCallBack.add(view.getId());
					}
				}
			});
			viewHolder.remark_lly = (LinearLayout) convertView.findViewById(R.id.remark_lly);
			viewHolder.remark_lly.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View view) {
					if(remarkCk!=null){
						remarkCk.result(view.getId());
					}
				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DCBDianCanCofirmOrderListItem member = mList.get(position);
			viewHolder.dishName.setText(member.getDishName());
			viewHolder.dishPrice.setText(VcmDataTimeUtil.floatTwo(member.getDishPrice()));
			// Prefixing with "" turns the int into a string. Without it, TextView.setText(int)
			// would look the number up as a resource id.
			viewHolder.dishNum.setText(""+member.getDishNum());
			viewHolder.remarks.setText(""+member.getRemarks());
			// The callbacks receive these positions as their ids, and re-setting them on every
			// bind keeps a recycled view reporting the row it now shows. Example: a view that
			// moves from row 2 to row 5 sends 5.
			viewHolder.add_iv.setId(position);
			viewHolder.minus_iv.setId(position);
			viewHolder.remark_lly.setId(position);
			// Even positions are white and odd ones use the grey item colour, which makes the rows
			// alternate.
			if(position%2==0){
				viewHolder.item_lly.setBackgroundColor(context.getResources().getColor(R.color.white));
			}else{
				viewHolder.item_lly.setBackgroundColor(context.getResources().getColor(R.color.dcb_dingcan_dish_item_bg_rey));
			}
			
			
		return convertView;
	}
	 /**
	  * Both methods receive the row position taken from the tapped view's id, not a layout
	  * resource id.
	  */
	 public interface DishNumEditCallBack{
	    	public void add(int id);
	    	public void minus(int id);
	    } 
	    public void setDishNumEditCallBack(DishNumEditCallBack back){
	    	this.mCallBack = back;
	    }
	    public interface RemarkEditCallBack{
	    	public void result(int id);
	    } 
	    public void setRemarkEditCallBack(RemarkEditCallBack b){
	    	this.remarkCk = b;
	    }
}
