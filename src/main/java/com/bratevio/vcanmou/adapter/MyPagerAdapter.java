/*
 * Pages through ready-made views, adding each one to the ViewPager when it is needed and removing
 * it when dropped.
 */
package com.bratevio.vcanmou.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** 轮播图的页面适配器 */
public class MyPagerAdapter extends PagerAdapter {
	private List<? extends View> mList;

	public MyPagerAdapter(List<? extends View> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so destroyItem must remove it before it can be added
		// again.
		container.addView(mList.get(position));
		return mList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
