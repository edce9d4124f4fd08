/*
 * Shows an income screen whose only content is a DianCanBaoHistoryOrderFragment, attached to the
 * my_income_content container once the layout is set and the fragment manager is fetched.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.fragment.DianCanBaoHistoryOrderFragment;

/**
 *我的收益
 */
public class YDEMyIncomeActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	
	private FragmentManager mFragmentManager;
	private FragmentTransaction ft;
	
	private DianCanBaoHistoryOrderFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yde_my_income);
		
		mFragmentManager=getSupportFragmentManager();
		
		initView();
		initData();
	}
	
	
	/**
	 * Launches this screen with a plain intent that carries no extras, so callers pass only a
	 * context.
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context,YDEMyIncomeActivity.class);
		context.startActivity(intent);
	}

	private void initView(){
		context=this;
	}
	
	private void initData(){
		// After a recreation such as a rotation, the fragment manager restores the fragment
		// already in the container. Reusing it here keeps a second copy from being stacked on top.
		fragment=(DianCanBaoHistoryOrderFragment)mFragmentManager.findFragmentById(R.id.my_income_content);
		if(fragment!=null){
			return;
		}
		FragmentTransaction ft=mFragmentManager.beginTransaction();
    	fragment=new DianCanBaoHistoryOrderFragment();
        ft.add(R.id.my_income_content, fragment);
        ft.commit();
	}
	

	@Override
	public void onClick(View view) {
		
	}
}
