/*
 * Lists the images passed in as URLs, each in an editable row with a name and a time, and returns
 * the adapter's name list to the caller. actionStart opens the screen for a result with request
 * code 4. initData builds one row per URL, and tapping complete puts the names under
 * "imageUrlItemList" and finishes.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.EditUpLoadImageListAdapter;
import com.bratevio.vcanmou.adapter.entity.EditUpLoadImageListItem;
import com.bratevio.vcanmou.utils.StringUtils;
import com.bratevio.vcanmou.utils.VcmDataTimeUtil;
import com.bratevio.vcanmou.view.CustomListView4ScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditUpLoadImageActivity extends BaseActivity implements View.OnClickListener {
	
	private Context context;

	private LinearLayout returnIv;
	private TextView wanChengTv;		// 完成
	
	private CustomListView4ScrollView  mListView;
	private EditUpLoadImageListAdapter  mAdapter;
	private List<EditUpLoadImageListItem> mList;
	private EditText get_focus_edt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_up_load_image);
		initView();
		initData();
		
	}
	
	private void initView(){
		
		context = this;
		returnIv = (LinearLayout) findViewById(R.id.return_image);
		returnIv.setOnClickListener(this);
		
		wanChengTv = (TextView) findViewById(R.id.complete);
		wanChengTv.setOnClickListener(this);
		
		mListView = (CustomListView4ScrollView) findViewById(R.id.my_list_view);
		
		get_focus_edt = (EditText) findViewById(R.id.get_focus_edt);
		
	}
	
	private void initData(){

		mAdapter = new EditUpLoadImageListAdapter(context, new ArrayList<>());
		mListView.setAdapter(mAdapter);
		
		Intent intent = getIntent();
		// The caller must supply this extra, as actionStart does; without it
		// getStringArrayListExtra returns null and list.size() throws.
		ArrayList<String> list = intent.getStringArrayListExtra("imageUrlList");
		mList = new ArrayList<EditUpLoadImageListItem>();
		for(int i = 0 ; i < list.size() ; i++) {
			EditUpLoadImageListItem item = new EditUpLoadImageListItem();
			item.setImageUrl(list.get(i));
			// The name comes from the last path segment: for "a/b/photo.png", temp ends with
			// "photo.png", which is then passed to StringUtils.deletetLastSubString with ".".
			String[] temp = list.get(i).split("/");
			String namePng = temp[temp.length - 1];
			
			String name = StringUtils.deletetLastSubString(".", namePng);
			
			// Every row gets the time at which the screen loaded, not a time taken from the image.
			item.setEditTime("" + VcmDataTimeUtil.getNowDate());
			item.setImageName(name);
			mList.add(item);
		}
		mAdapter.setData(mList);
	}
	
	public static void actionStart(Context context, ArrayList<String> imageUrlList) {
		Intent intent = new Intent(context, EditUpLoadImageActivity.class);
		intent.putExtra("imageUrlList", imageUrlList);
		((BaseActivity) context).startActivityForResult(intent, 4);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data ) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			
				case R.id.return_image:
					finish();
					break;
					
				case R.id.complete:
					
					// Focus is moved to get_focus_edt before the names are read, so whichever row
					// editor had focus loses it first.
					get_focus_edt.setFocusable(true);
					get_focus_edt.setFocusableInTouchMode(true);
					get_focus_edt.requestFocus();
					
					Intent datas = new Intent();
			        // The cast throws ClassCastException at runtime unless getNameList returns a
			        // Serializable object.
			        datas.putExtra("imageUrlItemList", (Serializable) mAdapter.getNameList());
			        setResult(RESULT_OK, datas);
			        finish();
					
					break;
					
			}
	}
	

}
