package com.bratevio.vcanmou.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** 横向滚动的列表 */
public class HorizontalListView extends HorizontalScrollView {

	private LinearLayout mContainer;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContainer = new LinearLayout(context);
		addView(mContainer);
	}

	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				fillViews();
			}
		});
		fillViews();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	private void fillViews() {
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View old = mContainer.getChildAt(i);
			View child = mAdapter.getView(i, old, mContainer);
			if (child != old) {
				if (old != null) {
					mContainer.removeViewAt(i);
				}
				mContainer.addView(child, i);
			}
			final int position = i;
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.onItemClick(null, v, position, mAdapter.getItemId(position));
				}
			});
		}
		while (mContainer.getChildCount() > mAdapter.getCount()) {
			mContainer.removeViewAt(mAdapter.getCount());
		}
	}
}
