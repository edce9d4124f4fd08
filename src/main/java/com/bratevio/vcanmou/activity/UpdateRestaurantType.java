/*
 * Screen that shows the restaurant-type layout and offers a call that sends a restaurant-info map
 * to the server, showing a loading dialog until the reply arrives and then toasting the server's
 * message.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.os.Bundle;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/***
 * 修改餐馆类型
 * 
 */
public class UpdateRestaurantType extends BaseActivity {

	private HashMap<String, Object> paramMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_restaurant_type);
		// Runs after setContentView so the layout's views already exist when initView and initData
		// run.
		initView();
		initData();
	}

	private void initView() {

	}

	private void initData() {

	}

	/**
	 * 总后台修改餐厅信息
	 */
	public void updateRestaurantInfo(final Context context, Map<String, Object> map) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// The context must be a BaseActivity, since it is cast to show and later dismiss the
		// dialog.
		HttpController.updateRestaurantInfo(context, map, new ResponseListener<BaseResponse>() {

			@Override
			public void onResult(BaseResponse response) {
				// Both branches toast retInfo, so code 0 and any other code look alike; the
				// empty-string prefix turns a null retInfo into the text "null".
				if (response.getRetCode() == 0) {
					Utils.toast(context, "" + response.getRetInfo());
				} else {
					Utils.toast(context, "" + response.getRetInfo());
				}
				((BaseActivity) context).dismissCustomDialog();

			}
		});
	}

}
