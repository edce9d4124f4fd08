/*
 * Builds a full-screen popup showing eighteen font-style preview images in a grid and records the
 * chosen position in the static FontAndImageParamesUtil.fontStyleIndex. The constructor first
 * finds the grid and layouts inside the supplied view, then builds the image list and adapter,
 * then starts the entry animations; later steps depend on fields set by earlier ones. The grid
 * position is the only link between a tap and a style, so the list order defines what each stored
 * index means. Tapping a style item or the backdrop dismisses the window.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.FontEditImageAdapter;
import com.bratevio.vcanmou.adapter.FontEditTextAdapter;
import com.bratevio.vcanmou.adapter.entity.FontEditImage;
import com.bratevio.vcanmou.utils.FontAndImageParamesUtil;

import java.util.ArrayList;
import java.util.List;

public class FontStylePopupWindow extends PopupWindow implements
		OnClickListener, OnItemClickListener {
	private Context context;
	private View mRootView = null;
	private GridView mGridView;
	FontEditImageAdapter fontEditimageAdapter = null;
	FontEditTextAdapter fontEditTextAdapter = null;
	/**
	 * Its order fixes the meaning of fontStyleIndex: position 0 is the heiti preview and position
	 * 17 the im preview.
	 */
	private List<FontEditImage> mList;
	private LinearLayout backGroundLayout ;
	private LinearLayout windowLayout ;
 
	public FontStylePopupWindow(Context context, View parent) {
		// The passed view becomes the popup's content, sized to fill the screen; the true flag
		// makes the window focusable.
		super(parent, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		this.context = context ;
		this.mRootView = parent;

		// 设置点击窗口外边窗口消失
		this.setOutsideTouchable(true);
		// PopupWindow relies on a non-null background to handle outside touches and the back key
		// on older platform releases.
		this.setBackgroundDrawable(new BitmapDrawable());
		// 设置此参数获得焦点，否则无法点击
		this.setFocusable(true);

		// This order matters: initData and initAnim dereference mGridView, windowLayout and
		// backGroundLayout, which only findView assigns.
		findView();
		initData();
		initAnim();
	}

	private void findView() {
		mGridView = (GridView) mRootView.findViewById(R.id.font_bg_image_grid);
		mGridView.setOnItemClickListener(this);
		backGroundLayout = (LinearLayout) mRootView.findViewById(R.id.font_wondow_backgroud_layout); //背景布局
		windowLayout = (LinearLayout) mRootView.findViewById(R.id.font_wondow_layout);  //窗口布局

		// The backdrop fills the area around the window, so a tap there closes the popup without
		// changing fontStyleIndex.
		backGroundLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FontStylePopupWindow.this.dismiss();
			}
		});
	}

	/**
	 * Both animations start once, from the constructor: the window slides in with out_downtoup
	 * while the backdrop uses in_disappear.
	 */
	private void initAnim() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);
		windowLayout.startAnimation(animation);
		animation = AnimationUtils.loadAnimation(context, R.anim.in_disappear);

		
		backGroundLayout.startAnimation(animation);
	}

	private void initData() {
		// The list is rebuilt for every new popup, eighteen entries at positions 0 through 17,
		// each holding only a drawable id.
		mList = new ArrayList<FontEditImage>();
		
		FontEditImage fdImage = new FontEditImage();
		fdImage.setImageId(R.drawable.font_edit_font_style_heiti);
		mList.add(fdImage);
		
		FontEditImage fdImage1 = new FontEditImage();
		fdImage1.setImageId(R.drawable.font_edit_font_style_shaonv);
		mList.add(fdImage1);
		
		FontEditImage fdImage2 = new FontEditImage();
		fdImage2.setImageId(R.drawable.font_edit_font_style_lier);
		mList.add(fdImage2);
		
		FontEditImage fdImage3 = new FontEditImage();
		fdImage3.setImageId(R.drawable.font_edit_font_style_xiangli);
		mList.add(fdImage3);
		
		FontEditImage fdImage4 = new FontEditImage();
		fdImage4.setImageId(R.drawable.font_edit_font_style_ruixian);
		mList.add(fdImage4);
		
		FontEditImage fdImage5 = new FontEditImage();
		fdImage5.setImageId(R.drawable.font_edit_font_style_tiejin);
		mList.add(fdImage5);
		
		FontEditImage fdImage6 = new FontEditImage();
		fdImage6.setImageId(R.drawable.font_edit_font_style_yingbi);
		mList.add(fdImage6);
		
		FontEditImage fdImage7 = new FontEditImage();
		fdImage7.setImageId(R.drawable.font_edit_font_style_pili);
		mList.add(fdImage7);
		
		FontEditImage fdImage8 = new FontEditImage();
		fdImage8.setImageId(R.drawable.font_edit_font_style_jianzhi);
		mList.add(fdImage8);
		
		FontEditImage fdImage9 = new FontEditImage();
		fdImage9.setImageId(R.drawable.font_edit_font_style_cusong);
		mList.add(fdImage9);
		
		FontEditImage fdImage10 = new FontEditImage();
		fdImage10.setImageId(R.drawable.font_edit_font_style_tehei);
		mList.add(fdImage10);
		
		FontEditImage fdImage11 = new FontEditImage();
		fdImage11.setImageId(R.drawable.font_edit_font_style_xili);
		mList.add(fdImage11);
		
		FontEditImage fdImage12 = new FontEditImage();
		fdImage12.setImageId(R.drawable.font_edit_font_style_xizi);
		mList.add(fdImage12);
		
		FontEditImage fdImage13 = new FontEditImage();
		fdImage13.setImageId(R.drawable.font_edit_font_style_shaonv_xinhei);
		mList.add(fdImage13);
		
		FontEditImage fdImage14 = new FontEditImage();
		fdImage14.setImageId(R.drawable.font_edit_font_style_shaonv_baosong);
		mList.add(fdImage14);
		
		FontEditImage fdImage15 = new FontEditImage();
		fdImage15.setImageId(R.drawable.font_edit_font_style_shaonv_youyuan);
		mList.add(fdImage15);
		
		FontEditImage fdImage16 = new FontEditImage();
		fdImage16.setImageId(R.drawable.font_edit_font_style_av);
		mList.add(fdImage16);
		
		FontEditImage fdImage17 = new FontEditImage();
		fdImage17.setImageId(R.drawable.font_edit_font_style_im);
		mList.add(fdImage17);


		// The current fontStyleIndex is passed as the starting selection, so the previously chosen
		// style is known to the adapter when the grid first draws.
		fontEditimageAdapter = new FontEditImageAdapter(context,
				R.layout.font_edit_image_item, mList,FontAndImageParamesUtil.fontStyleIndex);
		mGridView.setAdapter(fontEditimageAdapter);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (view.getId()) {
		// Only taps on a view with id font_edit_item_image_layout count; any other id leaves the
		// state and window unchanged.
		case R.id.font_edit_item_image_layout:
			// Position indexes mList directly, so tapping the third image stores 2, the lier
			// preview; the static value is read again by the next popup.
			FontAndImageParamesUtil.fontStyleIndex = position;
			fontEditimageAdapter.setItemClickPositon(position);
			dismiss();
			break;

		default:
			break;
		}

	}

}
