/*
 * Landing screen with two entries, one opening restaurant registration and one opening login. Back
 * needs two presses to leave: the first shows a hint, the second closes every activity held by
 * ActivityCollector.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.utils.ActivityCollector;
import com.bratevio.vcanmou.utils.Utils;

/**
 * （引导页）
 */
public class YDEGuideActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	
	private RelativeLayout  guide_bg_rl;
	//微餐谋 logo
	private ImageView  vcm_miaoshu_logo_iv;
	private ImageView  vcm_text_logo_iv;
	
	private TextView  login_tv;
	private TextView  add_rest_tv;
	
	/**
	 * Cleared by the first back press and never set again, so any later back press closes all
	 * activities.
	 */
	private boolean isExitFirst=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yde_guide);
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void initView(){
		context=this;
		
		guide_bg_rl=(RelativeLayout)findViewById(R.id.guide_bg_rl);
		vcm_miaoshu_logo_iv=(ImageView)findViewById(R.id.vcm_miaoshu_logo_iv);
		vcm_text_logo_iv=(ImageView)findViewById(R.id.vcm_text_logo_iv);
		
		add_rest_tv=(TextView)findViewById(R.id.add_rest_tv);
		add_rest_tv.setOnClickListener(this);
		
		login_tv=(TextView)findViewById(R.id.login_tv);
		login_tv.setOnClickListener(this);
	}
	
	private void initData(){
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	public void onClick(View view) {
		
		// Each button starts its target activity without finishing this one, so returning comes
		// back here.
		switch (view.getId()) {
		case R.id.add_rest_tv:
			Intent intent=new Intent(context,YDERegRestOneActivity.class);
			startActivity(intent);
			
			break;
		case R.id.login_tv:
			Intent intent2=new Intent(context,YDELoginActivity.class);
			startActivity(intent2);
			
			break;

		default:
			break;
		}
	}
	
	
    @Override
    public void onBackPressed() {
    	// The first press only warns; the app exits on a later press.
    	if (isExitFirst == true) {
    		Utils.toast(context,"再次返回退出微餐谋");
    		isExitFirst=false;
		}else {
			ActivityCollector.removeAllActivity();
		}
    	
	 }
	
	
	
}
