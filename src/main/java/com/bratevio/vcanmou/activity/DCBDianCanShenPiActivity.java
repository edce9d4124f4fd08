/*
 * Shows a list of approval entries, and tapping any of them opens DCBTuiDanActivity. onCreate
 * finds the list and attaches its item listener, fills it in initData, then sets up the title bar
 * with the right-hand action text hidden.
 */
package com.bratevio.vcanmou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.DCBDianCanShenPiListAdapter;
import com.bratevio.vcanmou.adapter.entity.DCBShenPiListItem;

import java.util.ArrayList;
import java.util.List;

public class DCBDianCanShenPiActivity extends BaseActivity implements OnClickListener {

    private Context context;

    private TextView  title_name, edit_text;
    private ImageView return_image;

    private ListView shenpi_list_view;

    private DCBDianCanShenPiListAdapter mAdapter;
    /**
     * Backing list handed to the adapter; initData refills it in place.
     */
    private List<DCBShenPiListItem>     mList = new ArrayList<DCBShenPiListItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcb_shenpi);
        initView();
        initData();
        initTitle();
    }

    private void initTitle() {
        return_image = (ImageView) findViewById(R.id.return_image);
        return_image.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                BaseActivity context = (BaseActivity) DCBDianCanShenPiActivity.this.context;
                context.finish();
            }
        });
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("授权");
        edit_text = (TextView) findViewById(R.id.edit_text);
        edit_text.setVisibility(View.GONE);
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, DCBDianCanShenPiActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        context = this;
        shenpi_list_view = (ListView) findViewById(R.id.shenpi_list_view);
        shenpi_list_view.setOnItemClickListener(new OnItemClickListener() {
            // The tapped position is ignored, so every row opens the same screen.
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                DCBTuiDanActivity.actionStart(context);
            }
        });
    }

    private void initData() {
        // The list is cleared first so that a repeat call does not duplicate rows; the three items
        // are built locally with no request, for example i = 1 passes "1", "退单1", "1dian" and an
        // empty string.
        mList.clear();
        for (int i = 0; i < 3; i++) {
            mList.add(new DCBShenPiListItem(i + "", "退单" + i, i + "dian", ""));
        }
        mAdapter = new DCBDianCanShenPiListAdapter(context, mList);
        shenpi_list_view.setAdapter(mAdapter);
    }

    private void initTitleStyle() {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
