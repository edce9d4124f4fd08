/*
 * Shows material images in a grid, each cell with the item's name and a thumbnail loaded by the
 * shared ImageLoader. The items live in the adapter's own copy of the list, which setData replaces
 * wholesale.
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
import com.bratevio.vcanmou.adapter.entity.VcmMaterialFileGridItem;

import java.util.ArrayList;
import java.util.List;

/** 微餐谋素材库图片网格：缩略图和名字 */
public class VcmMaterialFileGridAdapter extends ArrayAdapter<VcmMaterialFileGridItem> {

	public VcmMaterialFileGridAdapter(Context context, List<VcmMaterialFileGridItem> list) {
		// The copy keeps clear and addAll supported even for a fixed-size input list, and the
		// caller's list is never changed; resource id 0 is unused because getView inflates its own
		// layout.
		super(context, 0, new ArrayList<VcmMaterialFileGridItem>(list));
	}

	public void setData(List<VcmMaterialFileGridItem> list) {
		// ArrayAdapter notifies on change by default, so the grid refreshes without an explicit
		// notifyDataSetChanged.
		clear();
		addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.restaurant_material_file_grid_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.restaurant_material_file_name)).setText(getItem(position).getImageName());
		// No display options are passed, so the loader's default options apply.
		ImageLoader.getInstance().displayImage(getItem(position).getThumbnailUrl(),
				(ImageView) convertView.findViewById(R.id.restaurant_material_file_image));
		return convertView;
	}
}
