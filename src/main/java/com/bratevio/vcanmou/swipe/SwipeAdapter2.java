/*
 * List adapter for rows containing a SwipeLayout, with at most one row open at a time. getView
 * reuses or creates a row and attaches one OpenMemory listener to each SwipeLayout. That listener
 * records which layout and position are open and closes the previous row when another opens.
 * closeItem uses that record to close a given position.
 */
package com.bratevio.vcanmou.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** Adapter for rows holding a SwipeLayout: builds a row once, fills it on each use, keeps one row open. */
public abstract class SwipeAdapter2 extends BaseAdapter {
	/**
	 * The open SwipeLayout and its position, shared by every row's listener.
	 */
	private SwipeLayout mOpenLayout;
	private int mOpenPosition = -1;

	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView == null ? generateView(position, parent) : convertView;
		// The resource id both finds the SwipeLayout and keys its tag, so a subclass must return
		// the same id for a given row layout.
		int id = getSwipeLayoutResourceId(position);
		SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(id);
		OpenMemory memory = (OpenMemory) swipeLayout.getTag(id);
		if (memory == null) {
			memory = new OpenMemory();
			swipeLayout.addSwipeListener(memory);
			swipeLayout.setTag(id, memory);
		} else if (memory.position != position) {
			swipeLayout.close();
		}
		// Updated on every bind, so the listener reports the row's current position.
		memory.position = position;
		fillValues(position, v);
		return v;
	}

	public void closeItem(int position) {
		// Acts only while a row is open and that row is the given position.
		if (mOpenLayout != null && position == mOpenPosition) {
			mOpenLayout.close();
		}
	}

	private class OpenMemory implements SwipeLayout.SwipeListener {
		int position;

		@Override
		public void onOpen(SwipeLayout layout) {
			// Closing the previous layout before recording the new one keeps at most one row open.
			if (mOpenLayout != null && mOpenLayout != layout) {
				mOpenLayout.close();
			}
			mOpenLayout = layout;
			mOpenPosition = position;
		}

		@Override
		public void onClose(SwipeLayout layout) {
			// Clears only the layout, not the position; closeItem's null check makes the stale
			// position harmless.
			if (layout == mOpenLayout) {
				mOpenLayout = null;
			}
		}

		@Override
		public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
		}

		@Override
		public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
		}
	}
}
