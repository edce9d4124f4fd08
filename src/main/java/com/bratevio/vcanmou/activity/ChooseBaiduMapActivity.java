package com.bratevio.vcanmou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

/**
 * 选择餐厅位置。百度地图服务在此不可用：本页为替身，只让手动输入地址，点“确定”返回 address
 */
public class ChooseBaiduMapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_baidu_map);
		findViewById(R.id.return_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_name)).setText("餐厅位置");
		final EditText address_edt = (EditText) findViewById(R.id.address_edt);
		TextView edit_text = (TextView) findViewById(R.id.edit_text);
		edit_text.setText("确定");
		edit_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("address", address_edt.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
