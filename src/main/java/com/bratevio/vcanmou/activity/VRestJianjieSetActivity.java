/*
 * Lets the user edit a restaurant introduction and returns it to the screen that opened it.
 * actionStart puts the current text under the "jianjie" extra and starts this screen for a result.
 * initData copies that text into the editor, and a watcher keeps a length/100 counter current
 * while the user types. The save button returns the edited text under the same key with RESULT_OK,
 * while the back arrow finishes without setting a result.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

/**
 * 餐厅简介设置页面
 *
 */
public class VRestJianjieSetActivity extends BaseActivity implements View.OnClickListener {
	
	private Context context;
	private TextView title_name;
	private TextView edit_text;
	private ImageView return_image;
	
	private EditText rest_jianjie;
	private TextView text_size;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_v_rest_jianjie);
        initTitle();
		initView();
		initData();
	}
	
	/**
	 * The cast means context must be a BaseActivity, and the edited text comes back to that
	 * activity's onActivityResult under requestCode.
	 */
	public static void actionStart(Context context, String restJianjie, int requestCode){
		Intent intent = new Intent(context, VRestJianjieSetActivity.class);
        intent.putExtra("jianjie", restJianjie);
        ((BaseActivity) context).startActivityForResult(intent, requestCode);
	}
	
	
	private void initView(){
		context = this;
		rest_jianjie = (EditText)findViewById(R.id.rest_jianjie);
		text_size = (TextView)findViewById(R.id.text_size);
		
		rest_jianjie.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Shows the current character count against 100, so 37 characters displays as
				// "37/100".
				text_size.setText(arg0.length()+"/100");
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
				
			}
		});
	}
	
	private void initTitle(){
		return_image = (ImageView) findViewById(R.id.return_image);
		return_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((BaseActivity) context).finish();
			}
		});

		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("餐厅简介");

		edit_text = (TextView) findViewById(R.id.edit_text);
		edit_text.setText("保存");
		edit_text.setTextColor(getResources().getColor(R.color.red));
		edit_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent1 = new Intent();
			    intent1.putExtra("jianjie", rest_jianjie.getText().toString());
			    setResult(RESULT_OK, intent1);
			    finish();
				
			}
		});
	}
	
	
	
	/**
	 * Must run after initView, which binds rest_jianjie and text_size; the setText call here also
	 * fires the watcher above.
	 */
	private void initData(){
		Intent intent = getIntent();
		String jianjie = intent.getStringExtra("jianjie");
		rest_jianjie.setText(jianjie);
		text_size.setText(jianjie.length()+"/100");
	}

	@Override
	public void onClick(View arg0) {
			
	}
}
