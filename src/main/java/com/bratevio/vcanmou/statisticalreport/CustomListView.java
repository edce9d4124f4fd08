/*
 * A ListView that keeps a reference to one header view, so callers can ask whether a touch event
 * lands inside that header on screen.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class CustomListView extends ListView {
	
	private static final String TAG = "CustomListView";
	
	private View mHeader;

	public CustomListView(Context context) {
		this(context, null);
	}
	
	public CustomListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The header is both stored and added, but only the latest one is kept for hit testing if this
	 * is called more than once.
	 */
	public void addListViewHeader(View header) {
		mHeader = header;
		addHeaderView(header);
	}
	
	/**
	 * Compares the event's raw screen coordinates with the header's screen bounds, edges included,
	 * and returns false when no header was set. Example: a header at top 200 with height 300 gives
	 * bottom 500, so raw Y 500 is inside and 501 is not.
	 */
	public boolean inRangeOfHeader(MotionEvent ev) {
		boolean inRange = false;
		if (mHeader != null) {
			int[] location = new int[2];
			mHeader.getLocationOnScreen(location);

			int left = location[0];
			int top = location[1];
			int right = left + mHeader.getWidth();
			int bottom = top + mHeader.getHeight();
			
			Log.i(TAG, "ev.getRawX() = " + ev.getRawX() + ", ev.getRawY() = " + ev.getRawY());
			Log.i(TAG, "left = " + left + ", top = " + top + ", right = " + right + ", bottom = " + bottom);
			
			if (ev.getRawX() < left || ev.getRawX() > right || ev.getRawY() < top || ev.getRawY() > bottom) {
				inRange = false;
			} else {
				inRange = true;
			}
		}
		return inRange;
	}
}
