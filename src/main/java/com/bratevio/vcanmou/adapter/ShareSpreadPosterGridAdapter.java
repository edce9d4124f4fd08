/*
 * Grid cells for published posters that reuse the parent poster grid's binding and add a browse
 * count and a forward count. getView inflates its own cell layout when no view is recycled, lets
 * GoodPosterGridAdapter bind the shared fields into that view, then sets the two count labels on
 * it.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.entity.PosterGridItem;

import java.util.List;

/** 已发布海报网格：标题、图片、浏览数和转发数 */
public class ShareSpreadPosterGridAdapter extends GoodPosterGridAdapter {

	public ShareSpreadPosterGridAdapter(Context context, List<PosterGridItem> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.sharespread_poster_gridview_item, parent, false);
		}
		// The parent gets a non-null view, so it binds into this layout; its return value is
		// ignored and the labels below are set on this same view.
		super.getView(position, convertView, parent);
		((TextView) convertView.findViewById(R.id.browse_num_text)).setText("浏览 " + getItem(position).getBrowseNum());
		((TextView) convertView.findViewById(R.id.forward_num_text)).setText("转发 " + getItem(position).getForwardNum());
		return convertView;
	}
}
