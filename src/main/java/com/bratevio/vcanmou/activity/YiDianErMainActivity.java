/*
 * Acts as a test menu of entry points into the app's screens. Each button registered in initView
 * opens one activity through an explicit Intent that carries no data. Only the six buttons with
 * listeners reach onClick, and any other view id falls through the switch without effect.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bratevio.vcanmou.R;

/**
 *
 * 测试一点二所有入口
 */
public class YiDianErMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each button id maps to one case in onClick, so a new entry needs a field, a findViewById
     * with listener in initView, and a matching case.
     */
    private Button yi_dian_yi_btn, v_rest_btn, new_log_reg_btn, diancan_bao_btn, yde_home_btn,store_mannger_data_btn;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yidianer_main);
        initView();
    }

    private void initView() {
        // Stored so the intents in onClick can use this activity as their source.
        context = this;
        v_rest_btn = (Button) findViewById(R.id.v_rest_btn);
        v_rest_btn.setOnClickListener(this);
        yi_dian_yi_btn = (Button) findViewById(R.id.yi_dian_yi_btn);
        yi_dian_yi_btn.setOnClickListener(this);
        new_log_reg_btn = (Button) findViewById(R.id.new_log_reg_btn);
        new_log_reg_btn.setOnClickListener(this);
        diancan_bao_btn = (Button) findViewById(R.id.diancan_bao_btn);
        diancan_bao_btn.setOnClickListener(this);
        yde_home_btn = (Button) findViewById(R.id.yde_home_btn);
        yde_home_btn.setOnClickListener(this);
        store_mannger_data_btn = (Button) findViewById(R.id.store_mannger_data_btn);
        store_mannger_data_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No extras are added and no result is requested, and because this screen is not finished
        // it stays on the back stack, so back returns here.
        switch (v.getId()) {
            case R.id.yi_dian_yi_btn:
                Intent intentl = new Intent(context, LoadingActivity.class);
                startActivity(intentl);
                break;
            case R.id.v_rest_btn:
                Intent intent = new Intent(context, VResttaurantHomeSetActivity.class);
                startActivity(intent);
                break;
            case R.id.new_log_reg_btn:
                Intent intent2 = new Intent(context, YDEGuideActivity.class);
                startActivity(intent2);
                break;
            case R.id.diancan_bao_btn:
                Intent intent3 = new Intent(context, DianCanBaoHomeActivity.class);
                startActivity(intent3);
                break;
            case R.id.yde_home_btn:
                Intent intent4 = new Intent(context, YDEHomeActivity.class);
                startActivity(intent4);
                break;
            case R.id.store_mannger_data_btn:
                Intent intent5 = new Intent(context, DianZhangHomeActivity.class);
                startActivity(intent5);
                break;

        }
    }
}
