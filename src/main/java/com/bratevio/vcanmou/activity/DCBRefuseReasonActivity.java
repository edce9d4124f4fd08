/*
 * Lets the user edit a remark and returns it to the calling screen. actionStart opens this screen
 * for a result and passes the current text in the remarkD extra, initData copies that text into
 * the edit box, and the done button sends the edited text back under the remarks key with
 * RESULT_OK.
 */
package com.bratevio.vcanmou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

public class DCBRefuseReasonActivity extends BaseActivity implements OnClickListener {

    private Context context;

    private TextView  title_name, edit_text;
    private ImageView return_image;

    private EditText remarks_text;
    private String   remarkD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refuse_reason);
        // initView must run first, because initData writes into remarks_text.
        initView();
        initData();
        initTitle();
    }

    private void initView() {
        context = this;

        remarks_text = (EditText) findViewById(R.id.remarks_text);
    }

    private void initTitle() {
        return_image = (ImageView) findViewById(R.id.return_image);
        return_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
            }
        });
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("编辑备注");
        edit_text = (TextView) findViewById(R.id.edit_text);
        edit_text.setText("完成");
        edit_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("remarks", remarks_text.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initData() {
        remarks_text.setText(getIntent().getStringExtra("remarkD"));

    }

    /**
     * context must be a BaseActivity, since it is cast in order to start this screen for a result;
     * code is the request code that the caller's onActivityResult will receive.
     */
    public static void actionStart(Context context,String remarkD,int code) {
        Intent intent = new Intent(context, DCBRefuseReasonActivity.class);
        intent.putExtra("remarkD",remarkD);
        ((BaseActivity) context).startActivityForResult(intent,code);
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
