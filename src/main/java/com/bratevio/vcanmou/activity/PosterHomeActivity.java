/*
 * Hosts a single PosterHomePageFragment in the poster_home_content container and passes it the
 * home index from the launching intent's "index" extra, defaulting to 1. When the activity is
 * recreated, it reuses the fragment the manager already holds instead of adding another.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.fragment.PosterHomePageFragment;

public class PosterHomeActivity extends BaseActivity implements View.OnClickListener {
	private FragmentTransaction ft;
	private FragmentManager mFragmentManager;
	private int index = 1;
	private Context context;
	private PosterHomePageFragment posterHomeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poster_home);
		mFragmentManager = getSupportFragmentManager();
		initView();
		initData();
	}

	/**
	 * Writes the same "index" key that initData reads back.
	 */
	public static void actionStart(Context context, int index) {
		Intent intent = new Intent(context, PosterHomeActivity.class);
		intent.putExtra("index",index);
		context.startActivity(intent);
	}

	private void initView() {
		context = this;

	}

	private void initData() {
		index = getIntent().getIntExtra("index", 1);
		// After recreation the manager has already restored the earlier fragment, so adding again
		// would stack a duplicate in the container.
		Fragment existing = mFragmentManager.findFragmentById(R.id.poster_home_content);
		if (existing instanceof PosterHomePageFragment) {
			posterHomeFragment = (PosterHomePageFragment) existing;
			posterHomeFragment.setHomeToIndex(index);
			return;
		}
		ft = mFragmentManager.beginTransaction();
		posterHomeFragment = new PosterHomePageFragment();
		// The index is set before the commit, so the fragment has it when it attaches.
		posterHomeFragment.setHomeToIndex(index);
		ft.add(R.id.poster_home_content, posterHomeFragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
	}
}
