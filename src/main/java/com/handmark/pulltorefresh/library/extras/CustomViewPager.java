/*
 * ViewPager that can pass vertical drags to its adapter instead of paging. With mCanHeaderScroll
 * off it defers fully to ViewPager. With it on, interception on ACTION_DOWN depends on whether the
 * touch lands in the adapter's header area. The touch handler then locks the gesture to one
 * direction once movement passes the touch slop. Vertical moves are sent as deltas to
 * PullToRefreshPagerAdapter.scrollTo, and the lock clears on up or cancel. Both handlers share the
 * last-touch coordinates.
 */
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.handmark.pulltorefresh.library.internal.PullToRefreshPagerAdapter;

public class CustomViewPager extends ViewPager {
	/**
	 * A gesture stays IDLE until a move passes the slop. It then stays HORIZONTAL or VERTICAL
	 * until up or cancel.
	 */
	private static final int SCROLL_STATE_IDLE = -1;
	private static final int SCROLL_STATE_HORIZONTAL = 0;
	private static final int SCROLL_STATE_VERTICAL = 1;
	/**
	 * Minimum travel in pixels, from ViewConfiguration, before a move counts as a drag in one
	 * direction.
	 */
	private int mTouchSlop;
	private int mLastTouchX;
	private int mLastTouchY;
	private boolean mCanHeaderScroll = false;
	private int mScrollState = SCROLL_STATE_IDLE;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		final ViewConfiguration touchSlop = ViewConfiguration.get(context);
        mTouchSlop = touchSlop.getScaledTouchSlop();
	}

	public CustomViewPager(Context context) {
		this(context, null);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		boolean handled = true;

		if (!mCanHeaderScroll) {
			handled = super.onTouchEvent(event);
		} else {
			int c_x = (int) event.getX();
			int c_y = (int) event.getY();
			int action = event.getAction();
			// Reset happens before the switch, so an up or cancel always ends the direction lock
			// even though it then goes to ViewPager.
			if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
				mScrollState = SCROLL_STATE_IDLE;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastTouchX = c_x;
				mLastTouchY = c_y;
				break;
			case MotionEvent.ACTION_MOVE:
				Log.i("sample_dev", "onTouchEvent ------> MotionEvent.ACTION_MOVE");
				switch (mScrollState) {
				case SCROLL_STATE_IDLE:
					// While idle the last position is not updated, so deltas are measured from the
					// down point. With a slop of 8, a move from (100,200) to (104,230) gives
					// deltaY 30 and deltaX 4, so the gesture locks vertical.
					if (isVerticalScroll(event)) {
						mScrollState = SCROLL_STATE_VERTICAL;
					} else if (isHorizontalScroll(event)) {
						mScrollState = SCROLL_STATE_HORIZONTAL;
					}
					break;
				case SCROLL_STATE_VERTICAL:
					PagerAdapter adapter = getAdapter();
					if (adapter != null && (adapter instanceof PullToRefreshPagerAdapter)) {
						PullToRefreshPagerAdapter pullToRefreshPagerAdapter = (PullToRefreshPagerAdapter) adapter;
						// The delta is previous minus current, so a finger moving up 10 pixels
						// passes +10. The stored position is then updated so each call gets only
						// the step since the last move.
						pullToRefreshPagerAdapter.scrollTo(mLastTouchY - c_y);
					}
					mLastTouchX = c_x;
					mLastTouchY = c_y;
					// The move is consumed without calling ViewPager, so a vertical gesture never
					// pages.
					return handled;
				}
				break;
			}
			// Down, idle and horizontal moves, and up or cancel all reach normal ViewPager
			// handling.
			handled = super.onTouchEvent(event);
		}

		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean handled = false;

		if (!mCanHeaderScroll) {
			handled = super.onInterceptTouchEvent(event);
		} else {
			int c_x = (int) event.getX();
			int c_y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastTouchX = c_x;
				mLastTouchY = c_y;
				// 手势在Header外则由CustomViewPager拦截，在Header内则不拦截。
				PagerAdapter adapter = getAdapter();
				if (adapter != null && (adapter instanceof PullToRefreshPagerAdapter)) {
					PullToRefreshPagerAdapter pullToRefreshPagerAdapter = (PullToRefreshPagerAdapter) adapter;
					// A touch inside the header returns false, leaving the gesture to the
					// children. Adapters of another type fall through to ViewPager's own decision.
					return !pullToRefreshPagerAdapter.inRangeOfHeader(event);
				}
				break;
			}

			handled = super.onInterceptTouchEvent(event);
		}

		return handled;
	}

	private boolean isVerticalScroll(MotionEvent event) {
		boolean isVerticalScroll = false;

		final int c_x = (int) event.getX();
		final int c_y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int deltaX = c_x - mLastTouchX;
			int deltaY = c_y - mLastTouchY;

			// Vertical needs the Y travel to pass the slop and to exceed the X travel. Equal X and
			// Y travel matches neither check, so the state stays idle.
			if (Math.abs(deltaY) > mTouchSlop && Math.abs(deltaY) > Math.abs(deltaX)) {
				isVerticalScroll = true;
			}
			break;
		}
		return isVerticalScroll;
	}

	private boolean isHorizontalScroll(MotionEvent event) {
		boolean isHorizontalScroll = false;

		final int c_x = (int) event.getX();
		final int c_y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int deltaX = c_x - mLastTouchX;
			int deltaY = c_y - mLastTouchY;

			if (Math.abs(deltaX) > mTouchSlop && Math.abs(deltaX) > Math.abs(deltaY)) {
				isHorizontalScroll = true;
			}
			break;
		}
		return isHorizontalScroll;
	}

	public void setCanHeaderScroll(boolean canHeaderScroll) {
		this.mCanHeaderScroll = canHeaderScroll;
	}
}
