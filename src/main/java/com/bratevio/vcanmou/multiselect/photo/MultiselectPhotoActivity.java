/*
 * Lists every image path from the external MediaStore, newest first, in a grid where each tap
 * toggles that path in or out of the chosen list. Pressing complete returns the chosen paths to
 * the caller under the extra imageUrlList with RESULT_OK; the return button just closes the
 * screen.
 */
package com.bratevio.vcanmou.multiselect.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;

import java.util.ArrayList;

/** 从手机图片中选择多张，返回本地路径列表 imageUrlList */
public class MultiselectPhotoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Paths in the order they were tapped; the result keeps that order, not the grid's.
	 */
	private ArrayList<String> mChosenList = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multiselect_photo);
		findViewById(R.id.return_image).setOnClickListener(this);
		findViewById(R.id.complete).setOnClickListener(this);
		ArrayList<String> photoList = new ArrayList<String>();
		// Runs on the main thread during onCreate and reads only the DATA column; the null
		// selection returns every row, sorted by DATE_ADDED descending.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		// query may return null, and the grid is then simply empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				photoList.add(cursor.getString(0));
			}
			cursor.close();
		}
		// Resource id 0 is passed because getView below inflates its own layout, so the default
		// getView that would use that id is never reached.
		mAdapter = new ArrayAdapter<String>(this, 0, photoList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.my_material_file_grid_item, parent, false);
				}
				ImageLoader.getInstance().displayImage("file://" + getItem(position),
						(ImageView) convertView.findViewById(R.id.my_material_file_image));
				((ImageView) convertView.findViewById(R.id.is_selected)).setImageResource(mChosenList.contains(getItem(position))
						? R.drawable.cutom_folder_selected : R.drawable.cutom_folder_no_selected);
				return convertView;
			}
		};
		GridView gridView = (GridView) findViewById(R.id.photo_grid);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = mAdapter.getItem(position);
				// remove returns true only if the path was already chosen, so this one test both
				// deselects and, failing that, selects: taps on A, B, A leave [B].
				if (!mChosenList.remove(path)) {
					mChosenList.add(path);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complete:
			Intent data = new Intent();
			data.putStringArrayListExtra("imageUrlList", mChosenList);
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.return_image:
			// Finishing without setResult gives the caller RESULT_CANCELED.
			finish();
			break;
		}
	}
}
