/*
 * Shows the restaurant layout and keeps the activity as its own context; initData and onClick have
 * empty bodies, so the screen adds no behaviour beyond its layout.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bratevio.vcanmou.R;

public class VResttaurantHomeSetActivity extends BaseActivity implements View.OnClickListener {
	
	private Context context;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_v_restaurant);
		initView();
		initData();
	}
	
	
	private void initView(){
		context = this;
	}
	
	private void initData(){
		
	}


	@Override
	public void onClick(View v) {
			
	}
}
