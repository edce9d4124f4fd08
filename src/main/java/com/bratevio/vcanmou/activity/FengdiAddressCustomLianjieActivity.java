/*
 * Edits one of three restaurant fields, chosen by the toIndex extra: 1 is an address, 2 is a link
 * name and address, and 3 is a booking phone. Each static starter puts toIndex and that mode's
 * extras, then opens the screen for a result. initData fills and shows the matching panel, and the
 * 保存 text in the title bar validates the input and returns it under a key specific to the mode.
 * For any other toIndex value, no panel visibility is changed and saving does nothing.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.utils.Utils;

/**
 * 自定义地址和链接
 * 
 * @filename: FengdiAddressCustomLianjieActivity.java
 */
public class FengdiAddressCustomLianjieActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Typed as this activity so the title listeners can call context.finish().
	 */
	private FengdiAddressCustomLianjieActivity context;
	private ImageView return_image;
	private TextView title_name;
	private TextView edit_text;
	
	private EditText address_edt;

	private EditText web_name_edt;
	private EditText web_address_edt;
	private LinearLayout lianjie_lly;
	private LinearLayout address_lly;
	
	private EditText phone_edt;
	private LinearLayout phone_lly;
	
	/**
	 * Mode number read from the intent in initData and checked again when saving.
	 */
	private int toIndex;
	
	private String address = "";
	
	private String webName = "";
	private String webAddress = "";
	private String p_phone = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_fengdi_adress_customlianjie);
		
		// initView must come before initData, which writes into the views. initTitle comes last
		// because it reads toIndex, which initData sets.
		initView();
		initData();
		initTitle();
		
		
	}
	
	
	private void initData(){
		
		// A missing extra falls back to 1, the address mode.
		toIndex = getIntent().getIntExtra("toIndex", 1);
		
		// Only the panel for the current mode is shown, and its fields are prefilled from the
		// extras.
		if(toIndex == 1){
			address = getIntent().getStringExtra("address");
			address_edt.setText(address);
			
			lianjie_lly.setVisibility(View.GONE);
			phone_lly.setVisibility(View.GONE);
			address_lly.setVisibility(View.VISIBLE);
		}else if(toIndex == 2){
			webName = getIntent().getStringExtra("webName");
			webAddress = getIntent().getStringExtra("webAddress");
			
			web_name_edt.setText(webName);
			web_address_edt.setText(webAddress);
			
			lianjie_lly.setVisibility(View.VISIBLE);
			phone_lly.setVisibility(View.GONE);
			address_lly.setVisibility(View.GONE);
		}else if(toIndex == 3){
			
			p_phone = getIntent().getStringExtra("p_phone");
			
			lianjie_lly.setVisibility(View.GONE);
			phone_lly.setVisibility(View.VISIBLE);
			address_lly.setVisibility(View.GONE);
			
			phone_edt.setText(p_phone);
		}
	}
	
	/**
	 * Callers pass toIndex 1 so initData reads the "address" extra.
	 */
	public static void addressActionStart(Context context, int requestCode, int toIndex, String address) {
		
		Intent intent = new Intent(context, FengdiAddressCustomLianjieActivity.class);
		intent.putExtra("toIndex", toIndex);
		intent.putExtra("address", address);
		((BaseActivity) context).startActivityForResult(intent, requestCode);
		
	}
	
	
	/**
	 * Callers pass toIndex 3 so initData reads "p_phone".
	 */
	public static void phoneActionStart(Context context, int requestCode, int toIndex, String p_phone) {
		
		Intent intent = new Intent(context, FengdiAddressCustomLianjieActivity.class);
		intent.putExtra("toIndex", toIndex);
		intent.putExtra("p_phone", p_phone);
		((BaseActivity) context).startActivityForResult(intent, requestCode);
		
	}
	
	/**
	 * Callers pass toIndex 2 so initData reads "webName" and "webAddress".
	 */
	public static void lianjieActionStart(Context context, int requestCode, int toIndex, String webName, String webAddress) {
		
		Intent intent = new Intent(context, FengdiAddressCustomLianjieActivity.class);
		intent.putExtra("toIndex", toIndex);
		intent.putExtra("webName", webName);
		intent.putExtra("webAddress", webAddress);
		((BaseActivity) context).startActivityForResult(intent, requestCode);
		
	}
	
	private void initTitle(){

		return_image = (ImageView) findViewById(R.id.return_image);
		return_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				context.finish();
			}
		});
		
		title_name = (TextView) findViewById(R.id.title_name);
		// Mode 3 keeps whatever title the layout provides.
		if(toIndex == 1){
			title_name.setText("餐厅导航");
		}else if(toIndex == 2){
			title_name.setText("自定义链接");
		}
		
		edit_text = (TextView) findViewById(R.id.edit_text);
		edit_text.setText("保存");
		edit_text.setTextColor(getResources().getColor(R.color.red));
		edit_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				/* 编辑地址 */
				if(toIndex == 1){
					String address_str = address_edt.getText().toString();
					// An empty field shows a toast and keeps the screen open, with no result set.
					if (TextUtils.isEmpty(address_str)) {
						Utils.toast(context, "餐厅地址不能为空");
						return;
					}
					
					Intent intent = new Intent();
					// The caller reads the edited address under "result_str".
					intent.putExtra("result_str", address_str);
					setResult(RESULT_OK, intent);
					finish();
				/* 编辑链接 */
				}else if(toIndex == 2) {
					String web_name_str = web_name_edt.getText().toString();
					String web_address_str = web_address_edt.getText().toString();
					// The name is checked first, so when both fields are empty only the name toast
					// appears.
					if (TextUtils.isEmpty(web_name_str)) {
						Utils.toast(context, "链接名称不能为空");
						return;
					} else if (TextUtils.isEmpty(web_address_str)) {
						Utils.toast(context, "链接地址不能为空");
						return;
					}
					
					Intent intent = new Intent();
					// Both link values are returned, under "p_web_name" and "p_web_address".
					intent.putExtra("p_web_name", web_name_str);
					intent.putExtra("p_web_address", web_address_str);
					setResult(RESULT_OK, intent);
					finish();
				/* 编辑电话 */
				}else if(toIndex == 3) {
					
					// This local shadows the field, so the returned value is the typed text, not
					// the one passed in.
					String p_phone = phone_edt.getText().toString();
					if (TextUtils.isEmpty(p_phone)) {
						Utils.toast(context, "预订电话不能为空");
						return;
					}
					
					Intent intent = new Intent();
					intent.putExtra("p_phone", p_phone);
					setResult(RESULT_OK, intent);
					finish();
				}
				
			}
		});
	}
	
	

	
	/* 初始化控件 */
	private void initView() {
		context = this;
		address_edt = (EditText) findViewById(R.id.address_edt);
		
		lianjie_lly = (LinearLayout) findViewById(R.id.lianjie_lly);
		web_name_edt = (EditText) findViewById(R.id.web_name_edt);
		web_address_edt = (EditText) findViewById(R.id.web_address_edt);
		
		address_lly = (LinearLayout) findViewById(R.id.address_lly);
		
		phone_lly = (LinearLayout) findViewById(R.id.phone_lly);
		phone_edt = (EditText) findViewById(R.id.phone_edt);
	}


	@Override
	public void onClick(View v) {
		
	}
	
}
