/*
 * Shows a static help screen whose title bar holds a back arrow that closes the screen and a
 * centred title. onCreate inflates the layout first, because initTitle looks its views up by id.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

public class SaomaHelpActivity extends BaseActivity implements View.OnClickListener{

	private Context context;

	private TextView title_name;
	private TextView edit_text;
	private ImageView return_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saoma_help);
		initView();
		initData();
		initTitle();
	}


	private void initTitle() {
		return_image = (ImageView) findViewById(R.id.return_image);
		return_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SaomaHelpActivity.this.finish();
			}
		});
		title_name=(TextView)findViewById(R.id.title_name);
		title_name.setText("查看帮助");
		edit_text=(TextView)findViewById(R.id.edit_text);
		// This screen edits nothing, so the title bar's edit label is hidden and takes no layout
		// space.
		edit_text.setVisibility(View.GONE);
	}

	private void initView() {
		// Keeps the activity itself as the context.
		context=this;
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {

	}



}
