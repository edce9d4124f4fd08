/*
 * Shows a plain list of employee positions and returns the tapped one as extra position_name with
 * RESULT_OK. The choices are copied once at creation from
 * RestaurantEmployeeAccoutListActivity.mEmployeePositionList.
 */
package com.bratevio.vcanmou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

import java.util.Arrays;

/**
 * 选择员工职位（店长 / 店员），返回 position_name
 */
public class EmployeePositionListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employee_position_list);
		findViewById(R.id.return_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_name)).setText("选择职位");
		// The end index of copyOfRange is exclusive, so 1 to 3 yields entries 1 and 2, and entry 0
		// is left out.
		final String[] positions = Arrays.copyOfRange(RestaurantEmployeeAccoutListActivity.mEmployeePositionList, 1, 3);
		ListView listView = (ListView) findViewById(R.id.position_list_lv);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, positions));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes the same copied array that the adapter shows.
				intent.putExtra("position_name", positions[position]);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
