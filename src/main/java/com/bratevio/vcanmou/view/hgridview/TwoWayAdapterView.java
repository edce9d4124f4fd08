/*
 * Base for sideways-scrolling adapter views that holds a single item-click listener for subclasses
 * to fire; it defines the listener type and its setter but builds no children.
 */
package com.bratevio.vcanmou.view.hgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/** A horizontally scrolling view of an adapter's items that reports clicks on them. */
public abstract class TwoWayAdapterView<T extends Adapter> extends HorizontalScrollView {
	/**
	 * Protected so subclasses can fire it; it stays null until set, so callers check it first.
	 */
	protected OnItemClickListener mOnItemClickListener;

	public TwoWayAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnItemClickListener {
		void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}
}
