/*
 * Edits a poster's description. actionStart passes the poster id and current text and casts its
 * context to BaseActivity to start this for a result. Confirming sends P_ID and P_Description
 * through updatePoster, and only a successful reply returns the text with RESULT_OK. The back
 * button closes without a result.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiUpdatePoster;
import com.bratevio.vcanmou.utils.Utils;

import java.util.Hashtable;

/** 海报描述：保存到服务器，再把描述 P_Description 返回给海报设置页 */
public class PageSetDetailedActivity extends BaseActivity implements View.OnClickListener {
	private EditText mDescriptionEdt;

	public static void actionStart(Context context, String p_id, String description, int requestCode) {
		Intent intent = new Intent(context, PageSetDetailedActivity.class);
		intent.putExtra("p_id", p_id);
		intent.putExtra("P_Description", description);
		((BaseActivity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_set_detailed);
		mDescriptionEdt = (EditText) findViewById(R.id.miaoshu_edt);
		// Prefilled with the current text, so confirming without changes resends the same
		// description.
		mDescriptionEdt.setText(getIntent().getStringExtra("P_Description"));
		findViewById(R.id.return_image).setOnClickListener(this);
		findViewById(R.id.edit_text).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_image:
			finish();
			break;
		case R.id.edit_text:
			// Captured as final so the reply handler returns exactly the text that was sent.
			final String description = mDescriptionEdt.getText().toString();
			Hashtable<String, String> mTable = new Hashtable<String, String>();
			mTable.put("P_ID", getIntent().getStringExtra("p_id"));
			mTable.put("P_Description", description);
			showCustomDialog(R.string.loading);
			HttpRequestController.updatePoster(this, mTable, new HttpResponseListener<ApiUpdatePoster.ApiUpdatePosterResponse>() {
				@Override
				public void onResult(ApiUpdatePoster.ApiUpdatePosterResponse response) {
					dismissCustomDialog();
					if (response.getRetCode() == 0) {
						Intent data = new Intent();
						data.putExtra("P_Description", description);
						setResult(RESULT_OK, data);
						finish();
					} else {
						// On failure the screen stays open with the server message, and no result
						// is set.
						Utils.toast(PageSetDetailedActivity.this, "" + response.getRetInfo());
					}
				}
			});
			break;
		}
	}
}
