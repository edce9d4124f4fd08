/*
 * Lays out every adapter item side by side in one LinearLayout inside the scroll view, and
 * rebuilds that row whenever the adapter reports a change. setAdapter moves the data-set observer
 * to the new adapter. Each child gets a click handler that forwards its position and id to the
 * item listener.
 */
package com.bratevio.vcanmou.view.hgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** A one-row grid that scrolls sideways; rebuilt whenever its adapter's data change. */
public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {
	private final LinearLayout row;
	private ListAdapter mAdapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public TwoWayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unregistering from the old adapter stops its later changes from rebuilding this
			// view.
			mAdapter.unregisterDataSetObserver(observer);
		}
		mAdapter = adapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	private void fill() {
		// Clears the row first, so a refill replaces the old children instead of adding to them.
		row.removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			// Views are not recycled: each fill creates every item view anew, with a null
			// convertView.
			final View child = mAdapter.getView(i, null, row);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(TwoWayGridView.this, child, position, mAdapter.getItemId(position));
					}
				}
			});
			row.addView(child);
		}
	}
}
