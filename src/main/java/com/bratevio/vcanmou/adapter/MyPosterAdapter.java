/*
 * Lists poster groups; each row is a date label above a three-column GridView of that group's
 * posters, fed by a nested PosterGridAdapter. Rows are built in code and recycled through
 * ViewHolder. A row's nested adapter tells this adapter to drop the whole group through
 * RemoveAllPosterByTimeCallBack.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.adapter.entity.PosterListItem;

import java.util.ArrayList;
import java.util.List;

/** 我的海报：按日期分组，每组一个海报网格 */
public class MyPosterAdapter extends ArrayAdapter<PosterListItem> {

	public MyPosterAdapter(Context context, List<PosterListItem> list) {
		// The list is copied, so remove and setData change only the adapter's own contents.
		super(context, 0, new ArrayList<PosterListItem>(list));
	}

	public void setData(List<PosterListItem> list) {
		clear();
		addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PosterListItem item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			holder = new ViewHolder();
			holder.date = new TextView(getContext());
			// 网格展开显示全部海报
			GridView grid = new GridView(getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// MeasureSpec keeps its mode in the top two bits, so the largest size is
					// shifted right by two to fit. With AT_MOST the grid measures all its rows and
					// takes their full height instead of scrolling.
					super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
				}
			};
			grid.setNumColumns(3);
			// The nested adapter is created once per row view with that item's posters; later
			// binds swap in new data through setData.
			holder.adapter = new PosterGridAdapter(getContext(), item.getPosterGridItemList());
			grid.setAdapter(holder.adapter);
			row.addView(holder.date);
			row.addView(grid);
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.adapter.setData(item.getPosterGridItemList());
		}
		holder.date.setText(item.getTitleDate());
		// Set on every bind because otherwise a recycled row's nested adapter would still remove
		// the group it showed before.
		holder.adapter.setRemoveAllPosterByTimeCallBack(new PosterGridAdapter.RemoveAllPosterByTimeCallBack() {
			@Override
			public void result() {
				remove(item);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		TextView date;
		PosterGridAdapter adapter;
	}
}
