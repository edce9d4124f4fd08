/*
 * Mirrors the framework's user-visible hint into isVisible so subclasses can check it.
 */
package com.bratevio.vcanmou.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

	protected boolean isVisible = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
		} else {
			isVisible = false;
		}
	}
}
