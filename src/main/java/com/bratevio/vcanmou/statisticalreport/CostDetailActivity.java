/*
 * Loads one cost record by the integer id in the launching intent and shows its date, type, amount
 * and remark. The request is sent in onResume, so the fields refresh each time the screen returns
 * to the front, including after coming back from CostAddActivity. The modify button opens that
 * screen with the last loaded record, and leaving by back reports RESULT_OK to the caller.
 */
package com.bratevio.vcanmou.statisticalreport;

import com.bratevio.vcanmou.activity.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

public class CostDetailActivity extends BaseActivity implements View.OnClickListener {
	public static final int REQUEST_CODE = 0x101;
	
	/**
	 * -1 means no id was given, and onCreate then finishes the screen.
	 */
	private int mCostId = -1;
	
	private TextView mTvDate;
	private TextView mTvType;
	private TextView mTvExpense;
	private TextView mTvRemark;
	
	/**
	 * Null until the first successful load; the modify button passes this object on.
	 */
	private CostDetail mCostDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_cost_detail);
		
		mCostId = getIntent().getIntExtra("cost_id", -1);
		if(mCostId == -1) {
			finish();
		} else {
			findViewById(R.id.iv_back).setOnClickListener(this);
			findViewById(R.id.tv_modify).setOnClickListener(this);
			
			mTvDate = (TextView) findViewById(R.id.tv_date);
			mTvType = (TextView) findViewById(R.id.tv_type);
			mTvExpense = (TextView) findViewById(R.id.tv_expense);
			mTvRemark = (TextView) findViewById(R.id.tv_remark);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		showCustomDialog(R.string.loading);
		HttpRequestController.getCostDetail(this, mCostId, 
				new HttpResponseListener<ApiCostDetail.ApiCostDetailResponse>() {
					
			@Override
			public void onResult(ApiCostDetail.ApiCostDetailResponse resp) {
				// The dialog closes before the result is checked, so it goes away on both success
				// and error.
				dismissCustomDialog();
				
				// A return code of 0 means success; any other code shows the server's message as a
				// toast.
				if(resp.getRetCode() == 0) {
					inflateData(resp.costDetail);
				} else {
					Utils.toast(CostDetailActivity.this, resp.getRetInfo());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.iv_back:
			onBackPressed();
			break;
			
		case R.id.tv_modify:
			Intent i = new Intent(this, CostAddActivity.class);
			i.putExtra("cost_detail", mCostDetail);
			startActivity(i);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Set before super.onBackPressed finishes the activity, so the result reaches the caller's
		// onActivityResult.
		setResult(RESULT_OK);
		
		super.onBackPressed();
	}
	
	private void inflateData(CostDetail costDetail) {
		// A null detail leaves the views and mCostDetail unchanged.
		if(costDetail != null) {
			mCostDetail = costDetail;
			mTvDate.setText(costDetail.date);
			mTvType.setText(costDetail.type);
			mTvExpense.setText(getString(R.string.format_yuan, NumUtil.formatToTwoDecimal(costDetail.sum)));
			mTvRemark.setText(costDetail.remark);
		}
	}
}
