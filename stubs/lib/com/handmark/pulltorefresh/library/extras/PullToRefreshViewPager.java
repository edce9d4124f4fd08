// Stand-in for extras.PullToRefreshViewPager of the handmark Android-PullToRefresh library.
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.PullToRefreshPagerAdapter;

public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

	public PullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
		return new CustomViewPager(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		PagerAdapter adapter = getRefreshableView().getAdapter();
		// Ready unless the adapter says otherwise; the library instead requires the pager to be
		// showing its first page.
		return !(adapter instanceof PullToRefreshPagerAdapter) || ((PullToRefreshPagerAdapter) adapter).isReadyForPullStart();
	}
}
