package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.EmployeeImageFloderListAdapter;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiMaterialLibGetByTab;
import com.bratevio.vcanmou.net.api.ApiMaterialsMoveImage;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.MaterialsInfo;
import com.bratevio.vcanmou.utils.Utils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 把选中的图片移动到某个员工的素材库：列出员工目录，点击即移动 */
public class MoveRestaurantEmployeeMaterialLibActivity extends BaseActivity {
	private EmployeeImageFloderListAdapter mAdapter;
	private List<String> mList = new ArrayList<String>();
	private String employeeRoot;

	public static void actionStart(Context context, String sourcePath, String imageListName, String folderName) {
		Intent intent = new Intent(context, MoveRestaurantEmployeeMaterialLibActivity.class);
		intent.putExtra("dirPath", sourcePath);
		intent.putExtra("imageListName", imageListName);
		intent.putExtra("titleName", folderName);
		((BaseActivity) context).startActivityForResult(intent, MaterialMoveTargetActivity.MOVE_YUANGONG_RESULT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restarurant_employee_material_lib);
		final Context context = this;
		String titleName = getIntent().getStringExtra("titleName");
		employeeRoot = MaterialsInfo.getMaterials_currentUrl(context) + titleName;
		((TextView) findViewById(R.id.title_name)).setText(titleName);
		findViewById(R.id.return_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAdapter = new EmployeeImageFloderListAdapter(context, mList);
		ListView listView = (ListView) findViewById(R.id.restaurant_material_lib_image_grid);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				materialsMoveImage(context, getIntent().getStringExtra("dirPath"), getIntent().getStringExtra("imageListName"),
						employeeRoot + "/" + mList.get(position));
			}
		});
		Hashtable<String, String> mTable = new Hashtable<String, String>();
		mTable.put("MC_Id", LoginInfo.getMc_id(context));
		mTable.put("IsAdmin", "true");
		mTable.put("dirPath", employeeRoot);
		materialLibGetByTab(context, mTable);
	}

	// 获取员工目录
	private void materialLibGetByTab(final Context context, Hashtable<String, String> mTable) {
		showCustomDialog(R.string.loading);
		HttpRequestController.materialLibGetByTab(context, mTable, new HttpResponseListener<ApiMaterialLibGetByTab.ApiMaterialLibGetByTabResponse>() {
			@Override
			public void onResult(ApiMaterialLibGetByTab.ApiMaterialLibGetByTabResponse response) {
				dismissCustomDialog();
				if (response.getRetCode() != 0) {
					Utils.toast(context, "" + response.getRetInfo());
					return;
				}
				try {
					JSONArray dirs = new JSONObject(response.getContent()).getJSONObject("Data").getJSONArray("Dirs");
					for (int i = 0; i < dirs.length(); i++) {
						mList.add(dirs.getString(i));
					}
					mAdapter.setData(mList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void materialsMoveImage(final Context context, String sourcePath, String images, String destPath) {
		showCustomDialog(R.string.loading);
		HttpRequestController.materialsMoveImage(context, sourcePath, images, destPath, new HttpResponseListener<ApiMaterialsMoveImage.ApiMaterialsMoveImageResponse>() {
			@Override
			public void onResult(ApiMaterialsMoveImage.ApiMaterialsMoveImageResponse response) {
				dismissCustomDialog();
				if (response.getRetCode() == 0) {
					Utils.toast(context, "移动成功");
					setResult(RESULT_OK);
					finish();
				} else {
					Utils.toast(context, "" + response.getRetInfo());
				}
			}
		});
	}
}
