/*
 * Shows material folders in a grid, each cell with the folder name, its image count and a cover
 * image loaded by the shared ImageLoader. It reuses the file grid's cell layout, putting the image
 * count in that layout's use-count text view, and keeps its own copy of the items, which setData
 * replaces wholesale.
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
import com.bratevio.vcanmou.adapter.entity.VcmMaterialFoldeGridItem;

import java.util.ArrayList;
import java.util.List;

/** 微餐谋素材库目录网格：封面、名字、图片数 */
public class VcmMaterialFolderGridAdapter extends ArrayAdapter<VcmMaterialFoldeGridItem> {

	public VcmMaterialFolderGridAdapter(Context context, List<VcmMaterialFoldeGridItem> list) {
		// The copy keeps clear and addAll supported even for a fixed-size input list; resource id
		// 0 is unused because getView inflates its own layout.
		super(context, 0, new ArrayList<VcmMaterialFoldeGridItem>(list));
	}

	public void setData(List<VcmMaterialFoldeGridItem> list) {
		clear();
		addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.restaurant_material_file_grid_item, parent, false);
		}
		// Fetched once for the three bindings; getImageCount returns a String, so setText shows it
		// as text, e.g. "12", rather than reading it as a resource id.
		VcmMaterialFoldeGridItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.restaurant_material_file_name)).setText(item.getMaterialName());
		((TextView) convertView.findViewById(R.id.restaurant_material_file_be_use_count)).setText(item.getImageCount());
		ImageLoader.getInstance().displayImage(item.getImageUrl(),
				(ImageView) convertView.findViewById(R.id.restaurant_material_file_image));
		return convertView;
	}
}
