/*
 * Shows the WeChat login choices and keeps the wxData string passed in by whichever screen started
 * it. Close finishes the screen. "Add restaurant" opens YDERegRestOneActivity without extras.
 * "Bind WeChat" hands wxData to BindWxActivity.actionStart.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

/**
 * 进行微信登录授权
 */
public class YDEWxLoginActivity extends BaseActivity implements View.OnClickListener {

    private Context context;//上下文

    private TextView bind_wx_tv;//绑定微信
    private TextView add_rest_tv;//我要添加餐厅
    private ImageView close_iv;//关闭
    private String wxData = "";//微信端传来的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yde_wx_login);
        initView();
        initData();
    }

    /**
     * 初始化View对象
     */
    private void initView() {

        context = this;

        add_rest_tv = (TextView) findViewById(R.id.add_rest_tv);
        add_rest_tv.setOnClickListener(this);

        bind_wx_tv = (TextView) findViewById(R.id.bind_wx_tv);
        bind_wx_tv.setOnClickListener(this);

        close_iv = (ImageView) findViewById(R.id.close_iv);
        close_iv.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // If the extra is absent this becomes null, replacing the "" default.
        wxData = getIntent().getStringExtra("wxData");
    }

    /**
     * Context is cast to BaseActivity to start the screen, so callers must pass a BaseActivity;
     * the extra key matches initData.
     */
    public static void actionStart(Context context, String wxData) {
        Intent intent = new Intent(context, YDEWxLoginActivity.class);
        intent.putExtra("wxData", wxData);
        ((BaseActivity) context).startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv://关闭
                finish();
                break;

            case R.id.add_rest_tv://我要添加餐厅
                // This screen is not finished here, so it stays on the back stack behind the
                // registration flow.
                Intent intent = new Intent(context, YDERegRestOneActivity.class);
                startActivity(intent);
                break;

            case R.id.bind_wx_tv://绑定微信
                // The stored wxData is forwarded unchanged.
                BindWxActivity.actionStart(context, wxData);
                break;
        }
    }

}
