/*
 * Sets up a list screen: onCreate inflates the layout, attaches a DCBTangShiOrderListAdapter built
 * on an empty list to the ListView, and makes the status and navigation bars translucent.
 */
package com.bratevio.vcanmou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.DCBTangShiOrderListAdapter;
import com.bratevio.vcanmou.adapter.entity.DCBTangShiOrderListItem;
import com.bratevio.vcanmou.model.DCBDishBase;

import java.util.ArrayList;
import java.util.List;

public class DCBTuiDanActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Assigned in initView, which must run before initTitleStyle casts it to Activity.
     */
    private Context context;
    private ListView order_list_view;
    private DCBTangShiOrderListAdapter mAdapter;
    private List<DCBTangShiOrderListItem> mList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcb_tuidan);
        initView();
        initData();
        initTitleStyle();
    }


    private void initView() {
        context = this;
        order_list_view = findViewById(R.id.order_list_view);
    }

    /**
     * Starts the screen with no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, DCBTuiDanActivity.class);
        context.startActivity(intent);
    }

    private void initData() {

        mList.clear();
        // Builds ten sample items; for i = 3 the arguments are "菜名3", 3000, 3, 9000 and "备注3".
        for (int i = 0; i < 10; i++) {
            DCBTangShiOrderListItem sda = new DCBTangShiOrderListItem("菜名" + i, i * 1000, i, i * 1000 * i, "备注" + i);
            mList.add(sda);
        }
        mAdapter = new DCBTangShiOrderListAdapter(context, new ArrayList<DCBDishBase>());
        order_list_view.setAdapter(mAdapter);

    }

    private void initTitleStyle() {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }


    @Override
    public void onClick(View v) {

    }


}
