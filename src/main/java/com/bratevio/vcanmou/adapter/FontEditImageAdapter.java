/*
 * Shows the image choices of the text/image editing popup and marks the row at mSelected with the
 * red_1 background; setItemClickPositon moves that mark and redraws.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.entity.FontEditImage;

import java.util.List;

/** 文字/图片编辑弹窗中的图片选项，选中项红底 */
public class FontEditImageAdapter extends ArrayAdapter<FontEditImage> {
	private int mResource;
	/**
	 * Index of the highlighted row; a value that matches no position, such as -1, leaves every row
	 * transparent.
	 */
	private int mSelected;

	public FontEditImageAdapter(Context context, int resource, List<FontEditImage> list, int selected) {
		super(context, resource, list);
		mResource = resource;
		mSelected = selected;
	}

	public void setItemClickPositon(int position) {
		mSelected = position;
		// notifyDataSetChanged makes visible rows rebind, so the old row loses its highlight and
		// the new one gains it.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.font_edit_item_iv)).setImageResource(getItem(position).getImageId());
		// Other rows are set transparent explicitly because a recycled view may still carry the
		// red background of the selected row.
		convertView.setBackgroundColor(position == mSelected ? getContext().getResources().getColor(R.color.red_1) : Color.TRANSPARENT);
		return convertView;
	}
}
