/*
 * Pages through a fixed list of fragments. As a FragmentStatePagerAdapter it may destroy
 * off-screen fragments, keep only their saved state, and later call getItem for them again.
 */
package com.bratevio.vcanmou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/** 引导页/注册登录页的Fragment翻页适配器 */
public class GuidePageAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> mFList;

	public GuidePageAdapter(FragmentManager fm, List<Fragment> fList) {
		super(fm);
		// Kept by reference, so the list's size and order define the pages.
		mFList = fList;
	}

	@Override
	public Fragment getItem(int position) {
		return mFList.get(position);
	}

	@Override
	public int getCount() {
		return mFList.size();
	}
}
