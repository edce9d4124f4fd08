/*
 * Fragment pager adapter base that supplies the header hooks CustomViewPager calls: scrollTo
 * receives vertical drag deltas, and inRangeOfHeader decides interception on touch-down.
 */
package com.handmark.pulltorefresh.library.internal;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MotionEvent;

public abstract class PullToRefreshPagerAdapter extends FragmentStatePagerAdapter {

	public PullToRefreshPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}
	
	public abstract void scrollTo(int dy);
	
	public abstract boolean inRangeOfHeader(MotionEvent event);
	
	public abstract boolean isReadyForPullStart();
}
