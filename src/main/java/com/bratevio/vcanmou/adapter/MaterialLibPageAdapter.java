/*
 * Serves fragments from a list to a ViewPager. As a FragmentPagerAdapter it keeps created
 * fragments in the FragmentManager and detaches off-screen pages rather than destroying them.
 */
package com.bratevio.vcanmou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of a ViewPager, one fragment each. */
public class MaterialLibPageAdapter extends FragmentPagerAdapter {
	private List<Fragment> mList;

	public MaterialLibPageAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		// Kept by reference; getCount and getItem both follow its current contents.
		mList = list;
	}

	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}
}
