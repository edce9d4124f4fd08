/*
 * Activity that inflates the activity_dian_zhang_home layout, then applies the device-default
 * no-action-bar theme and stores itself as context. initData and onClick are empty, and no
 * listener is attached.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bratevio.vcanmou.R;

public class DianZhangHomeActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dian_zhang_home);
        setTheme(android.R.style.Theme_DeviceDefault_NoActionBar);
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
