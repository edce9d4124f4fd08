/*
 * Hosts the chart and the bind screen in the ab_content frame and shows one at a time. Each switch
 * hides every child it has created, then adds the wanted child on first use or shows it again. The
 * chart is shown on creation and again on every resume. After a successful bind, the login
 * fragment's callback switches back to the chart.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.statisticalreport.ChartFragment;

/**
 * Title: VCanmou Excerpt:通过绑定获取统计报表的首页
 */
public class AbReportHomeFragment extends Fragment implements View.OnClickListener {
	private final String TAG = AbReportHomeFragment.class.getSimpleName();

	private View root;
	private Context context;
	private FragmentManager mFragmentManager;
	private FragmentTransaction ft;
	private FrameLayout ab_content;
	private AbLoginRegFragment ablr;
	private ChartFragment chaF;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.fragment_statistical_report_home, container, false);

		initView();
		initData();

		return root;
	}

	private void initView() {
		context = getActivity();

		// Uses the activity's fragment manager, not a child manager, so the host must be a
		// BaseActivity.
		mFragmentManager = ((BaseActivity) context).getSupportFragmentManager();
		ab_content = (FrameLayout) root.findViewById(R.id.ab_content);
	}

	private void initData() {
		// 进入该fragment先加载图标查看情况。
		chaF();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("fragment", "onResume()");
		// onCreateView already added the chart, so this call finds chaF set and only shows it.
		chaF();
	}

	private void chaF() {
		// Each switch opens a fresh transaction because a committed one cannot be reused;
		// hindFragment relies on ft being assigned first.
		ft = mFragmentManager.beginTransaction();
		hindFragment();
		// Children are added once and then only hidden or shown, so their state survives switches.
		if (chaF == null) {
			chaF = new ChartFragment();
			ft.add(R.id.ab_content, chaF);
		} else {
			ft.show(chaF);
		}
		ft.commit();
	}
	private void loginR() {
		ft = mFragmentManager.beginTransaction();
		hindFragment();
		if (ablr == null) {
			ablr = new AbLoginRegFragment();
			// 实例化Fragment之后添加跳回报表界面
			ablr.setAbFinishCallback(new AbLoginRegFragment.AbFinishCallback() {
				@Override
				public void result() {
					chaF();
				}
			});
			ft.add(R.id.ab_content, ablr);
		} else {
			ft.show(ablr);
		}
		ft.commit();
	}

	private void hindFragment() {
		if (ablr != null) {
			ft.hide(ablr);
		}
		if (chaF != null) {
			ft.hide(chaF);
		}
	}

}
