/*
 * Lets callers give a standard AdapterView.OnItemClickListener to the sideways TwoWayGridView by
 * wrapping it in the grid's own listener type.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.bratevio.vcanmou.view.hgridview.TwoWayAdapterView;
import com.bratevio.vcanmou.view.hgridview.TwoWayGridView;

/** 横向滚动的列表：即 TwoWayGridView，点击回调为 AdapterView.OnItemClickListener */
public class HorizontalListView extends TwoWayGridView {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
				// The parent is passed as null because TwoWayGridView is not an AdapterView;
				// listeners must rely only on view, position and id.
				listener.onItemClick(null, view, position, id);
			}
		});
	}
}
