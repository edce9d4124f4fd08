/*
 * Inflates a fixed layout and holds no state, listeners or data loading, so everything shown comes
 * from the layout.
 */
package com.bratevio.vcanmou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratevio.vcanmou.R;

/**
 * 数据统计：无权限时显示的页面
 */
public class PosterMarketingDataNoPower extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_poster_marketing_data_no_power, container, false);
	}
}
