/*
 * Displays a single PosterMarketingDataFragment inside the poster_tongji_data_content container.
 * onCreate sets the layout, takes the support fragment manager, then calls initData, which reuses
 * a fragment already in that container or adds a new one. actionStart is the static way to open
 * the screen.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.fragment.PosterMarketingDataFragment;

/**
 * Class description 商家统计数据页面
 */
public class PosterTongJiDataActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private FragmentManager mFragmentManager;
    private FragmentTransaction ft;
    private PosterMarketingDataFragment abHomeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_tongji_data);

        // Must be set before initData runs, since initData reads it.
        mFragmentManager = getSupportFragmentManager();
        initView();
        initData();
    }


    //统计页面入口
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PosterTongJiDataActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        context = PosterTongJiDataActivity.this;
    }

    private void initData() {
        // After the activity is recreated, the restored fragment is already in the container;
        // reusing it avoids stacking a second copy over the first.
        if (mFragmentManager.findFragmentById(R.id.poster_tongji_data_content) instanceof PosterMarketingDataFragment) {
            abHomeFragment = (PosterMarketingDataFragment) mFragmentManager.findFragmentById(R.id.poster_tongji_data_content);
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        abHomeFragment = new PosterMarketingDataFragment();
        transaction.add(R.id.poster_tongji_data_content, abHomeFragment);
        // commit schedules the add rather than running it at once, so the fragment attaches after
        // this method returns.
        transaction.commit();
    }

    @Override
    public void onClick(View view) {

    }
}
