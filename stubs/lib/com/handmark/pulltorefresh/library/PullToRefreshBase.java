// Stand-in for PullToRefreshBase of the handmark Android-PullToRefresh library (this app's fork).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);

		void onInitLastTime();
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView mHeader;
	private final T mRefreshableView;
	private final int mPullDistance;
	private OnRefreshListener<T> mListener;
	private OnRefreshListener2<T> mListener2;
	private CharSequence mLastUpdated = "";
	private boolean mRefreshing;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// A pull counts once it exceeds three touch slops and fires on release, with no header
		// following the finger; the library drags its header along and refreshes only when
		// released past the header's height.
		mPullDistance = 3 * ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new TextView(context);
		mHeader.setGravity(android.view.Gravity.CENTER);
		mHeader.setVisibility(GONE);
		addView(mHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		T view = createRefreshableView(context, attrs);
		view.setId(generateViewId());
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mRefreshableView = view;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Children declared in the layout go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView == null) {
			super.addView(child, index, params);
		} else {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		}
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener2 = listener;
	}

	/**
	 * Returns the view itself; the library returns an ILoadingLayout proxy over its loading
	 * layouts.
	 */
	public PullToRefreshBase<T> getLoadingLayoutProxy() {
		return this;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdated = label;
		showHeader();
	}

	public void setRefreshTime(String time) {
		setLastUpdatedLabel(time);
	}

	/** Does what a user's pull does: pull down (fromEnd false) or pull up (true) to refresh. */
	public void pull(boolean fromEnd) {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		showHeader();
		mHeader.setVisibility(VISIBLE);
		if (mListener2 != null) {
			if (fromEnd) {
				mListener2.onPullUpToRefresh(this);
			} else {
				mListener2.onPullDownToRefresh(this);
			}
		} else if (mListener != null) {
			mListener.onInitLastTime();
			mListener.onRefresh(this);
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		// The header is hidden at once, whereas the library scrolls it back out of sight.
		mHeader.setVisibility(GONE);
	}

	private void showHeader() {
		mHeader.setText(mLastUpdated.length() == 0 ? "正在刷新..." : "正在刷新...\n" + mLastUpdated);
	}

	protected boolean isReadyForPullStart() {
		return !mRefreshableView.canScrollVertically(-1);
	}

	private boolean isPulled(float dy) {
		return Math.abs(dy) > mPullDistance && (dy > 0 ? isReadyForPullStart()
				: mListener2 != null && !mRefreshableView.canScrollVertically(1));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && isPulled(event.getY() - mDownY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && isPulled(event.getY() - mDownY)) {
			pull(event.getY() < mDownY);
		}
		return true;
	}
}
