/*
 * Turns a list of category strings into grid cells, each a single TextView, and recycles inflated
 * cells through a ViewHolder kept as the view's tag. Cell width is fixed once, when a cell is
 * first inflated. Position 0 becomes an image cell with hidden text; every other position shows
 * its string in white on a dark background.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.utils.DensityUtil;
import com.bratevio.vcanmou.utils.DisplayUtil;
import com.bratevio.vcanmou.utils.FileUtil;

import java.util.List;

public class MenuSettingGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> dishesClassifyList;
	/**
	 * Shared across all getView calls and reassigned on each one, so it only refers to the cell
	 * currently being bound.
	 */
	private ViewHolder holder;

	public MenuSettingGridViewAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.dishesClassifyList = list;
	}

	@Override
	public int getCount() {
		return this.dishesClassifyList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.dishesClassifyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			holder= new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.menu_setting_gridview_adapter, null);
			holder.menu_setting_gridview_adapter_tv = (TextView) convertView
					.findViewById(R.id.menu_setting_gridview_adapter_tv);
			int width = DensityUtil.getScreenWidth(mContext);
			// Takes 100 px off the screen width and splits the rest into three columns, e.g. a
			// 1080 px screen gives (1080-100)/3 = 326. Integer division drops the remainder.
			int partWidth = (width-100)/3;
			holder.menu_setting_gridview_adapter_tv.setWidth(partWidth);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Recycled cells can move between positions, so both branches must reset the text, text
		// color and background.
		if(position == 0) {
			holder.menu_setting_gridview_adapter_tv.setText("添加类别");
			// Fully transparent text hides the label while it still sizes the view that the image
			// is scaled to fit.
			holder.menu_setting_gridview_adapter_tv.setTextColor(Color.parseColor("#00000000"));
			
			Point mPoint = DisplayUtil.getViewMetrics(holder.menu_setting_gridview_adapter_tv);
			int w = mPoint.x;
			int h = mPoint.y;
			Drawable d = FileUtil.getDrawableByResId(mContext.getResources(), R.drawable.fenlei);
			holder.menu_setting_gridview_adapter_tv.setBackground(FileUtil.zoomDrawable(d, w, h));
		} else {
			holder.menu_setting_gridview_adapter_tv.setText(this.dishesClassifyList.get(position));
			holder.menu_setting_gridview_adapter_tv.setTextColor(Color.WHITE);
			int color = mContext.getResources().getColor(R.color.black_70_percent_no_transparent);
			holder.menu_setting_gridview_adapter_tv.setBackgroundColor(color);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView menu_setting_gridview_adapter_tv;
	}
}
