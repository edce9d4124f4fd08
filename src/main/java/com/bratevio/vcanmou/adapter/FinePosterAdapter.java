/*
 * Fills fineposter_gridview_item cells with each merchant's name and logo, loading the logo
 * through Universal Image Loader.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.entity.HotMerchantsListItem;

import java.util.ArrayList;
import java.util.List;

/** 活跃商家网格：商家名字和标志 */
public class FinePosterAdapter extends ArrayAdapter<HotMerchantsListItem> {

	public FinePosterAdapter(Context context, List<HotMerchantsListItem> list) {
		// Resource 0 is accepted because getView inflates its own layout and never calls
		// super.getView. The list is copied, so setData leaves the caller's list alone.
		super(context, 0, new ArrayList<HotMerchantsListItem>(list));
	}

	public void setData(List<HotMerchantsListItem> list) {
		clear();
		addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.fineposter_gridview_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.poster_name)).setText(getItem(position).getMc_Name());
		// displayImage runs on every bind, recycled or not, so a reused cell is pointed at the new
		// logo instead of keeping the old one.
		ImageLoader.getInstance().displayImage(getItem(position).getMc_LogoImage(),
				(ImageView) convertView.findViewById(R.id.poster_image_view));
		return convertView;
	}
}
