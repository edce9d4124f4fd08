/*
 * Activity that inflates the activity_diancan_bao_home layout and stores itself as context.
 * initData and onClick are empty, and no view is given a click listener.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bratevio.vcanmou.R;

public class DianCanBaoHomeActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diancan_bao_home);
        initView();
        initData();
    }

    private void initView() {
        context = this;
    }

    private void initData() {

    }

    @Override
    public void onClick(final View v) {
    }

}
